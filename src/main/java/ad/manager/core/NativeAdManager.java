package ad.manager.core;

import android.text.TextUtils;
import android.util.SparseArray;

/**
 * The ad manager's record of the native and embedded ads on screen, on top of the native ad view manager: it
 * follows their load, show, click and dismiss events (as AdManager sends them) and closes an embedded ad (and its
 * view) by its placement id.
 */
public class NativeAdManager extends sdk.core.ads.view.manager.NativeAdManager {
    private static NativeAdManager instance;

    /** Native ads that are loaded or shown, by ad id. */
    public final SparseArray<AdData> nativeAds = new SparseArray<>();
    /** Embedded ads that are shown, by ad id, with their last download progress. */
    public final SparseArray<AdData> embeddedAds = new SparseArray<>();
    public final SparseArray<DownloadProgress> progress = new SparseArray<>();

    public static synchronized NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    public void notifyNativeRemoved(AdData adData) {
        nativeAds.put(adData.getId(), adData);
    }

    public void notifyNativeClosed(AdData adData) {
        if (adData != null) {
            nativeAds.put(adData.getId(), adData);
        }
    }

    public void dispatchNativeShown(AdData adData, DownloadProgress downloadProgress) {
        progress.put(adData.getId(), downloadProgress);
    }

    public void dispatchEmbeddedShown(AdData adData, DownloadProgress downloadProgress) {
        embeddedAds.put(adData.getId(), adData);
        progress.put(adData.getId(), downloadProgress);
    }

    public void notifyEmbeddedShown(AdData adData) {
        embeddedAds.put(adData.getId(), adData);
    }

    public void onNativeLoaded(AdData adData) {
        nativeAds.remove(adData.getId());
        progress.remove(adData.getId());
    }

    public void notifyNativeClicked(AdData adData) {
        nativeAds.remove(adData.getId());
        embeddedAds.remove(adData.getId());
    }

    public void closeEmbeddedById(String placementId) {
        closeNativeAD(placementId);
        for (int i = embeddedAds.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(embeddedAds.valueAt(i).getPlacementId(), placementId)) {
                embeddedAds.removeAt(i);
            }
        }
    }
}
