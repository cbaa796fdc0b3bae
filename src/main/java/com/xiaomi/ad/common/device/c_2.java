/*
 * Supplies an identifier string by delegating to d_2's reflective lookup, and reports whether two
 * values read through i.a are both set.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.ad.common.util.i;

public class c_2 extends a_2 {
    @Override
    public String a(Context context) {
        return d_2.a(context);
    }

    /**
     * Returns true only when both values are non-empty; if either is null or empty, the result is
     * false.
     */
    public static boolean a() {
        return (TextUtils.isEmpty(i.a(Base64DecryptUtils.decrypt(new byte[]{}, 193))) || TextUtils.isEmpty(i.a(Base64DecryptUtils.decrypt(new byte[]{}, 64)))) ? false : true;
    }
}
