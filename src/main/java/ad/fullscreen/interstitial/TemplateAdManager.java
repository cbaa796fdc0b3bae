package ad.fullscreen.interstitial;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ad.manager.core.AdContainer;
import ad.manager.core.AdData;
import app.adinfo.AdInfoReporter;
import app.bootstrap.SdkManager;
import app.toast.ViewUtils;

import java.util.List;

/** Mediation template ads: preload, show in a layer of the ad container, dismiss and release. */
public class TemplateAdManager {
    public static final String TAG = "TemplateAdManager";

    public SparseArray<MMTemplateAd> ads = new SparseArray<>();
    public SparseArray<FrameLayout> layouts = new SparseArray<>();

    public boolean init(String... args) {
        return true;
    }

    public void preloadTemplate(final AdData adData) {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        MMAdTemplate template = new MMAdTemplate(SdkManager.getSharedInstance().getApplication(), adData.getPlacementId());
        template.onCreate();
        template.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                adData.reportLoadError(TAG, "", "" + error.errorCode, error.externalErrorCode + " " + error.errorMessage);
            }

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                if (list == null || list.isEmpty()) {
                    adData.reportLoadError(TAG, "", "", "no ad");
                    return;
                }
                ads.put(adData.getUniqueId(), list.get(0));
                adData.onLoadSuccess();
            }
        });
    }

    public void loadTemplate(final AdData adData, AdContainer container) {
        MMTemplateAd ad = ads.get(adData.getUniqueId());
        if (ad == null || container.getActivity() == null) {
            adData.reportError(TAG, ad == null ? "not loaded" : "no activity", "", "");
            return;
        }
        FrameLayout layout = new FrameLayout(container.getActivity());
        container.addADView(layout, TAG);
        layouts.put(adData.getUniqueId(), layout);
        ad.show(layout, new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {
                adData.onShown();
                AdInfoReporter.uploadAdInfo(adData);
            }

            @Override
            public void onAdClicked() {
                adData.onClicked();
            }

            @Override
            public void onAdDismissed() {
                dismissTemplate(adData);
            }

            @Override
            public void onAdRenderFail(int code, String message) {
                adData.reportError(TAG, "", "" + code, message);
                release(adData);
            }
        });
    }

    public void dismissTemplate(AdData adData) {
        if (adData == null || ads.get(adData.getUniqueId()) == null) {
            return;
        }
        release(adData);
        adData.onClosed();
    }

    public void release(AdData adData) {
        int id = adData.getUniqueId();
        MMTemplateAd ad = ads.get(id);
        ads.remove(id);
        if (ad != null) {
            ad.destroy();
        }
        FrameLayout layout = layouts.get(id);
        layouts.remove(id);
        if (layout != null) {
            ViewUtils.removeView(layout);
        }
    }
}
