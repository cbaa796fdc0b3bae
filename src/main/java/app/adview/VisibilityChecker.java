/*
 * A Runnable that polls a view on the given handler until the view has stayed at least half
 * visible, without a break, for interval; it then calls the listener once. Something must first
 * post or call run. Each pass that is not yet done reposts itself a tenth of TimeUtils.oneSecondMs
 * later, and any failed check resets startTime so the wait starts over.
 */
package app.adview;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import app.core.util.TimeUtils;

/**
 * 广告视图可见性检查
 * 可见性检查通过并持续 interval 时长后回调 onAdShow
 */
public class VisibilityChecker implements Runnable {
    public long startTime = 0;
    public final int interval = TimeUtils.oneSecondMs / 2;
    public Handler handler;
    public boolean shown = false;
    public OnAdShowListener listener;
    public View view;

    public VisibilityChecker(Handler handler, View view, OnAdShowListener listener) {
        this.handler = handler;
        this.listener = listener;
        this.view = view;
    }

    public final boolean isAttached(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        } else {
            return view.getWindowToken() != null;
        }
    }

    /**
     * The view's window must be visible and the view attached; then the on-screen part of the view
     * is compared with its measured size. With percent 0.5 and a measured height of 200, a visible
     * rect 120 tall passes and one 90 tall fails. Only height is compared, and width just has to
     * be positive.
     */
    public final boolean isViewVisible(View view, double percent) {
        if (view == null) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
                return false;
            }
        } else {
            if (view.getWindowVisibility() != View.VISIBLE || !isAttached(view)) {
                return false;
            }
        }
        Rect rect = new Rect();
        boolean visible = view.getGlobalVisibleRect(rect);
        if (!visible) {
            return false;
        }

        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();
        return height > 0 && width > 0 && rect.bottom - rect.top >= height * percent;
    }

    public final void notifyShown() {
        listener.onAdShow();
    }

    @Override
    public void run() {
        // Once shown is true every later pass returns at once, so the listener fires only once.
        if (shown) return;
        if (view == null) {
            // A null view ends the polling without reposting.
            this.startTime = 0;
            return;
        }
        if (isViewVisible(view, 0.5)) {
            long now = System.currentTimeMillis();
            if (startTime == 0) {
                startTime = now;
            }
            if (TimeUtils.isExpired(startTime, interval)) {
                handler.removeCallbacks(this);
                shown = true;
                notifyShown();
            } else {
                handler.postDelayed(this, TimeUtils.oneSecondMs / 10);
            }
        } else {
            handler.postDelayed(this, TimeUtils.oneSecondMs / 10);
            startTime = 0;
            shown = false;
        }
    }

    public interface OnAdShowListener {
        void onAdShow();
    }
}
