package com.xiaomi.onetrack.util;

import android.text.TextUtils;

import com.xiaomi.onetrack.config.DigestUtils;

public class StringUtil {

    // ids leave the device only as digests
    public static String encode(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return DigestUtils.digestHex(value);
    }
}
