/*
 * Maps each PayType ordinal to a small case number: 1 for ALIPAY, 2 for WXWAP, and 0 for every
 * other pay type.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.entry.PayType;

/**
 * @description:支付方式切换
 */

public class PayTypeSwitchMap {
    public static final int[] $SwitchMap$com$xiaomi$gamecenter$sdk$entry$PayType = new int[PayType.values().length];

    static {
        try {
            // Each assignment has its own try, so a missing enum constant raises NoSuchFieldError
            // only for its own entry and the other mapping still gets set.
            $SwitchMap$com$xiaomi$gamecenter$sdk$entry$PayType[PayType.ALIPAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$xiaomi$gamecenter$sdk$entry$PayType[PayType.WXWAP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
