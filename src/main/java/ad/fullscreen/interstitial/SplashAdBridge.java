/*
 * Maps an ad-manager style interface onto the shared SplashAd2 instance. Show and load forward to
 * start and load, destroy reaches the empty onAttach, and release marks the ad finished and
 * records its id.
 */
package ad.fullscreen.interstitial;

import ad.manager.core.AdContainer;
import ad.manager.core.AdData;
import ad.manager.core.AdManager;

public class SplashAdBridge{

    public void show(AdData ad, AdContainer adContainer) {
        SplashAd2.getInstance().start(ad,adContainer);
    }

    public void finishAd(AdData data) {
        data.finish();
    }

    /**
     * Reports support for every request, whatever the arguments.
     */
    public boolean isSupported(String... data) {
        return true;
    }

    public void load(AdData data) {
        SplashAd2.getInstance().load(data);
    }

    public void destroy(AdData data) {
        SplashAd2.getInstance().onAttach(data);

    }

    public void release(AdData data) {

        // Null data is ignored; otherwise the order is the reverse of SplashAd2.finish: mark
        // finished, then record the id.
        if (data != null){
            data.markFinished();
            AdManager.getInstance().recordShownAd(String.valueOf(data.getAdId()));
        }

    }
}
