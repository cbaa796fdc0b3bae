// Stand-in for the ad SDK's touch-recording layout (outside code): a FrameLayout that notes where a tap went down
// and up, its own size and its place on screen, for the click report.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import ads.tracking.AdDimensions;

public class EventRecordFrameLayout extends FrameLayout {
    private AdDimensions eventInfo = new AdDimensions();

    public EventRecordFrameLayout(Context context) {
        super(context);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        eventInfo = record(this, ev, eventInfo);
        return super.onInterceptTouchEvent(ev);
    }

    public AdDimensions getViewEventInfo() {
        return eventInfo;
    }

    // Same fields as the project's own banner views fill: down x/y, up x/y, size, place on screen.
    static AdDimensions record(View view, MotionEvent ev, AdDimensions info) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            info = new AdDimensions();
            info.viewType = (int) ev.getX();
            info.adType = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            info.adSource = (int) ev.getX();
            info.pageType = (int) ev.getY();
            info.adPosition = view.getWidth();
            info.adCategory = view.getHeight();
            int[] position = new int[2];
            view.getLocationOnScreen(position);
            info.videoType = position[0];
            info.actionType = position[1];
        }
        return info;
    }
}
