/*
 * Shows a view as a floating window over the activity that hosts it, centered at the bottom, and
 * removes it again. show and hide each find the view's activity, stop if it is missing or gone,
 * and share one cached WindowManager. The added flag keeps the view from being added or removed
 * twice. When durationMillis is positive, each show posts a hide to the main thread after that
 * delay.
 */
package app.adview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.util.ActivityUtils;
import app.core.util.AppLogger;
import app.ad.device.DeviceInfo;
import app.core.util.SdkGlobals;

/**
 * 悬浮窗，durationMillis 大于 0 时在显示后自动隐藏
 */
public class FloatWindow {
    public WindowManager windowManager;
    public View view;
    public long durationMillis;
    public boolean added;
    /**
     * 30 dp, converted to pixels by DeviceInfo.dpToPx. Because gravity is BOTTOM, copying this
     * into layoutParams.y lifts the window this far above the bottom edge.
     */
    public int yOffset = DeviceInfo.dpToPx(SdkGlobals.getApplication(), 30.0F);

    /**
     * Built once per instance. show overwrites its width, height and y before each add.
     */
    public final WindowManager.LayoutParams layoutParams = createLayoutParams();


    public static FloatWindow create(View view, long durationMillis) {
        FloatWindow floatWindow = new FloatWindow();
        floatWindow.view = view;
        floatWindow.durationMillis = durationMillis;
        return floatWindow;
    }

    public void show() {
        if (view == null) {
            AppLogger.printError(HexDecryptUtils.decrypt(new byte[]{}, 222), HexDecryptUtils.decrypt(new byte[]{}, 134));
            return;
        }
        Activity activity = ActivityUtils.findActivity(view);
        if (activity == null || ActivityUtils.isActivityGone(activity)) {
            AppLogger.printError(Base64DecryptUtils.decrypt(new byte[]{}, 201), Base64DecryptUtils.decrypt(new byte[]{}, 192));
            return;
        }
        WindowManager windowManager = getWindowManager(activity);
        if (windowManager == null) {
            AppLogger.printError(Base64DecryptUtils.decrypt(new byte[]{}, 225), HexDecryptUtils.decrypt(new byte[]{}, 188));
            return;
        }
        // The add is skipped when the view is already added, yet the delayed hide below is still
        // posted. So a second show while visible schedules another hide.
        if (!added) {
            try {
                // Copies the view's own size onto the window. Without layout params the window
                // keeps WRAP_CONTENT.
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params != null) {
                    layoutParams.width = params.width;
                    layoutParams.height = params.height;
                }
                layoutParams.y = yOffset;
                windowManager.addView(view, layoutParams);
                added = true;
            } catch (Exception e) {
                AppLogger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 24), Base64DecryptUtils.decrypt(new byte[]{}, 42), e);
            }
        }
        if (durationMillis > 0) {
            // A main-looper handler makes hide run on the UI thread whichever thread called show.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                   hide();
                }
            }, durationMillis);
        }
    }

    public void hide() {
        if (view == null) {
            AppLogger.printError(Base64DecryptUtils.decrypt(new byte[]{}, 232), HexDecryptUtils.decrypt(new byte[]{}, 171));
            return;
        }
        Activity activity = ActivityUtils.findActivity(view);
        if (activity == null || ActivityUtils.isActivityGone(activity)) {
            AppLogger.printError(Base64DecryptUtils.decrypt(new byte[]{}, 207), HexDecryptUtils.decrypt(new byte[]{}, 253));
            return;
        }
        WindowManager windowManager = getWindowManager(activity);
        if (windowManager == null) {
            AppLogger.printError(HexDecryptUtils.decrypt(new byte[]{}, 181), Base64DecryptUtils.decrypt(new byte[]{}, 247));
            return;
        }
        // Only a view that show added is removed. added is cleared only when removeView succeeds.
        if (added) {
            try {
                windowManager.removeView(view);
                added = false;
            } catch (Exception e) {
                AppLogger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 39), Base64DecryptUtils.decrypt(new byte[]{}, 96), e);
            }
        }
    }

    @SuppressLint("WrongConstant")
    public final WindowManager getWindowManager(Activity activity) {
        // Cached from the first activity passed in. Later calls return that same manager even for
        // another activity.
        if (windowManager == null) {
            windowManager = (WindowManager) activity.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 149));
        }
        return windowManager;
    }

    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // NOT_FOCUSABLE leaves key input with the activity window. NOT_TOUCH_MODAL passes touches
        // outside the view to the windows behind it, so the float does not block the screen around
        // it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }
}
