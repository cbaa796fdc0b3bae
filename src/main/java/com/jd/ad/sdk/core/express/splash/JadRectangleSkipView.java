/*
 * Shows a countdown box inflated from a layout and ticks it once per second on the view's own
 * message queue, calling the listener's onSkip once the count passes below zero. Callers first
 * call configure or setTotalCount to set the start value and listener, then startCountdown, which
 * keeps the start value within 1 to 30. Window focus is kept in a shared flag. While the window is
 * unfocused the task keeps re-posting but stops decrementing, so the countdown pauses rather than
 * ends. A tap anywhere on the view goes to the listener's onClick.
 */
package com.jd.ad.sdk.core.express.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jh.hdrqjh.mi.R;

import java.util.Locale;

public class JadRectangleSkipView extends FrameLayout {

    /**
     * 跳过点击接口
     *
     */
    public interface SkipClickListener {
        /**
         * 跳过
         * @param view view
         */
        void onSkip(View view);

        /**
         * 点击
         * @param view view
         */
        void onClick(View view);
    }

    public TextView countText;

    /**
     * Seconds left. The task decrements it only while focused and stops re-posting once it drops
     * below zero.
     */
    public int countdown;
    public SkipClickListener listener;

    /**
     * Starts true, so a countdown started before any focus event still counts down.
     */
    public boolean focused = true;

    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Without the inflated text view the task returns without re-posting, so the countdown
            // stops and onSkip is never called.
            if (countText == null) return;
            countText.setText(String.format(Locale.getDefault(), "", countdown));
            if (focused) {
                countdown--;
            }
            // With a start value of 5 and focus kept, runs at 0 through 4 seconds take it from 5
            // down to 0. The run at about 5 seconds takes it to -1, calls onSkip once and posts
            // nothing more.
            if (countdown < 0) {
                if (listener != null) {
                    listener.onSkip(JadRectangleSkipView.this);
                }
            } else {
                postDelayed(countdownTask, 1000);
            }
        }
    };

    public JadRectangleSkipView(Context context) {
        super(context);
        initView(context);
    }

    public JadRectangleSkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public JadRectangleSkipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public JadRectangleSkipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with a null parent, so addView attaches the root with default FrameLayout
        // params.
        View view = LayoutInflater.from(context).inflate(R.layout.fny, null);
        countText = view.findViewById(R.id.tv_count);
        addView(view);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing focus pauses the decrement in countdownTask, and regaining it resumes from the
        // same value.
        focused = hasWindowFocus;
    }

    /**
     * 设置倒计时总时间 默认5s
     * @param l 监听
     */
    public void setTotalCount(SkipClickListener l) {
        // This entry point always starts from 5 seconds. Use configure for another duration.
        int totalCount = 5;
        configure(totalCount, l);
    }

    public void configure(int totalCount, SkipClickListener l) {
        this.countdown = totalCount;
        this.listener = l;
        // The handler reads the listener field at click time, so a later configure call redirects
        // clicks to the new listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }

    /**
     * 开始倒计时，时长不在 1~30 范围内时使用默认值 5
     */
    public void startCountdown() {
        // Zero, negatives and values above 30 fall back to 5. For example, 45 becomes 5, while 30
        // is kept.
        if (countdown < 1 || countdown > 30) {
            countdown = 5;
        }
        // Each call queues its own chain of ticks, so calling this twice runs two chains that both
        // decrement the same counter.
        post(countdownTask);
    }

    /**
     * 是否激活当前界面
     * @return true：激活，false：未激活
     */
    public boolean isPageActive() {
        return focused;
    }


}
