package sdk.core.service.proxy;

import sdk.core.common.utils.registry.api.ServiceApi;

/** The proxy that com.welnofen.ServiceRegistry lists for ServiceApi. */
public class ServiceApiProxy implements ServiceApi {
}
