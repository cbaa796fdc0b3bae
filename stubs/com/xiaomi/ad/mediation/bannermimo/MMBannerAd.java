/* Stand-in for the mediation ad SDK (see com.xiaomi.ad.mediation.MMAdConfig): a loaded banner (a blank view). */
package com.xiaomi.ad.mediation.bannermimo;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.internal.BlankAd;

public class MMBannerAd extends BlankAd {
    private final MMAdConfig config;

    public interface AdBannerActionListener extends InteractionListener {
    }

    MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    public void show(AdBannerActionListener listener) {
        show(config.container, listener);
    }
}
