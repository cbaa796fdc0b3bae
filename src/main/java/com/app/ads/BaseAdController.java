package com.app.ads;

import android.app.Activity;
import android.content.Context;

import app.config2.SdkManager;
import app.config2.XmlConfigLoader;
import app.sdk.app.config.PayOrder;

/**
 * Base of the pay channel plugins. The channel manager ({@link SdkManager}) creates each plugin, asks it to
 * load ({@link #canLoad}) and finds it by its channel number ({@link #getAdType}). A channel takes an order in
 * {@link #showAd} and answers it through {@link #handleResult}.
 */
public abstract class BaseAdController {

    private boolean loaded;
    private Listener listener;
    private XmlConfigLoader adInstance;

    public interface Listener {
        void onAdEvent(PayOrder order);
    }

    public abstract String getUnitId();

    /** The channel number that orders and {@link SdkManager#findChannel(int)} name. */
    public abstract int getAdType();

    public abstract int getLoadType();

    public abstract boolean canLoad(Context context);

    public abstract void showAd(Activity activity, PayOrder order);

    public boolean isLoaded() {
        return loaded;
    }

    /** Reads the channel's fee points. */
    public boolean load(Context context) {
        adInstance = XmlConfigLoader.load(context);
        return true;
    }

    public void markReady() {
        loaded = true;
    }

    public XmlConfigLoader getAdInstance() {
        return adInstance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Hands the order's result to the listener of this channel and to the channel manager. */
    public void handleResult(PayOrder order) {
        if (listener != null) {
            listener.onAdEvent(order);
        }
        SdkManager.getManager().dispatchOrder(order);
    }

    public void onActivityCreate(Activity activity) {
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityPause(Activity activity) {
    }
}
