/*
 * Preloads a mediation template ad into the shared slot map and later shows it in a new layer of
 * the ad container. Dismissing releases it through the shared path and reports the close.
 */
package ad.fullscreen.interstitial;

import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ad.manager.core.AdContainer;
import ad.manager.core.AdData;
import app.bootstrap.SdkManager;

import java.util.List;

/** Mediation template ads: preload, show in a layer of the ad container, dismiss and release. */
public class TemplateAdManager extends MediationAdSlots<MMTemplateAd> {
    public static final String TAG = "TemplateAdManager";

    public TemplateAdManager() {
        super(TAG);
    }

    /**
     * Nothing to prepare here; it always succeeds.
     */
    public boolean init(String... args) {
        return true;
    }

    public void preloadTemplate(final AdData adData) {
        MMAdConfig adConfig = new MMAdConfig();
        // Unlike the feed load, no image or view size is set.
        adConfig.supportDeeplink = true;
        MMAdTemplate template = new MMAdTemplate(SdkManager.getSharedInstance().getApplication(), adData.getPlacementId());
        template.onCreate();
        template.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                loadFailed(adData, error);
            }

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                loaded(adData, list);
            }
        });
    }

    public void loadTemplate(final AdData adData, AdContainer container) {
        // Null params leave the layer's size to the container.
        FrameLayout layout = addLayer(adData, container, null);
        if (layout != null) {
            // Non-null here because addLayer returns a layer only when an ad is stored.
            ads.get(adData.getUniqueId()).show(layout, new Interaction(adData));
        }
    }

    public void dismissTemplate(AdData adData) {
        dismiss(adData);
    }

    @Override
    void destroy(MMTemplateAd ad) {
        ad.destroy();
    }
}
