/*
 * Listener that acts on marquee messages for a MiMsgManager. When a marquee is shown it sends
 * message 1001 to the manager's handler and reports the shown id. When one is clicked and carries
 * a URL, it opens that URL in the manager's context, reports the click and sends the same 1001
 * message.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatUtils;

/**
 * description 跑马灯私信监听器
 */
public class MarqueeMsgClickListener implements MarqueeMsgListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiMsgManager manager;

    public MarqueeMsgClickListener(MiMsgManager manager) {
        this.manager = manager;
    }

    @Override
    public void onMarqueeShown(MiMsgEntity.MarqueeMsg msg) {
        // The body runs only when the PatchProxy dispatch does not handle the call, and msg must
        // be non-null because its id is read for the report.
        if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1359, new Class[]{MiMsgEntity.MarqueeMsg.class}, Void.TYPE).isSupported) {
            MiMsgManager.getHandler(manager).sendEmptyMessage(1001);

            // 数据上报
            MiFloatDataReport.reportMarqueeShown(msg.getId());
        }
    }

    /**
     * 跑马灯点击跳转
     */
    @Override
    public void onMarqueeClicked(MiMsgEntity.MarqueeMsg msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1360, new Class[]{MiMsgEntity.MarqueeMsg.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            String jumpUrl = msg.getUrl();
            // A message with a null or empty URL ends the click here, so no page opens, no click
            // is reported and no 1001 message is sent.
            if (TextUtils.isEmpty(jumpUrl)) {
                return;
            }
            FloatUtils.openUrl(MiMsgManager.getContext(manager), jumpUrl, "");
            // 数据上报
            MiFloatDataReport.reportMarqueeClicked(msg.getId());
            MiMsgManager.getHandler(manager).sendEmptyMessage(1001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
