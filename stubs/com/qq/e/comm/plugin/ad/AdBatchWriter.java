/* Stand-in for the ad SDK's batch log of filtered ads (the SDK is not in this project). */
package com.qq.e.comm.plugin.ad;

import android.util.Log;

import org.json.JSONArray;

public class AdBatchWriter {
    private final JSONArray entries = new JSONArray();

    public void add(String adId, int reason) {
        entries.put(adId + ":" + reason);
    }

    public void flush() {
        if (entries.length() > 0) {
            Log.d("AdBatchWriter", entries.toString());
        }
    }
}
