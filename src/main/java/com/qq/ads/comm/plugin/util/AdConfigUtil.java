/*
 * Reads one integer placement setting for an ad placement, picking the settings key from the ad
 * type and falling back to 50 when the type has no key or the placement has no value.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.core.ContextHolder;

public class AdConfigUtil {

    public static int getAdConfigValue(AdType adType, String str) {
        // 50 is returned unchanged for any ad type outside the three switch groups, and the same
        // 50 is the default passed to each lookup.
        int value = 50;
        String key;
        switch (adType) {
            case NATIVEEXPRESSAD:
            case NATIVEUNIFIEDAD:
            case EXPRESS2:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 78);
                // Native, unified native and EXPRESS2 share one key, so these types read the same
                // setting for placement str.
                value = ContextHolder.getInstance().getSettings().getPlacementInt(key, str, 50);
                break;
            case UNIFIED_BANNER:
            case Banner2:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 89);
                value = ContextHolder.getInstance().getSettings().getPlacementInt(key, str, 50);
                break;
            case UNIFIED_INTERSTITIAL:
            case INTERSTITIAL3:
                key = HexDecryptUtils.decrypt(new byte[]{}, 214);
                value = ContextHolder.getInstance().getSettings().getPlacementInt(key, str, 50);
                break;
        }
        return value;
    }
}
