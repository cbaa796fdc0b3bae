package com.xiaomi.gamecenter.sdk.ui;

import android.widget.Toast;

/** The game centre UI's one toast at a time. */
public class UiUtils {
    private static Toast toast;

    public static Toast getToast() {
        return toast;
    }

    public static void setToast(Toast t) {
        toast = t;
    }
}
