/*
 * Loads one native ad for a slot and gives it to the caller wrapped in NativeAdData. load keeps
 * the listener and sends a request through the shared AdRequester; both callbacks are posted to
 * the main thread, so handleAdsLoaded and handleError run there. On success the first ad info has
 * its DSP weights passed to the listener, is handed to the controller for later registerView
 * calls, and is delivered to the listener. Otherwise ERROR_2001, or the request's own error,
 * reaches onAdLoadFailed.
 */
package app.ads.sdk.internal.core.loader.nativead;

import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.core.util.AppLogger;
import app.core.util.ThreadUtils;
import app.ad.error.ErrorInfo;
import app.ads.request.AdRequester;
import app.ads.response.AdRequest;
import ads.request.AdLoadListener;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class NativeAdLoader {
    public NativeAdController controller = new NativeAdController();
    public NativeAd.NativeAdLoadListener listener;
    /**
     * Relies on the controller holding ad info, which only a successful handleAdsLoaded sets.
     */
    public void registerView(View container, NativeAd.NativeAdInteractionListener
            interactionListener) {
        controller.registerView(container, interactionListener);
    }

    public final void handleAdsLoaded(List<BaseAdInfo> adInfos) {
        ErrorInfo info;
        // A null list, an empty list and a null first entry all end in ERROR_2001.
        if (adInfos != null && adInfos.size() > 0) {
            BaseAdInfo adInfo = adInfos.get(0);
            if (adInfo != null) {
                applyDspWeight(adInfo);
                // The controller gets the ad before the listener hears of it, so registerView
                // called inside onAdLoadSuccess already has the ad.
                controller.setAdInfo(adInfo);
                NativeAdData ad = new NativeAdData();
                ad.setAdInfo(adInfo);
                if (listener != null) {
                    listener.onAdLoadSuccess(ad);
                }
                // Returning here keeps a successful load from also reaching handleError below.
                return;
            }
            info = new ErrorInfo(MimoAdError.ERROR_2001);
        } else {
            info = new ErrorInfo(MimoAdError.ERROR_2001);
        }
        handleError(info);
    }

    public final void handleError(ErrorInfo info) {
        // Without a listener the error is dropped; nothing is logged on this path.
        if (listener != null) {
            listener.onAdLoadFailed(info.getCode(), info.getMessage());
        }
    }

    public final void applyDspWeight(BaseAdInfo adInfo) {
        if (adInfo.getDspWeight() == null) {
            AppLogger.printDebug(
                    Base64DecryptUtils.decrypt(new byte[]{}, 0x7b),
                    HexDecryptUtils.decrypt(new byte[]{}, 0x99));
            return;
        }
        // Hands the DSP weights to the listener by reflection when its class matches
        try {
            final String callbackKeyword = Base64DecryptUtils.decrypt(new byte[]{}, 0xe2);
            // A null listener throws here and is caught and logged below.
            if(!listener.getClass().toString().contains(callbackKeyword)) {
                return;
            }
            final String callbackClass = Base64DecryptUtils.decrypt(new byte[]{}, 0x51);
            Class<?> clazz = Class.forName(callbackClass);
            final String callbackMethod = Base64DecryptUtils.decrypt(new byte[]{}, 0x8c);
            Method method = clazz.getMethod(callbackMethod, JSONArray.class);
            method.setAccessible(true);
            // The weights arrive as the single JSONArray argument, before onAdLoadSuccess is
            // called.
            method.invoke(listener, adInfo.getDspWeight());
        } catch(Exception e) {
            AppLogger.logDebug(
                    HexDecryptUtils.decrypt(new byte[]{}, 0xd0),
                    HexDecryptUtils.decrypt(new byte[]{}, 0x2d),
                    e);
        }
    }

    public void destroy() {
        if(controller != null) {
            controller.destroy();
        }
    }

    public void load(String slotId, NativeAd.NativeAdLoadListener listener) {
        this.listener = listener;
        AdRequest request = new AdRequest();
        request.attempt = 1;
        request.slotId = slotId;
        // Native requests carry id "1", while the template loader sends "0".
        request.requestId = String.valueOf(1);
        request.config = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adInfos) {
                // Posting to the main thread means controller updates and listener callbacks
                // happen there, whatever thread the requester answers on.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        handleAdsLoaded(adInfos);
                    }
                });
            }

            @Override
            public void onAdError(ErrorInfo error) {
                // Errors take the same main-thread path, so success and failure reach the listener
                // on one thread.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        handleError(error);
                    }
                });
            }
        };
        AdRequester.getInstance().requestAd(request);
    }
}
