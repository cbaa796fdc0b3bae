/*
 * Runnable that replaces the shared toast held by UiUtils. It cancels the one currently stored,
 * builds a new one from the given context, text and duration, stores it, and shows it.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.content.Context;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * 取消上一个 Toast 后显示新的 Toast
 */

public class ShowToastTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final Context context;
    public final String text;
    /**
     * Passed straight to Toast.makeText, so it is expected to be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public final int duration;

    public ShowToastTask(Context context, String text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }


    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1101, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Cancelling first stops toasts from queuing up when several are shown in quick
            // succession.
            if (UiUtils.getToast() != null) {
                UiUtils.getToast().cancel();
            }
            // The new toast is stored before it is shown, so the next run can find and cancel it.
            UiUtils.setToast(Toast.makeText(context, text, duration));
            UiUtils.getToast().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
