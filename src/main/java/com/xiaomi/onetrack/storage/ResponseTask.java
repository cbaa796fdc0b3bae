package com.xiaomi.onetrack.storage;

import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

/** A server answer given as text: its config versions are checked like an upload response's. */
public final class ResponseTask implements Runnable {
    public final String response;

    public ResponseTask(String response) {
        this.response = response;
    }

    @Override
    public void run() {
        try {
            new DelayedEventDispatcher(new JSONObject(response)).run();
        } catch (Exception e) {
            Logger2.error("ResponseTask", "bad response: " + e);
        }
    }
}
