/*
 * Holds the static checks that decide whether work may proceed: checkReady needs both configured
 * hosts and SystemInfo.isDisabled(tag) false, checkPermission defers to NetworkUtils, and
 * getTimeout picks an interval from RemoteConfig.
 */
package com.xiaomi.onetrack.storage;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigLoader;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SystemInfo;

public class StrategyManager {

    private static String tag = Base64DecryptUtils.decrypt(new byte[]{},247);

    private static volatile boolean enabled = false;

    private static volatile boolean policyEnabled = true;

    public static boolean checkReady() {
        boolean bPermitted = false;
        try {
            String[] domains = ConfigLoader.getInstance().getHosts();
            // Needs at least two host entries; a shorter or null array throws and is caught,
            // leaving false.
            boolean bDomainReady = !TextUtils.isEmpty(domains[0]) && !TextUtils.isEmpty(domains[1]);
            boolean mobileOnly = SystemInfo.isDisabled(tag);
            bPermitted = bDomainReady && !mobileOnly;
        } catch (Exception e){
            Logger2.logException(tag, HexDecryptUtils.decrypt(new byte[]{},112),e);
        }
        return bPermitted;
    }

    public static synchronized boolean getEnabled() {
        return enabled;
    }

    public static boolean checkPermission() {
        return NetworkUtils.isAllowed();
    }

    public static int getTimeout(int i) {
        // Debug mode skips the lookup and returns 0.
        if (Logger2.debugMode){
            Logger2.log(tag, Base64DecryptUtils.decrypt(new byte[]{},222));
            return 0;
        }
        int interval = 60000;
        try {
            // The index is shifted by one, so i = 0 reads the second interval; a missing entry,
            // null or non-Integer value keeps 60000.
            interval = (Integer) RemoteConfig.getIntervals().get(i + 1);
        } catch (Exception e){
            // keeps the default interval
        }
        Logger2.log(tag, Base64DecryptUtils.decrypt(new byte[]{},2) + interval);
        return interval;
    }

    public static synchronized void setEnabled(boolean value){
        enabled = value;
    }
}
