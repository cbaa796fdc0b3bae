// Stand-in for the ad SDK's touch-recording layout (outside code): a RelativeLayout that notes where a tap went
// down and up, its own size and its place on screen, for the click report.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import ads.tracking.AdDimensions;

public class EventRecordRelativeLayout extends RelativeLayout {
    private AdDimensions eventInfo = new AdDimensions();

    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        eventInfo = EventRecordFrameLayout.record(this, ev, eventInfo);
        return super.onInterceptTouchEvent(ev);
    }

    public AdDimensions getViewEventInfo() {
        return eventInfo;
    }
}
