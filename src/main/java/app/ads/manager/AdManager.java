/*
 * Process-wide singleton that keeps a boolean shown flag in SharedPreferences. launchWithCallback
 * uses the flag to decide whether to start PelriRelActivity or to call the callback's onSuccess
 * right away. The callback is stored on the singleton only when the activity is launched. Only a
 * weak reference to the application context is held, and each flag method does nothing, or returns
 * false, once that context is gone.
 */
package app.ads.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.pelrirel.PelriRelActivity;

import java.lang.ref.WeakReference;

public class AdManager {
    public static AdManager instance;
    public AdCallback callback;
    public WeakReference<Context> contextRef;

    public AdManager(Context context) {
        // The application context is used, so no activity is held.
        contextRef = new WeakReference<>(context.getApplicationContext());
    }

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            // Created on the first call; the context passed to later calls is ignored.
            instance = new AdManager(context);
        }
        return instance;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, which truncates to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void launchWithCallback(@NonNull Activity activity, int requestCode, @NonNull AdCallback callback) {
        if (!getInstance(activity).isShown()) {
            getInstance(activity).callback = callback;
            Intent intent = new Intent(activity, PelriRelActivity.class);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 175), requestCode);
            activity.startActivity(intent);
        } else {
            callback.onSuccess();
        }
    }

    public void markShown() {
        if (contextRef.get() != null) {
            SharedPreferences sp = contextRef.get().getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 56), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 144), true);
            // commit writes synchronously, so a following isShown sees the new value.
            editor.commit();
        }
    }

    public boolean isShown() {
        if (contextRef.get() != null) {
            SharedPreferences sp = contextRef.get().getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 248), Context.MODE_PRIVATE);
            return sp.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 116), false);
        } else {
            return false;
        }
    }

    public void clearShown() {
        if (contextRef.get() != null) {
            SharedPreferences sp = contextRef.get().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 3), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 199), false);
            editor.commit();
        }
    }
}
