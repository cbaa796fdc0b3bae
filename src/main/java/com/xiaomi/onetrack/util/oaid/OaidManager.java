/*
 * Caches the device's OAID behind a lazily created singleton. Each lookup tries one source:
 * DeviceUtil when SystemInfo reports a system OAID, otherwise ServiceOaidHelper and then
 * ContentProviderOaidHelper. getOaid holds the instance lock for the whole lookup, so concurrent
 * callers wait for a single attempt instead of querying in parallel. A non-empty result is cached
 * and returned on later calls, while attempts are counted and stop after three.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.EnvironmentUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SystemInfo;
import com.xiaomi.onetrack.util.oaid.helpers.ContentProviderOaidHelper;
import com.xiaomi.onetrack.util.oaid.helpers.ServiceOaidHelper;

public class OaidManager {

    private static final String EMPTY = "";
    /**
     * Double-checked locking: volatile makes a thread that reads a non-null instance also see it
     * fully constructed.
     */
    private static volatile OaidManager instance;
    private volatile boolean initialized = false;
    private volatile String oaid = EMPTY;

    /**
     * Public, so instances can also be created outside getInstance, each with its own cache and
     * retry count.
     */
    public OaidManager() {}

    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    /**
     * Counts every lookup that reaches a source, successful or not, so the limit caps attempts
     * rather than failures.
     */
    private final int MAX_RETRY = 3;
    private volatile int retryCount = 0;

    private boolean isRetryLimitReached() {
        // For example, three calls that each find nothing raise retryCount to 3, and the fourth
        // returns the cached value without querying.
        return retryCount >= MAX_RETRY;
    }

    public String getOaid(Context context) {
        synchronized (this) {
            // Checked before the cache, so a previously fetched OAID is not returned once
            // disabled; debug mode fails fast with an exception, otherwise it logs and returns
            // empty.
            if (EnvironmentUtils.isOaidDisabled()) {
                if (Logger2.debugMode) {
                    throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 168));
                }
                Logger2.error(EMPTY, HexDecryptUtils.decrypt(new byte[]{}, 46));
                return EMPTY;
            }
            if (oaid != null && !oaid.equals(EMPTY)) {
                return oaid;
            }
            if (isRetryLimitReached()) {
                Logger2.debug(EMPTY, HexDecryptUtils.decrypt(new byte[]{}, 202));
                return oaid;
            }
            // The system source's result is stored even when empty, and no other source is tried
            // on this call.
            if (SystemInfo.hasSystemOaid()) {
                oaid = DeviceUtil.getOaid(context);
                retryCount++;
                return oaid;
            }
            ServiceOaidHelper serviceOaidHelper = new ServiceOaidHelper();
            String oaidFromService = serviceOaidHelper.getOaid(context);
            // A null or empty service result falls back to the content provider.
            if (oaidFromService == null || oaidFromService.equals(EMPTY)) {
                ContentProviderOaidHelper contentProviderOaidHelper = new ContentProviderOaidHelper();
                String oaidFromContentProvider = contentProviderOaidHelper.getOaid(context);
                if (oaidFromContentProvider != null && !oaidFromContentProvider.equals(EMPTY)) {
                    oaid = oaidFromContentProvider;
                    retryCount++;
                    return oaidFromContentProvider;
                }
            } else {
                oaid = oaidFromService;
                retryCount++;
                return oaidFromService;
            }
            // Neither helper produced a value: count the attempt and return the unchanged cached
            // value.
            retryCount++;
            return oaid;
        }
    }

}
