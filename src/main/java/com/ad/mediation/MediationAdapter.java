/*
 * Adapts ad requests from the shared ad-manager base class onto the singleton returned by
 * EmptyPlaceholder.getInstance(), forwarding each load, open, splash, timeout-clear and close call
 * with its arguments. loadAdSource is the setup step. It hands the event's ad config to that
 * singleton, refreshes the static isAcBackOpen flag from a parameter lookup, and reports daily
 * activity. init and onPause add only a log line around the base-class behaviour. onDestroy hands
 * the manager's current activity to the singleton before the base class runs its own teardown.
 */
package com.ad.mediation;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.encoder.ParamEncoder;

import ad.manager.core.AdContainer;
import ad.manager.core.AdData;
import ad.manager.core.AdEvent2;
import ad.manager.core.AdManager2;
import ad.manager.core.AdPlatformBase;
import ads.banner.tracking.LogUtils;
import app.adinfo.AdInfoReporter;
import ad.fullscreen.interstitial.EmptyPlaceholder;

public class MediationAdapter extends AdPlatformBase {

    public static final String adapterName = Base64DecryptUtils.decrypt(new byte[]{}, 208);
    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 224);
    public boolean isinitBH = false;
    /**
     * Static, so it is shared by every adapter instance. It stays false until loadAdSource runs
     * and is then overwritten on each call to match the latest parameter value.
     */
    public static boolean isAcBackOpen = false;

    @Override
    public String getName() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 69);
    }

    @Override
    public boolean init(final Activity context) {
        super.init(context);
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 75), HexDecryptUtils.decrypt(new byte[]{}, 214));
        return true;
    }


    /**
     * 加载广告
     */
    @Override
    public void loadAD(AdData adsource) {
        EmptyPlaceholder.getInstance().processAd(adsource);
    }

    @Override
    public void openAD(AdData adsource, AdContainer viewGroup) {
        EmptyPlaceholder.getInstance().dispatchAd(adsource, viewGroup);
    }



    public void openSplash(AdData adsource, String url) {
        EmptyPlaceholder.getInstance().requestAd(adsource, url);
    }

    @Override
    public void openSplash(String sourceid, String keyStr, String psid, String url) {
       EmptyPlaceholder.getInstance().submitAd(sourceid, keyStr, psid, url);
    }

    @Override
    public void clearTimeOutAd(AdData adsource) {
        EmptyPlaceholder.getInstance().destroyAd(adsource);
    }

    @Override
    public void loadAdSource(AdEvent2 adEvent2) {
        EmptyPlaceholder.getInstance().initFromArgs(adEvent2.getAdConfig());
        // The flag is true only when the looked-up parameter string equals the second constant
        // exactly. Any other value resets it to false.
        isAcBackOpen = ParamEncoder.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 98)).equals(Base64DecryptUtils.decrypt(new byte[]{}, 113));
        AdInfoReporter.reportDailyActive();
    }

    @Override
    public void checkAD(AdData adsource) {

    }

    @Override
    public void closeAD(AdData adsource) {
        EmptyPlaceholder.getInstance().handleStateChange(adsource);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 124), HexDecryptUtils.decrypt(new byte[]{}, 150));
    }

    @Override
    public void onDestroy() {
        // The current activity is passed before super.onDestroy(), so the singleton receives it
        // while the base class has not yet torn anything down.
        EmptyPlaceholder.getInstance().onActivityResumed(AdManager2.getInstance().getCurrentActivity());
        super.onDestroy();
    }
}
