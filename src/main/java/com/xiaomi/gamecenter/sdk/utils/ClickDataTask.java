/*
 * Builds one "click" event from the page, element, value, status and item fields and reports it to
 * DataSDK when run. The bean is made in the constructor, so its fields are fixed then and run()
 * only sends it.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import java.util.List;

/** Hands one click event of ReportData to the data SDK (runs on ReportData's thread). */
public class ClickDataTask implements Runnable {
    private final EventBean event;

    public ClickDataTask(String pageName, String pageId, String elementId, String elementPos, String elementName,
                        String value, String status, List<ItemBean> itemList) {
        event = new EventBean("click", pageName, pageId, elementId, elementPos, elementName, value, status,
                itemList);
    }

    @Override
    public void run() {
        DataSDK.report(event);
    }
}
