package com.qq.ads.comm.plugin.util;

import android.content.Context;

/** Converts a dp value into pixels on this screen. */
public class NumberCodec {
    public static int convert(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
