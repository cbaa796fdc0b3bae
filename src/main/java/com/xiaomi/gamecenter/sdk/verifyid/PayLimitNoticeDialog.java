package com.xiaomi.gamecenter.sdk.verifyid;

/** The minor's pay-limit notice of the cashier. */
public class PayLimitNoticeDialog {
    /** The notice's two answers. */
    public interface PayLimitListener {
        void onCancel();

        void onConfirm();
    }
}
