/*
 * Network helpers that report the mobile network type, follow HTTP redirects by hand and check
 * connectivity. getNetworkType2 returns the mobile network type as a string, and for LTE on
 * Android 10+ with a setting enabled passes it through checkServiceState, which returns 10013
 * instead when hasNoService matches the service state text. checkServiceState asks for the service
 * state of the subscription from getDefaultDataSubId by reflection and falls back to the plain
 * getServiceState. followRedirects carries timeouts and request properties across each hop and
 * reports failed and redirected requests through ReportHelper.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.ContextHolder;
import com.qq.e.comm.plugin.report.ReportData;
import com.qq.e.comm.plugin.report.ReportHelper;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 网络工具类
 */
public class NetworkUtil {

    /**
     * The raw type comes back unchanged when the check is disabled in the SDK config or when any
     * Throwable is thrown.
     */
    public static int checkServiceState(Context context, int rawNetworkType) {
        if (!ContextHolder.getInstance().getSdkConfig().isServiceStateCheckEnabled()) {
            return rawNetworkType;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 47));
            int activeDataSubId = getDefaultDataSubId();
            ServiceState serviceState = null;
            // -1 comes from getDefaultDataSubId below API 24, so the reflective call is skipped
            // there.
            if (activeDataSubId != -1) {
                try {
                    String methodName = Base64DecryptUtils.decrypt(new byte[]{}, 182);
                    Method getServiceStateForSubscriber = TelephonyManager.class.getDeclaredMethod(methodName, int.class);
                    // setAccessible lets the lookup succeed even when the method is not public.
                    getServiceStateForSubscriber.setAccessible(true);
                    serviceState = (ServiceState) getServiceStateForSubscriber.invoke(telephonyManager, activeDataSubId);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            if (serviceState == null) {
                serviceState = telephonyManager.getServiceState();
            }
            return null != serviceState && hasNoService(serviceState.toString()) ? 10013 : rawNetworkType;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return rawNetworkType;
    }

    /**
     * Null or empty text gives false; otherwise true when either of two marker strings appears.
     */
    public static boolean hasNoService(String serviceStatusString) {
        return !TextUtils.isEmpty(serviceStatusString)
                && (serviceStatusString.contains(Base64DecryptUtils.decrypt(new byte[]{}, 18))
                || serviceStatusString.contains(Base64DecryptUtils.decrypt(new byte[]{}, 183)));
    }

    /**
     * Returns null when there is no active network, when it is not mobile (for example Wi-Fi), or
     * on any exception.
     */
    public static String getNetworkType2() {
        Context context = ContextHolder.getInstance().getAppContext();
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 126));
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 201));
                    int networkType = telephonyManager.getNetworkType();
                    // 0 is TelephonyManager.NETWORK_TYPE_UNKNOWN, so the subtype from NetworkInfo
                    // is used instead.
                    if (networkType == 0) {
                        networkType = activeNetworkInfo.getSubtype();
                    }
                    // Example: LTE (13) on API 29 with the setting at its default of 1 goes
                    // through checkServiceState, while the same network on API 28 returns "13".
                    return networkType == TelephonyManager.NETWORK_TYPE_LTE
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                            && ContextHolder.getInstance().getSettings()
                            .getInteger(HexDecryptUtils.decrypt(new byte[]{}, 196), 1) == 1
                            ? String.valueOf(checkServiceState(context, networkType))
                            : networkType + "";

                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * A null input returns null; maxRedirects defaults to 3.
     */
    public static HttpURLConnection followRedirects(HttpURLConnection inputHttpURLConnection) throws IOException {
        HttpURLConnection finalHttpURLConnection = null;
        if (inputHttpURLConnection != null) {
            int maxRedirects = ContextHolder.getInstance().getSettings()
                    .getInteger(Base64DecryptUtils.decrypt(new byte[]{}, 156), 3);
            int timeoutValue = inputHttpURLConnection.getConnectTimeout();
            int readTimeoutValue = inputHttpURLConnection.getReadTimeout();
            // Timeouts and request properties are read before connect, since getRequestProperties
            // throws IllegalStateException once connected.
            Map<String, List<String>> requestProperties = inputHttpURLConnection.getRequestProperties();
            finalHttpURLConnection = inputHttpURLConnection;
            int i = 0;
            // Example with maxRedirects 3: 302, 302, 200 breaks with i = 2 and reports 2 hops;
            // three redirects in a row leave i = 3 and throw. With maxRedirects 0 the loop never
            // runs and the method throws without connecting.
            while (i < maxRedirects) {
                finalHttpURLConnection.connect();
                int responseCode;
                try {
                    responseCode = finalHttpURLConnection.getResponseCode();
                } catch (IndexOutOfBoundsException e) {
                    // 将读取响应码时的 IndexOutOfBoundsException 转为 IOException
                    throw new IOException(e.getMessage());
                }
                if (isRedirectCode(responseCode)) {
                    String redirectUrl = finalHttpURLConnection.getHeaderField(HexDecryptUtils.decrypt(new byte[]{}, 127));
                    finalHttpURLConnection.disconnect();
                    // A relative Location value is resolved against the current URL.
                    finalHttpURLConnection = (HttpURLConnection) new URL(finalHttpURLConnection.getURL(), redirectUrl).openConnection();
                    finalHttpURLConnection.setConnectTimeout(timeoutValue);
                    finalHttpURLConnection.setReadTimeout(readTimeoutValue);
                    if (requestProperties != null) {
                        // A new connection starts with no request properties, so every original
                        // value is copied again, repeated keys included.
                        for (Map.Entry<String, List<String>> entry : requestProperties.entrySet()) {
                            String key = entry.getKey();
                            List<String> values = entry.getValue();
                            if (values != null && !values.isEmpty()) {
                                for (String value : values) {
                                    finalHttpURLConnection.addRequestProperty(key, value);
                                }
                            }
                        }
                    }
                } else {
                    break;
                }
                i++;
            }
            if (i == maxRedirects) {
                ReportHelper.report(100322, null, maxRedirects);
                throw new IOException(Base64DecryptUtils.decrypt(new byte[]{}, 240) + maxRedirects + Base64DecryptUtils.decrypt(new byte[]{}, 76) + finalHttpURLConnection.getURL());
            } else if (i > 0) {
                ReportData d = new ReportData();
                String orginal = inputHttpURLConnection.getURL().toString();
                d.put(HexDecryptUtils.decrypt(new byte[]{}, 111), orginal);
                String resultRedirect = finalHttpURLConnection.getURL().toString();
                d.put(HexDecryptUtils.decrypt(new byte[]{}, 107), resultRedirect);
                ReportHelper.report(100342, null, i, d);
            }
        }
        return finalHttpURLConnection;
    }

    /**
     * Only 302, 301 and 303 count, so a 307 or 308 is returned to the caller as the final
     * response.
     */
    public static boolean isRedirectCode(int responseCode) {
        return responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                || responseCode == HttpURLConnection.HTTP_SEE_OTHER;
    }

    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 113));
            if (connectivity != null) {
                try {
                    NetworkInfo info = connectivity.getActiveNetworkInfo();
                    // Both isConnected and the CONNECTED state must hold; a null context or
                    // manager, or any Throwable, yields false.
                    if (info != null && info.isConnected()) {
                        if (info.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                } catch (Throwable t) {
                }
            }
        }
        return false;
    }

    /**
     * Below API 24 the -1 result is the sentinel checkServiceState tests for.
     */
    public static int getDefaultDataSubId() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? SubscriptionManager.getDefaultDataSubscriptionId() : -1;
    }
}
