package app.report.upload;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * The ID service's "update your real-name details" prompt. There is one while an activity has created it;
 * its retry timer shows it again a minute after it was closed.
 */
public class UpdateDialog {
    private static final long RETRY_MS = 60_000L;
    private static WeakReference<UpdateDialog> instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AlertDialog dialog;

    public UpdateDialog(Context context, CharSequence message) {
        dialog = new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).create();
        if (context instanceof Activity) {
            dialog.setOwnerActivity((Activity) context);
        }
        instance = new WeakReference<>(this);
    }

    public static UpdateDialog getInstance() {
        return instance == null ? null : instance.get();
    }

    public void startRetryTimer(Context context) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            Activity owner = dialog.getOwnerActivity();
            if (owner != null && (owner.isFinishing() || owner.isDestroyed())) {
                return;
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }, RETRY_MS);
    }
}
