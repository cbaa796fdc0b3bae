package ad.nativeview.base;

import ad.manager.core.AdContainer;

/** A native ad view as the native ad manager drives it: bind it to a container, close it, pass a click on. */
public interface AdViewListener {
    void setOnCloseListener(CloseListener listener);

    void bindAd(AdContainer container);

    void close();

    void onClick();
}
