/**
 * Stand-in for the game centre's data SDK (event upload). It keeps the header it was given, asks the app's header
 * provider to refresh it before each event, and keeps the last 200 events in memory; it sends nothing.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.datasdk;

import android.app.Application;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DataSDK {
    private static HBean header;
    private static Runnable headerProvider;
    private static String traceId = UUID.randomUUID().toString();
    private static boolean logEnabled;
    private static final List<EventBean> events = new ArrayList<>();

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void initHeader(Runnable provider) {
        headerProvider = provider;
    }

    public static synchronized void initDataSDK(Application application, HBean bean) {
        header = bean;
    }

    public static void updataTraceId() {
        traceId = UUID.randomUUID().toString();
    }

    public static HBean getHeader() {
        return header;
    }

    public static String getTraceId() {
        return traceId;
    }

    public static synchronized void report(EventBean event) {
        if (header == null) {
            return;
        }
        if (headerProvider != null) {
            headerProvider.run();
        }
        if (events.size() == 200) {
            events.remove(0);
        }
        events.add(event);
    }

    public static synchronized List<EventBean> getEvents() {
        return new ArrayList<>(events);
    }
}
