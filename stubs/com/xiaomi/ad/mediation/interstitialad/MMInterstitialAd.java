/* Stand-in for the mediation ad SDK (see com.xiaomi.ad.mediation.MMAdConfig): an interstitial ad. */
package com.xiaomi.ad.mediation.interstitialad;

public class MMInterstitialAd {
    public boolean destroyed;

    public void onDestroy() {
        destroyed = true;
    }
}
