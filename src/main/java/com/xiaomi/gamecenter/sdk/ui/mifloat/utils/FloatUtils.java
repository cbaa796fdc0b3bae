/*
 * Accepts only an Activity that is not finishing as a place for the float view. Opens a link with
 * an ACTION_VIEW intent, adding NEW_TASK when started from a non-activity context; if no app
 * handles the link, the exception is only printed.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Whether the float window can show in a context, and opening a message's link. */
public class FloatUtils {
    public static boolean canShowFloatView(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }

    public static void openUrl(Context context, String url, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
