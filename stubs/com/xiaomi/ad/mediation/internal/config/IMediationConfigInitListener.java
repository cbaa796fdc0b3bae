/* Stand-in for the mediation ad SDK (see com.xiaomi.ad.mediation.MMAdConfig): the init callback. */
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
