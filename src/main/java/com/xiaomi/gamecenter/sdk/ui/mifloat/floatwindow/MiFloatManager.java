/*
 * Holds one lazily created manager that adds a float button to the activity's content frame and
 * drives it through handler messages on the main thread. show() builds a new view, drops the older
 * one and posts a show task with the saved position. Taps and edge events come back through the
 * event listener. The static accessors let the helper tasks and listeners read and change the
 * manager's view, panel, flags and position. The button itself lives in a static field, so each
 * call to show() replaces the one that every caller sees.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.hdrqjh.mi.R;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatAnimUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPositionUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatScreenUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

/**
 * The game centre's float window: after sign-in a float button shows on the game's activity; a tap opens its
 * panel (refresh the account, close), and it sticks half hidden to the nearer edge when left alone.
 * Handler messages: 1000 show, 1001/1003 hide at the edge, 1002 close the panel, 1009/1010 stick left/right,
 * 1011 expand from the edge, 1012 lay out again.
 */
public class MiFloatManager {
    private static final String TAG = Logger.DEF_TAG + "MiFloat";
    private static MiFloatManager instance;
    /**
     * Static, so the button outlives the activity last passed to show() until the next show()
     * removes it. Most static helpers below read it without a null check, so they are only called
     * after show().
     */
    public static MiFloatView mFloatView;
    /**
     * The last posted show task, kept so that the next show() can cancel it before it runs.
     */
    private Runnable pendingShow;

    /**
     * Shared with the helper tasks: x and y mirror the button's margins, and width is the area
     * used to find the right edge (message 1010).
     */
    public final MiFloatPosition position = new MiFloatPosition();
    private Context context;
    private ViewGroup parentView;
    private View floatingView;
    private final FloatEventListener eventListener = new FloatEventHandler(this);
    /**
     * Bound to the main looper, so every message code runs on the UI thread, whichever thread sent
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handle(msg.what);
        }
    };
    /**
     * Set through setFloatShown; isShowing and isFloatVisible both require it as well as the
     * view's own state.
     */
    private boolean floatShown;
    private boolean floatShowing;
    /**
     * Cleared by relayoutFloat and clearFloatState, and reported by hasPendingLayout.
     */
    private boolean pendingLayout;
    private SensorManager sensorManager;
    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // a shake brings the float button back
            if (Math.abs(event.values[0]) + Math.abs(event.values[1]) > 2 * SensorManager.GRAVITY_EARTH) {
                handler.sendEmptyMessage(1000);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * Synchronized so that two threads calling at once still get the same single instance.
     */
    public static synchronized MiFloatManager getInstance() {
        if (instance == null) {
            instance = new MiFloatManager();
        }
        return instance;
    }

    /** Shows the float button on the activity (after sign-in), at its saved place. */
    public void show(Activity activity) {
        // The activity and its content frame are kept for the panel, the position width and
        // relayout.
        context = activity;
        parentView = activity.findViewById(android.R.id.content);
        // Takes the previous button out of whatever parent it had, so showing on a new activity
        // leaves no old button behind.
        if (mFloatView != null) {
            FloatAnimUtils.removeFromParent(mFloatView);
        }
        mFloatView = new MiFloatView(activity, eventListener);
        mFloatView.setLayoutChangeListener(new LayoutChangeHandler(this, activity));
        // a show still pending would add the same view a second time
        handler.removeCallbacks(pendingShow);
        // The saved position is read now, on the calling thread; the task runs later on the main
        // thread.
        pendingShow = new FloatShowTask(this, FloatPositionUtils.getPosition(activity));
        handler.post(pendingShow);
    }

    public void hideFloatView() {
        // Closes the panel at once, then lets the listener start its delayed hide.
        handle(1002);
        eventListener.onDelayHide();
    }

    public boolean isShowing() {
        return floatShown && mFloatView != null && mFloatView.getParent() != null;
    }

    private void handle(int what) {
        // Every message is ignored until show() has created a button.
        if (mFloatView == null) {
            return;
        }
        switch (what) {
            case 1000:
                // Runs the show task inline instead of posting it, then marks the float as
                // showing.
                new FloatWindowShowTask(this).run();
                setFloatShowing(this, true);
                break;
            case 1001:
            case 1003:
                // Only a NORMAL button changes state; DISABLE, NOTHING_CAN_DO or an already hidden
                // one keeps its status. The side comes from whether the button's centre lies left
                // of the parent's middle.
                if (mFloatView.status == MiFloatView.STATUS.NORMAL) {
                    mFloatView.status = mFloatView.isLeftSide() ? MiFloatView.STATUS.LEFT_HIDE : MiFloatView.STATUS.RIGHT_HIDE;
                }
                break;
            case 1002:
                // Removing a null panel does nothing, so closing twice leaves no error.
                FloatAnimUtils.removeFromParent(floatingView);
                floatingView = null;
                break;
            case 1009:
                mFloatView.moveTo(0, position.y);
                break;
            case 1010:
                // Sticks to the right: x is the area width minus the button width, floored at 0.
                // For example, width 1080 with a 144-pixel button gives 936, and an area narrower
                // than the button gives 0.
                mFloatView.moveTo(Math.max(0, position.width - mFloatView.getWidth()), position.y);
                break;
            case 1011:
                eventListener.onEdgeExpand();
                break;
            case 1012:
                relayoutFloat(this);
                break;
            default:
                break;
        }
    }

    public static String getTag() {
        return TAG;
    }

    public static ViewGroup getParentView(MiFloatManager m) {
        return m.parentView;
    }

    public static ViewGroup getRootLayout(MiFloatManager m) {
        return m.parentView;
    }

    public static View getFloatingView(MiFloatManager m) {
        return m.floatingView;
    }

    public static Handler getHandler(MiFloatManager m) {
        return m.handler;
    }

    public static Context getContext(MiFloatManager m) {
        return m.context;
    }

    public static void setContext(MiFloatManager m, Context context) {
        m.context = context;
    }

    public static void resetFloatState(MiFloatManager m) {
        // Works on the static button: it goes back to NORMAL, enabled and clickable.
        mFloatView.status = MiFloatView.STATUS.NORMAL;
        mFloatView.setEnabled(true);
        mFloatView.setClickable(true);
    }

    public static void clearFloatState(MiFloatManager m) {
        m.pendingLayout = false;
    }

    public static void updateFloatPosition(MiFloatManager m) {
        // Copies the button's current margins into the shared position.
        ViewGroup.LayoutParams params = mFloatView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            m.position.x = ((ViewGroup.MarginLayoutParams) params).leftMargin;
            m.position.y = ((ViewGroup.MarginLayoutParams) params).topMargin;
        }
        // Uses the parent's width once it has been laid out (over 0), otherwise the screen width,
        // so a call before the first layout still has a right edge.
        m.position.width = m.parentView != null && m.parentView.getWidth() > 0 ? m.parentView.getWidth()
                : FloatScreenUtils.getScreenWidth(m.context);
    }

    /** Opens the float button's panel beside it. */
    public static void showFloatView(MiFloatManager m) {
        LinearLayout panel = new LinearLayout(m.context);
        panel.setBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        // Puts the panel directly right of the button, top-aligned with it. For example, x 0 with
        // a 144-pixel button gives a left margin of 144.
        params.leftMargin = m.position.x + mFloatView.getWidth();
        params.topMargin = m.position.y;
        TextView refresh = new TextView(m.context);
        refresh.setText(R.string.gamecenter_float_refresh);
        refresh.setTextColor(Color.BLACK);
        // Refresh is posted to the handler, so the account task runs after the click returns.
        refresh.setOnClickListener(v -> m.handler.post(new AccountRefreshTask(m)));
        TextView close = new TextView(m.context);
        close.setText(R.string.gamecenter_float_close);
        close.setTextColor(Color.BLACK);
        close.setOnClickListener(new FloatCloseClickListener(m));
        panel.addView(refresh);
        panel.addView(close);
        // Kept so that message 1002 removes exactly this panel.
        m.floatingView = panel;
        // Needs parentView, so show() must have run first.
        m.parentView.addView(panel, params);
    }

    public static void showFloatWindow(MiFloatManager m) {
        m.handler.sendEmptyMessage(1000);
    }

    public static void showDisabledFloat(MiFloatManager m) {
        // Shows the button half-transparent, through the same message as a normal show.
        mFloatView.setAlpha(0.5f);
        m.handler.sendEmptyMessage(1000);
    }

    public static boolean isFloatEnabled(MiFloatManager m) {
        return m.parentView != null;
    }

    public static boolean isFloatVisible(MiFloatManager m) {
        // View.isShown also requires the button and every ancestor to be visible and attached.
        return m.floatShown && mFloatView.isShown();
    }

    public static boolean hasPendingLayout(MiFloatManager m) {
        return m.pendingLayout;
    }

    public static void relayoutFloat(MiFloatManager m) {
        // Clears the pending flag first, then moves the button to the stored x/y.
        m.pendingLayout = false;
        mFloatView.moveTo(m.position.x, m.position.y);
    }

    public static void setFloatShown(MiFloatManager m, boolean shown) {
        m.floatShown = shown;
    }

    public static void setFloatShowing(MiFloatManager m, boolean showing) {
        m.floatShowing = showing;
    }

    public static void setSensorManager(MiFloatManager m, SensorManager sensorManager) {
        m.sensorManager = sensorManager;
    }

    public static SensorManager getSensorManager(MiFloatManager m) {
        return m.sensorManager;
    }

    public static SensorEventListener getSensorListener(MiFloatManager m) {
        return m.sensorListener;
    }
}
