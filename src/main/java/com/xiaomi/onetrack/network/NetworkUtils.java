/*
 * Reports network state for the tracking code. isNetworkAvailable asks ConnectivityManager whether
 * the active network is connected or connecting. isAllowed combines that with a SystemInfo block
 * check, and getNetworkType maps the active network's type and mobile subtype to a
 * OneTrack.NetType value. isNetworkAvailable takes its Context from AppContextHolder, while
 * getNetworkType needs one from the caller. Both catch any exception from the lookup, log it, and
 * fall back to false or UNKNOWN rather than propagating it.
 */
package com.xiaomi.onetrack.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.tracking.AppContextHolder;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SystemInfo;

public class NetworkUtils {

    private static final String TAG = null;

    /**
     * Raw subtype codes matched in getNetworkType's switch alongside the TelephonyManager
     * constants; 16 through 20 land in the 2G, 3G, 4G, 4G and 5G buckets respectively.
     */
    private static final int GSM_TYPE = 16;
    private static final int TD_SCDMA_TYPE = 17;
    private static final int IWLAN_TYPE = 18;
    private static final int LTE_CA_TYPE = 19;
    private static final int NR_TYPE = 20;

    /**
     * Returns true when the active network is connected or connecting. A null context, no active
     * network, or any exception gives false; a SecurityException from a missing network-state
     * permission is caught and logged the same way.
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable() {
        Context context = AppContextHolder.getContext();
        if (context != null) {
            try {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                        HexDecryptUtils.decrypt(new byte[]{}, 197));
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                // Null means there is no active default network, so control falls through to
                // false.
                if (networkInfo != null) {
                    // A network that is still connecting counts as available here, unlike in
                    // getNetworkType, which requires isConnected.
                    return networkInfo.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 248),
                        Base64DecryptUtils.decrypt(new byte[]{}, 239));
            }
        }
        return false;
    }

    // uploads run only while network access is enabled and a network is up
    public static boolean isAllowed() {
        return !SystemInfo.isBlocked(TAG) && isNetworkAvailable();
    }

    /**
     * Classifies the active network in order: not connected, then Wi-Fi, mobile by subtype, then
     * ethernet. A null context throws inside the try and ends in UNKNOWN after logging.
     */
    public static OneTrack.NetType getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 219));
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // A network that is only connecting is reported as NOT_CONNECTED, so this method and
            // isNetworkAvailable can disagree during connection setup.
            if (networkInfo == null || !networkInfo.isConnected()) {
                return OneTrack.NetType.NOT_CONNECTED;
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) { //== 1
                return OneTrack.NetType.WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) { // == 0
                // For example, a mobile network with subtype 13 returns MOBILE_4G, and subtype 20
                // returns MOBILE_5G.
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS: // 1, 2G
                    case TelephonyManager.NETWORK_TYPE_EDGE: // 2, 2G
                    case TelephonyManager.NETWORK_TYPE_CDMA: // 4, 2G
                    case TelephonyManager.NETWORK_TYPE_1xRTT: // 7, 2G
                    case TelephonyManager.NETWORK_TYPE_IDEN: // 11, 2G
                    case GSM_TYPE: // 16, 2G
                        return OneTrack.NetType.MOBILE_2G;
                    case TelephonyManager.NETWORK_TYPE_UMTS: // 3, 3G
                    case TelephonyManager.NETWORK_TYPE_EVDO_0: // 5, 3G
                    case TelephonyManager.NETWORK_TYPE_EVDO_A: // 6, 3G
                    case TelephonyManager.NETWORK_TYPE_HSDPA: // 8, 3G
                    case TelephonyManager.NETWORK_TYPE_HSUPA: // 9, 3G
                    case TelephonyManager.NETWORK_TYPE_HSPA: // 10, 3G
                    case TelephonyManager.NETWORK_TYPE_EVDO_B: // 12, 3G
                    case TelephonyManager.NETWORK_TYPE_EHRPD: // 14, 3G
                    case TelephonyManager.NETWORK_TYPE_HSPAP: // 15, 3G
                    case TD_SCDMA_TYPE: // 17, 3G
                        return OneTrack.NetType.MOBILE_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE: // 13, 4G
                    case IWLAN_TYPE: // 18, 4G
                    case LTE_CA_TYPE: // 19, 4G
                        return OneTrack.NetType.MOBILE_4G;
                    case NR_TYPE: // 20, 5G
                        return OneTrack.NetType.MOBILE_5G;
                    // Unlisted subtypes, including 0 for an unknown subtype, map to UNKNOWN rather
                    // than to a mobile generation.
                    default:
                        return OneTrack.NetType.UNKNOWN;
                }
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return OneTrack.NetType.ETHERNET;
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 19),
                    HexDecryptUtils.decrypt(new byte[]{}, 89), e);
        }
        // Reached for transport types other than Wi-Fi, mobile and ethernet, and after a caught
        // exception.
        return OneTrack.NetType.UNKNOWN;
    }

}
