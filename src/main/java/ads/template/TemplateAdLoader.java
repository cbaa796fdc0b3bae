/*
 * Loads one template ad for a slot and later shows it in a caller's view. load keeps the caller's
 * listener and sends a request through the shared AdRequester. The request's callback takes the
 * first returned ad info, passes its DSP weights to the listener, stores it and reports success,
 * or reports an error code to the listener. show passes the stored adInfo to the controller, so it
 * depends on a load having succeeded first; destroy releases the controller.
 */
package ads.template;

import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.core.util.AppLogger;
import app.ad.error.ErrorInfo;
import ads.request.AdLoadListener;
import app.ads.request.AdRequester;
import app.ads.response.AdRequest;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class TemplateAdLoader {
    /**
     * Created with the loader, so show and destroy can reach it even if no load has been made.
     */
    public TemplateAdController controller = new TemplateAdController();
    /**
     * Stays null until onAdInfoLoaded runs; a show before that passes null to the controller.
     */
    public BaseAdInfo adInfo;
    public TemplateAd.TemplateAdLoadListener listener;

    public void show(ViewGroup parentView, TemplateAd.TemplateAdInteractionListener interactionListener) {
        AppLogger.printDebug(
                HexDecryptUtils.decrypt(new byte[]{}, 0x86),
                Base64DecryptUtils.decrypt(new byte[]{}, 0x4d));
        controller.show(adInfo,parentView,interactionListener);
    }

    public final void onAdInfoLoaded(BaseAdInfo adInfo) {
        AppLogger.printDebug(
                Base64DecryptUtils.decrypt(new byte[]{}, 0x7b),
                HexDecryptUtils.decrypt(new byte[]{}, 0x34));
        // Stored before the listener is notified, so a listener that calls show from onAdLoaded
        // shows this ad.
        this.adInfo = adInfo;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public final void handleError(ErrorInfo errorInfo) {
        // The logged text joins the error's code and message; the listener then receives the same
        // two values separately.
        String errorMessage = Base64DecryptUtils.decrypt(new byte[]{}, 0x92) + errorInfo.getCode()
                + Base64DecryptUtils.decrypt(new byte[]{}, 0x83) + errorInfo.getMessage();
        AppLogger.printError(Base64DecryptUtils.decrypt(new byte[]{}, 0xa1),errorMessage);
        if (listener != null) {
            listener.onAdLoadFailed(errorInfo.getCode(), errorInfo.getMessage());
        }
    }

    public final void applyDspWeight(BaseAdInfo adInfo) {
        // Ads without DSP weights skip the reflective call below and go straight on to loading.
        if (adInfo.getDspWeight() == null) {
            AppLogger.printDebug(
                    HexDecryptUtils.decrypt(new byte[]{}, 0xef),
                    Base64DecryptUtils.decrypt(new byte[]{}, 0x17));
            return;
        }
        // Hands the DSP weights to the listener by reflection when its class matches
        try {
            final String callbackKeyword = HexDecryptUtils.decrypt(new byte[]{}, 0xd0);
            // When listener is null this call throws NullPointerException, which the catch below
            // logs like any other failure.
            if(!listener.getClass().toString().contains(callbackKeyword)) {
                return;
            }
            final String callbackClass = Base64DecryptUtils.decrypt(new byte[]{}, 0xe4);
            Class<?> clazz = Class.forName(callbackClass);
            final String callbackMethod = HexDecryptUtils.decrypt(new byte[]{}, 0xa3);
            // The method must take exactly one JSONArray, and listener must be an instance of the
            // named class, or invoke throws and the catch logs it.
            Method method = clazz.getMethod(callbackMethod, JSONArray.class);
            method.setAccessible(true);
            method.invoke(listener, adInfo.getDspWeight());
        } catch(Exception e) {
            AppLogger.logDebug(
                    HexDecryptUtils.decrypt(new byte[]{}, 0xc2),
                    Base64DecryptUtils.decrypt(new byte[]{}, 0x9a),
                    e);
        }
    }

    public void destroy() {
        AppLogger.printDebug(
                HexDecryptUtils.decrypt(new byte[]{}, 0x63),
                HexDecryptUtils.decrypt(new byte[]{}, 0xe6));
        if(controller != null) {
            controller.destroy();
        }
    }

    public void load(String slotId, TemplateAd.TemplateAdLoadListener listener) {
        AppLogger.printDebug(
                Base64DecryptUtils.decrypt(new byte[]{}, 0xd5),
                Base64DecryptUtils.decrypt(new byte[]{}, 0xf1));
        this.listener = listener;
        AdRequest request = new AdRequest();
        request.attempt = 1;
        request.slotId = slotId;
        // The template loader tags its requests with id "0"; the native loader uses "1".
        request.requestId = String.valueOf(0);
        request.config = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adInfos) {
                // Only the first ad is used; a null list, an empty list or a null first entry all
                // end in ERROR_2001.
                if (adInfos != null && adInfos.size() > 0) {
                    BaseAdInfo adInfo = adInfos.get(0);
                    if (adInfo == null) {
                        handleError(new ErrorInfo(MimoAdError.ERROR_2001));
                        return;
                    }
                    AppLogger.printDebug(
                            Base64DecryptUtils.decrypt(new byte[]{}, 0xe8),
                            Base64DecryptUtils.decrypt(new byte[]{}, 0x66));
                    // Weights are forwarded before onAdInfoLoaded, so the listener has them before
                    // onAdLoaded fires.
                    applyDspWeight(adInfo);
                    onAdInfoLoaded(adInfo);
                } else {
                    handleError(new ErrorInfo(MimoAdError.ERROR_2001));
                }
            }

            @Override
            public void onAdError(ErrorInfo errorInfo) {
                final String errorCodeHint = Base64DecryptUtils.decrypt(new byte[]{}, 0x53) + errorInfo.getCode();
                AppLogger.printError(
                        Base64DecryptUtils.decrypt(new byte[]{}, 0xde),
                        errorCodeHint);
                handleError(errorInfo);
            }
        };
        // The listener and callback are set before the request is sent, so a quick response still
        // finds them.
        AdRequester.getInstance().requestAd(request);
    }
}
