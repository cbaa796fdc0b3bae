/*
 * Draws the float button as a square TextView placed by its top and left margins. It forwards taps
 * to the FloatEventListener and configuration changes to a LayoutChangeListener. The manager reads
 * and writes its public status to track normal, disabled and edge-hidden states, and isLeftSide
 * chooses the edge by comparing centres.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jh.hdrqjh.mi.R;

/** The game centre's float button: a small round view that sticks to a screen edge and can be tapped. */
public class MiFloatView extends TextView {
    public enum STATUS {NORMAL, DISABLE, LEFT_HIDE, RIGHT_HIDE, NOTHING_CAN_DO}

    /**
     * restoreNormal resets this to NORMAL, except from DISABLE and NOTHING_CAN_DO.
     */
    public STATUS status = STATUS.NORMAL;
    private final int size;
    private LayoutChangeListener layoutChangeListener;

    public MiFloatView(Context context, final FloatEventListener listener) {
        super(context);
        // 48 dp in pixels; for example, density 3.0 gives 144.
        size = (int) (48 * context.getResources().getDisplayMetrics().density);
        // Top-start gravity, so the margins alone set its place; moveTo relies on these being
        // margin params.
        setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START));
        setGravity(Gravity.CENTER);
        setText(R.string.gamecenter_float_label);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0xff, 0x67, 0x00));
        setOnClickListener(v -> listener.onClick());
    }

    public void setLayoutChangeListener(LayoutChangeListener listener) {
        layoutChangeListener = listener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Null until setLayoutChangeListener is called; the manager sets it right after
        // construction.
        if (layoutChangeListener != null) {
            layoutChangeListener.onConfigurationChanged(newConfig);
        }
    }

    public void restoreNormal() {
        if (status != STATUS.DISABLE && status != STATUS.NOTHING_CAN_DO) {
            status = STATUS.NORMAL;
        }
        setTranslationX(0);
    }

    /** Half hidden behind the left or right edge. */
    public void expandFromLeft() {
        setTranslationX(0);
    }

    public void expandFromRight() {
        setTranslationX(0);
    }

    /**
     * Only margin-based params are changed; with other kinds the view stays put. setLayoutParams
     * makes the parent lay it out again.
     */
    public void moveTo(int x, int y) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).leftMargin = x;
            ((ViewGroup.MarginLayoutParams) params).topMargin = y;
            setLayoutParams(params);
        }
    }

    private int left() {
        ViewGroup.LayoutParams params = getLayoutParams();
        return params instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) params).leftMargin : 0;
    }

    public boolean isLeftSide() {
        // In a 1080-wide parent, a 144-pixel button at left 400 has its centre at 472, which is
        // under 540, so it is on the left; at left 500 the centre is 572, on the right. Without a
        // ViewGroup parent it counts as neither side.
        return getParent() instanceof ViewGroup && left() + size / 2 < ((ViewGroup) getParent()).getWidth() / 2;
    }

    public boolean isRightSide() {
        return getParent() instanceof ViewGroup && !isLeftSide();
    }
}
