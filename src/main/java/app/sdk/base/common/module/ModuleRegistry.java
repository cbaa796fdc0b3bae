package app.sdk.base.common.module;

import com.u.dispatch.TrackerDispatcher;

import app.sdk.base.common.module.api.AnalyticsServiceApi;

/** The services the app's own dialogs find here. */
public final class ModuleRegistry {
    public static AnalyticsServiceApi analyticsService = TrackerDispatcher.getInstance();

    private ModuleRegistry() {
    }
}
