package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

/** The marquee's end of showing a message and a tap on it. */
public interface MarqueeMsgListener {
    void onMarqueeShown(MiMsgEntity.MarqueeMsg msg);

    void onMarqueeClicked(MiMsgEntity.MarqueeMsg msg);
}
