/*
 * Task form of RemoteConfig.fetchIfNeeded, so the fetch can be posted to an executor.
 */
package com.xiaomi.onetrack.storage;

public final class ConfigFetchTask implements Runnable {
    @Override
    public void run() {
        RemoteConfig.fetchIfNeeded();
    }
}
