/*
 * Holds the SDK ad and its on-screen layer for each AdData, keyed by the AdData's unique id rather
 * than its settings id. A subclass starts a load and routes the SDK's answer to loaded or
 * loadFailed. Showing needs addLayer to find a stored ad; the ad then renders into the returned
 * layer with an Interaction as its listener. Dismiss and render failure both end in release, which
 * empties both maps and calls the subclass's destroy.
 */
package ad.fullscreen.interstitial;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ad.manager.core.AdContainer;
import ad.manager.core.AdData;
import app.adinfo.AdInfoReporter;
import app.toast.ViewUtils;

import java.util.List;

/** What the mediation feed and template ads share: one loaded ad and its layer per AdData, shown, dismissed, released. */
public abstract class MediationAdSlots<A> {
    public SparseArray<A> ads = new SparseArray<>();
    public SparseArray<FrameLayout> layouts = new SparseArray<>();
    private final String tag;

    MediationAdSlots(String tag) {
        this.tag = tag;
    }

    /**
     * Frees the SDK ad; release calls it only with a non-null ad already taken out of the map.
     */
    abstract void destroy(A ad);

    void loadFailed(AdData adData, MMAdError error) {
        // The reason stays empty; the code is the SDK's error code, and the message joins the
        // external code and the SDK message with a space.
        adData.reportLoadError(tag, "", "" + error.errorCode, error.externalErrorCode + " " + error.errorMessage);
    }

    void loaded(AdData adData, List<A> list) {
        // A null or empty list counts as a load failure with the message no ad, and nothing is
        // stored.
        if (list == null || list.isEmpty()) {
            adData.reportLoadError(tag, "", "", "no ad");
            return;
        }
        // Only the first ad of the list is kept.
        ads.put(adData.getUniqueId(), list.get(0));
        adData.onLoadSuccess();
    }

    /** A new layer (with these params, if any) in the container for the loaded ad; null, reported, when it can't show. */
    FrameLayout addLayer(AdData adData, AdContainer container, FrameLayout.LayoutParams params) {
        A ad = ads.get(adData.getUniqueId());
        // When both the ad and the activity are missing, the reported reason is not loaded.
        if (ad == null || container.getActivity() == null) {
            adData.reportError(tag, ad == null ? "not loaded" : "no activity", "", "");
            return null;
        }
        FrameLayout layout = new FrameLayout(container.getActivity());
        // With null params the layer gets whatever layout params the container's addView gives it.
        if (params != null) {
            layout.setLayoutParams(params);
        }
        container.addADView(layout, tag);
        layouts.put(adData.getUniqueId(), layout);
        return layout;
    }

    /** Closes a shown ad. */
    public void dismiss(AdData adData) {
        // Returns early once the ad has been released, so onClosed is reported at most once per
        // stored ad even if both the SDK and the game close it.
        if (adData == null || ads.get(adData.getUniqueId()) == null) {
            return;
        }
        release(adData);
        adData.onClosed();
    }

    public void release(AdData adData) {
        // Both entries are removed before the ad is destroyed; an id with nothing stored does
        // nothing.
        int id = adData.getUniqueId();
        A ad = ads.get(id);
        ads.remove(id);
        if (ad != null) {
            destroy(ad);
        }
        FrameLayout layout = layouts.get(id);
        layouts.remove(id);
        if (layout != null) {
            ViewUtils.removeView(layout);
        }
    }

    /** The shown ad's callbacks, the same for both kinds. */
    class Interaction implements MMFeedAd.FeedAdInteractionListener, MMTemplateAd.TemplateAdInteractionListener {
        final AdData adData;

        Interaction(AdData adData) {
            this.adData = adData;
        }

        @Override
        public void onAdShow() {
            adData.onShown();
            // Runs on every onAdShow callback, even when onShown ignores it as a repeat.
            AdInfoReporter.uploadAdInfo(adData);
        }

        @Override
        public void onAdClicked() {
            adData.onClicked();
        }

        @Override
        public void onAdDismissed() {
            dismiss(adData);
        }

        @Override
        public void onAdRenderFail(int code, String message) {
            // A render failure goes through the load-failure path, then the ad is released without
            // onClosed being reported.
            adData.reportError(tag, "", "" + code, message);
            release(adData);
        }
    }
}
