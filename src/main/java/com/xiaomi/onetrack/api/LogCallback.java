package com.xiaomi.onetrack.api;

/** Receives the stored debug log, line by line. */
public interface LogCallback {
    void onLog(String tag, String log);
}
