// Stand-in for the ad SDK's error codes (outside code).
package com.miui.zeus.mimo.sdk.utils.error;

public enum MimoAdError {
    ERROR_2001(2001, "no ad returned"),
    ERROR_3000(3000, "ad resource not available"),
    ERROR_3001(3001, "ad render failed"),
    ERROR_3008(3008, "no ad to show");

    public final int ERROR_CODE;
    public final String ERROR_MSG;

    MimoAdError(int code, String msg) {
        this.ERROR_CODE = code;
        this.ERROR_MSG = msg;
    }
}
