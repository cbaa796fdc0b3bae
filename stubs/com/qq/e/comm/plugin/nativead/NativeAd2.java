/* Stand-in for the ad SDK's native ad (the SDK is not in this project). */
package com.qq.e.comm.plugin.nativead;

import com.qq.e.comm.plugin.ad.AdItem;

public class NativeAd2 extends AdItem {
    public String key;
    public String target;
    public int actionType;
    public boolean ready;
    public AdItem adData;

    public String getKey() {
        return key;
    }

    public String getTarget() {
        return target;
    }

    public int getActionType() {
        return actionType;
    }

    public boolean isReady() {
        return ready;
    }

    public AdItem getAdData() {
        return adData;
    }
}
