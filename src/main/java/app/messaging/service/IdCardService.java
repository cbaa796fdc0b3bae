package app.messaging.service;

import android.content.Context;

import app.callback.result.ResultCallback;

/** The real-name (ID card) service: its reported total, result callbacks, start and mode. */
public interface IdCardService {
    int getLimit();

    void register(ResultCallback callback);

    void init(Context context) throws InterruptedException;

    void setMode(int mode);
}
