/*
 * Immutable settings of one tracker, filled through Builder and copied field by field in the
 * private constructor, so a built Configuration does not change when its Builder is changed and
 * built again. OneTrack keeps one and reads its app id and channel when it is created and each
 * time it tracks.
 */
package com.xiaomi.onetrack;

/** How OneTrack is set up: app id, channel, mode. */
public class Configuration {
    private final String appId;
    private final String channel;
    private final OneTrack.Mode mode;
    private final boolean exceptionCatcherEnable;
    private final boolean autoTrackActivityAction;

    private Configuration(Builder builder) {
        appId = builder.appId;
        channel = builder.channel;
        mode = builder.mode;
        exceptionCatcherEnable = builder.exceptionCatcherEnable;
        autoTrackActivityAction = builder.autoTrackActivityAction;
    }

    /**
     * Returns false whatever the Builder was given.
     */
    public boolean isInternational() {
        return false;
    }

    public String getAppId() {
        return appId;
    }

    // ad events are counted under the same app id
    public String getAdEventAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    /**
     * The plugin id is the empty string for every configuration.
     */
    public String getPluginId() {
        return "";
    }

    public static class Builder {
        private String appId;
        private String channel;
        /**
         * Mode starts as APP, and appId and channel stay null unless set. build checks none of
         * them, so a null channel reaches OneTrack.createInstance, and AppContextHolder.init turns
         * it into "".
         */
        private OneTrack.Mode mode = OneTrack.Mode.APP;
        private boolean exceptionCatcherEnable;
        private boolean autoTrackActivityAction;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setExceptionCatcherEnable(boolean enable) {
            this.exceptionCatcherEnable = enable;
            return this;
        }

        public Builder setAutoTrackActivityAction(boolean enable) {
            this.autoTrackActivityAction = enable;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
