package com.xiaomi.ad.common.device;

import android.content.Context;

/** A source of one device identifier; c_2 reads it from the vendor's id class. */
public class a_2 {
    public String a(Context context) {
        return null;
    }
}
