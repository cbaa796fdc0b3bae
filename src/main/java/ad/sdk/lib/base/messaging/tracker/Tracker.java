package ad.sdk.lib.base.messaging.tracker;

import android.content.Context;

import app.callback.AppEventListener;

/** A tracking module: started with a token, sends reports, tells listeners of app events. */
public interface Tracker {
    void init(Context context, String token);

    void send(boolean success, String data);

    void addListener(int maxCount, AppEventListener listener);
}
