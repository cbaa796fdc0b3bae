package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

/** Hands one anti-addiction event (element and play time) of ReportData to the data SDK. */
public class AntiDataTask implements Runnable {
    private final EventBean event;

    public AntiDataTask(long duration, String eventId, String elementId) {
        event = new EventBean("anti", eventId, null, elementId, null, null, String.valueOf(duration), null, null);
    }

    @Override
    public void run() {
        DataSDK.report(event);
    }
}
