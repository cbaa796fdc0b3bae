/*
 * Shows one marquee message at a time across the top of the activity's content frame. show()
 * removes any earlier text view, builds a new single-line scrolling one and posts a task to attach
 * it. SHOW_MS later it tells the listener the message was shown. Message 1001 on the same
 * main-thread handler detaches the view and drops the activity, container and view.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatAnimUtils;

/**
 * The message marquee beside the float window: a message runs across the top of the game's activity for
 * {@link #SHOW_MS}, a tap opens its link; message 1001 takes it away.
 */
public class MiMsgManager {
    /**
     * 8 seconds: the delay between show() and the shown callback.
     */
    static final long SHOW_MS = 8000L;
    private static MiMsgManager instance;

    private Context context;
    private ViewGroup msgContainer;
    private TextView msgView;
    private final MarqueeMsgListener listener = new MarqueeMsgClickListener(this);
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Other codes are ignored; after 1001, the accessors return null until the next
            // show().
            if (msg.what == 1001) {
                FloatAnimUtils.removeFromParent(msgView);
                msgView = null;
                msgContainer = null;
                context = null;
            }
        }
    };

    public static synchronized MiMsgManager getInstance() {
        if (instance == null) {
            instance = new MiMsgManager();
        }
        return instance;
    }

    /** Runs the message across the top of the activity. */
    public void show(Activity activity, final MiMsgEntity.MarqueeMsg msg) {
        context = activity;
        msgContainer = activity.findViewById(android.R.id.content);
        // Detaches the previous marquee before replacing it, so the earlier one does not stay on
        // screen.
        FloatAnimUtils.removeFromParent(msgView);
        msgView = new TextView(activity);
        msgView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        msgView.setSingleLine(true);
        // Marquee scrolling only runs on a selected single-line view; the repeat limit of 1
        // scrolls the text once.
        msgView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        msgView.setMarqueeRepeatLimit(1);
        msgView.setSelected(true);
        msgView.setBackgroundColor(Color.argb(0xcc, 0, 0, 0));
        msgView.setTextColor(Color.WHITE);
        msgView.setText(msg.getText());
        msgView.setOnClickListener(v -> listener.onMarqueeClicked(msg));
        // Attaching is posted, so it happens on the main thread once the view is fully set up.
        handler.post(new MessageViewShowTask(this));
        // A replaced message's callback is not cancelled, so each show() ends in its own shown
        // callback.
        handler.postDelayed(() -> listener.onMarqueeShown(msg), SHOW_MS);
    }

    public static Handler getHandler(MiMsgManager m) {
        return m.handler;
    }

    public static Context getContext(MiMsgManager m) {
        return m.context;
    }

    public static TextView getMsgView(MiMsgManager m) {
        return m.msgView;
    }

    public static ViewGroup getMsgContainer(MiMsgManager m) {
        return m.msgContainer;
    }
}
