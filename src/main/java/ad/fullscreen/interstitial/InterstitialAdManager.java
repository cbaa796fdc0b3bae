/*
 * Keeps interstitial ads in a SparseArray keyed by each AdData's unique id and releases them one
 * at a time.
 */
package ad.fullscreen.interstitial;

import android.util.SparseArray;

import ad.manager.core.AdData;

import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

public class InterstitialAdManager {
    public SparseArray<MMInterstitialAd> interstitialAds = new SparseArray<>();
    public boolean isAvailable(String... adIds) {
        return true;
    }


    /**
     * Removes the entry before destroying the ad. Any exception, such as one from an id with no
     * entry, is swallowed.
     */
    public void destroyInterstitialAd(AdData adData) {
        try {
            int adUniqueId = adData.getUniqueId();
            MMInterstitialAd interstitialAd = interstitialAds.get(adUniqueId);
            interstitialAds.remove(adUniqueId);
            interstitialAd.onDestroy();
        } catch (Exception e) {

        }
    }
}
