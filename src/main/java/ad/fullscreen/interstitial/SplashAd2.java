/*
 * Shows one full-screen splash ad through the mediation SDK's MMAdSplash and passes on its
 * lifecycle events. A shared instance keeps the current request's callback, slot id and container
 * between calls. Both load and start set the callback and then call showSplash. That method picks
 * an activity, builds the ad config and container, and starts the SDK load with a listener. Each
 * listener event goes to the AdData callback when one is set, otherwise to a static event under
 * the slot id; dismiss, skip and error all end in finish.
 */
package ad.fullscreen.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import app.bootstrap.SdkManager;
import app.remoteconfig.AppConfig;
import ads.banner.tracking.LogUtils;
import app.toast.ViewUtils;
import ad.manager.core.AdContainer;
import ad.manager.core.AdData;
import ad.manager.core.AdManager;
import ad.manager.core.AdManager2;
import app.adinfo.AdInfoReporter;

public class SplashAd2 {

    /**
     * Recreated for each showSplash call that finds an activity; finish removes whatever this
     * field holds at that moment.
     */
    public FrameLayout container;
    public View splashView;

    public String logPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 12);

    public String slotId;
    /**
     * Set by load or start before each showSplash; while null, events go to AdData.reportEvent
     * keyed by slotId instead.
     */
    public AdData callback;

    public static SplashAd2 instance;
    /**
     * Creates the single shared instance on first use, so every request reuses and overwrites the
     * same callback, slotId and container fields.
     */
    public static SplashAd2 getInstance(){
        if (instance == null){
            instance = new SplashAd2();
        }
        return instance;
    }

    public void load(AdData data) {
        this.callback = data;
        // No container is passed, so showSplash takes the SDK manager's activity and attaches the
        // ad to the shared ad layout.
        showSplash(data.getPlacement(),null);
    }




    /**
     * 开屏广告展示
     */
    public final void showSplash(String slotId, AdContainer adContainer) {
        // A supplied container's activity takes precedence over the SDK manager's activity.
        Activity activity = null;
        if (adContainer!=null){
            activity =  adContainer.getActivity();
        }else{
            activity = SdkManager.getSharedInstance().getActivity();
        }
        // Without an activity no SDK object is built and finish runs at once; container has not
        // been replaced yet, so finish acts on the view from an earlier request, or on null the
        // first time.
        if (activity==null){
            if (callback != null) {
                callback.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 133), HexDecryptUtils.decrypt(new byte[]{}, 170), "", "");
            } else {
                // the slot id field still holds the previous request's value here
                AdData.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 7), AdData.Kind.ERROR, this.slotId);
            }
            finish();
            return;
        }
        // From here on, listener events report under this slot id.
        this.slotId = slotId;
        String slotLog = logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 11) + this.slotId;
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 138), slotLog);

        MMAdSplash splashAd = new MMAdSplash(activity,this.slotId);

        // Requests a fixed 1080 by 1920 pixel image, allows deeplinks and passes a splash timeout
        // of 6000 to the SDK.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight =1920 ; // 开屏广告的高，单位为像素pixel
        adConfig.imageWidth =1080;

        adConfig.supportDeeplink =true; // 是否支持拉起deeplink
        adConfig.splashAdTimeOut = 6000;

        adConfig.setSplashActivity( activity); // 设置展示广告时需要的activity
        container = new FrameLayout(activity);
        try {
            if (adContainer!=null){
                // With a caller's container the new frame goes into it, and no backdrop view is
                // built.
                adContainer.addADView(container,Base64DecryptUtils.decrypt(new byte[]{}, 87));
            }else{


                // The backdrop is built from the current activity, which can differ from the
                // activity chosen above; if it is null the frame stays empty but is still
                // attached.
                View adView = AppConfig.getInstance().buildAdView(SdkManager.getSharedInstance().getCurrentActivity(),false);
                this.splashView = adView;
                if (adView != null) {
                    container.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                AdManager2.getInstance().getAdLayout(HexDecryptUtils.decrypt(new byte[]{}, 81))
                        .addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


            }

            adConfig.setSplashContainer(container); // 设置品牌广告容器
            adConfig.sloganColor = Color.WHITE;
        } catch (Throwable throwable) {
            // Any failure while attaching views skips setSplashContainer and the slogan color, but
            // the load below still runs with the partly filled config.
            throwable.printStackTrace();
        }

        String loadLog = logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 180);
        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 72), loadLog);
        // The listener reads callback and slotId when each event fires, so a later request on the
        // shared instance changes where these events go.
        splashAd.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {

            @Override
            public void onAdClicked() {
                String log = logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 13);
                LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 42), log);
                if (callback != null) {
                    callback.onClick();
                } else {
                    AdData.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 247), AdData.Kind.CLICK, slotId);
                }
            }

            @Override
            public void onAdDismissed() {
                String log = logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 254);
                LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 96), log);
                if (callback != null) {
                    callback.onDismiss();
                }
                finish();
            }

            @Override
            public void onAdShow() {
                String log = logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 198);
                LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 72), log);
                // Runs whether or not a callback is set, and passes it even when it is null.
                AdInfoReporter.uploadAdInfo(callback);
                if (callback != null) {
                    // One show event produces both an onShow and an onImpression call.
                    callback.onShow();
                    callback.onImpression();
                } else {
                    AdData.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 254), AdData.Kind.SHOW, slotId);
                    AdData.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 114), AdData.Kind.SHOWN, slotId);
                }
            }

            @Override
            public void onAdSkip() {
                // A skip is handled like a dismissal: onDismiss, then finish.
                String log = logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 119);
                LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 253), log);
                if (callback != null) {
                    callback.onDismiss();
                }
                finish();
            }

            @Override
            public void onError(MMAdError mmAdError) {
                String log = logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 37) + mmAdError.errorCode + HexDecryptUtils.decrypt(new byte[]{}, 130) + mmAdError.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 234) + mmAdError.errorMessage;
                LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 7), log);
                if (callback != null) {
                    // The error code is passed as its own string; the external code and the
                    // message are joined into the last argument.
                    callback.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 43), "", String.valueOf(mmAdError.errorCode), HexDecryptUtils.decrypt(new byte[]{}, 69) + mmAdError.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 155) + mmAdError.errorMessage);
                } else {
                    AdData.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 62), AdData.Kind.ERROR, slotId);
                }
                finish();
            }
        });
    }

    /**
     * Marks the current ad as finished and removes the splash container from its parent.
     */
    public final void finish() {
        // Reached from dismiss, skip, error and the missing-activity path, but not from show or
        // click.
        if (callback != null) {
            AdManager.getInstance().recordShownAd(String.valueOf(callback.getAdId()));
            callback.markFinished();
        } else {
            AdData.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 159), AdData.Kind.CLOSE, slotId);
        }
        ViewUtils.removeView(container);
    }

    /**
     * Empty, so the bridge's destroy, which calls this, has no effect here.
     */
    public void onAttach(AdData callback) {
    }

    public void start(AdData callback, AdContainer adContainer) {
        this.callback = callback;
        // The caller's container is passed on, so the ad frame goes into that container rather
        // than the shared layout.
        showSplash(callback.getPlacement(), adContainer);
    }


}
