package ad.manager.core;

/** An ad slot that follows one ad's events (registered in AdManager.adItems). */
public interface AdItem {
    Object getKey();

    int getType();

    void setAd(AdData adData);

    void onLoaded();

    void onProgress(DownloadProgress progress);

    void onShown();

    void onStateChanged(DownloadProgress progress);

    void onDismissed();

    void onAdClicked(AdData adData);

    void onClosed();
}
