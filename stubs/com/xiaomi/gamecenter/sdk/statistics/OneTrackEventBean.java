package com.xiaomi.gamecenter.sdk.statistics;

/** Stand-in for the game centre SDK's page-view statistics event. */
public class OneTrackEventBean {
    public final String curpageName;
    public final String curpageEventName;
    public final String curpageEventId;

    OneTrackEventBean(String curpageName, String curpageEventName, String curpageEventId) {
        this.curpageName = curpageName;
        this.curpageEventName = curpageEventName;
        this.curpageEventId = curpageEventId;
    }

    public static class Builder {
        private String curpageName;
        private String curpageEventName;
        private String curpageEventId;

        public Builder curpageName(String name) {
            curpageName = name;
            return this;
        }

        public Builder curpageEventName(String name) {
            curpageEventName = name;
            return this;
        }

        public Builder curpageEventId(String id) {
            curpageEventId = id;
            return this;
        }

        public OneTrackEventBean build() {
            return new OneTrackEventBean(curpageName, curpageEventName, curpageEventId);
        }
    }
}
