package app.sdk.base.common.module.api;

import android.content.Context;

import java.util.HashMap;

/** The analytics service the app's own dialogs report to. */
public interface AnalyticsServiceApi {
    void track(Context context, String eventId, HashMap<String, String> params);
}
