package com.xiaomi.gamecenter.sdk.utils;

/** The data SDK asks it to refresh ReportData's header (time, network, user, SDK type) before an event. */
public class HeaderProvider implements Runnable {
    @Override
    public void run() {
        ReportData.initHeader();
    }
}
