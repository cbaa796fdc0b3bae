/* Stand-in for the ad SDK's per-ad limits (the SDK is not in this project). */
package com.qq.e.comm.plugin.ad;

public class AdLimits {
    public boolean checkEnabled;
    public String source;
    public int minVersion;
    public int maxVersion;

    public boolean isCheckEnabled() {
        return checkEnabled;
    }

    public String getSource() {
        return source;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public int getMaxVersion() {
        return maxVersion;
    }
}
