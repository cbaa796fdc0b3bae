/** Stand-in for the data SDK's event: its kind, page, element and items. */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import java.util.List;

public class EventBean {
    public final String type;
    public final String pageName, pageId, elementId, elementPos, elementName, value, status;
    public final List<ItemBean> items;

    public EventBean(String type, String pageName, String pageId, String elementId, String elementPos,
                     String elementName, String value, String status, List<ItemBean> items) {
        this.type = type;
        this.pageName = pageName;
        this.pageId = pageId;
        this.elementId = elementId;
        this.elementPos = elementPos;
        this.elementName = elementName;
        this.value = value;
        this.status = status;
        this.items = items;
    }
}
