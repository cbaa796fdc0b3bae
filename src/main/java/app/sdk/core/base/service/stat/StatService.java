package app.sdk.core.base.service.stat;

/** The statistics service as com.seltalor.ModuleRegistry lists it. */
public interface StatService {
}
