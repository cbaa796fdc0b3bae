/*
 * Provides two identifiers. One is a per-install random uid, cached in memory and persisted in
 * shared preferences under UID_KEY. The other is a device id derived deterministically from the
 * Android id.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.qq.e.comm.plugin.core.ContextHolder;
import com.qq.e.comm.plugin.deviceid.DeviceIdType;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** The SDK's user id (kept in prefs) and a device id derived from the Android id. */
public class DeviceInfo {
    static final String UID_KEY = "qq_uid";
    static volatile String uid;

    /**
     * Synchronized, so two first callers cannot both generate and store different UUIDs. A missing
     * or empty stored value creates and saves a new one, which is then reused for the life of the
     * process.
     */
    public static synchronized String getUid() {
        if (uid == null) {
            uid = SharedPrefsUtil.getString2(UID_KEY, null);
            if (TextUtils.isEmpty(uid)) {
                uid = UUID.randomUUID().toString();
                SharedPrefsUtil.putString2(UID_KEY, uid);
            }
        }
        return uid;
    }

    public static String getDeviceId() {
        String androidId = DeviceIdType.ANDROIDID.getId(ContextHolder.getInstance().getContext());
        if (TextUtils.isEmpty(androidId)) {
            return "";
        }
        // nameUUIDFromBytes gives a name-based (MD5, version 3) UUID. The same Android id
        // therefore always maps to the same string.
        return UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
