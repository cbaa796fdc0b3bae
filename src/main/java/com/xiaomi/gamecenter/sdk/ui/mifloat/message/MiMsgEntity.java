package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

/** The game centre's messages to the player. */
public class MiMsgEntity {
    /** A message that runs across the top of the game: its id, text and link. */
    public static class MarqueeMsg {
        private final String id;
        private final String text;
        private final String url;

        public MarqueeMsg(String id, String text, String url) {
            this.id = id;
            this.text = text;
            this.url = url;
        }

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }
    }
}
