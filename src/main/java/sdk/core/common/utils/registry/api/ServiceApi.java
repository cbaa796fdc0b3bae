package sdk.core.common.utils.registry.api;

/** The service API that com.welnofen.ServiceRegistry lists a proxy for. */
public interface ServiceApi {
}
