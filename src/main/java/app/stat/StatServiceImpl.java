package app.stat;

import app.sdk.core.base.service.stat.StatService;

/** The statistics service that com.seltalor.ModuleRegistry lists. */
public class StatServiceImpl implements StatService {
}
