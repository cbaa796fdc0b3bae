// Stand-in for the ad SDK's click-area type (outside code): names the part of an ad view that was clicked.
package com.miui.zeus.mimo.sdk.click;

public enum ClickAreaType {
    TYPE_VIDEO("video", "video"),
    TYPE_PICTURE("picture", "picture"),
    TYPE_COUNTDOWN("countdown", "countdown"),
    TYPE_OTHER("other", "other"),
    TYPE_BRAND("brand", "brand"),
    TYPE_SUMMARY("summary", "summary"),
    TYPE_ADMARK("admark", "ad mark"),
    TYPE_BUTTON("button", "button"),
    TYPE_ICON("icon", "icon"),
    TYPE_FORWARD("forward", "forward");

    private final String tag;
    private final String describe;

    ClickAreaType(String tag, String describe) {
        this.tag = tag;
        this.describe = describe;
    }

    public String getTag() {
        return tag;
    }

    public String getDescribe() {
        return describe;
    }

    public static ClickAreaType typeOf(String tag) {
        for (ClickAreaType type : values()) {
            if (type.tag.equals(tag)) {
                return type;
            }
        }
        return null;
    }
}
