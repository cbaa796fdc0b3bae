/*
 * Holds the content of one native ad (texts, bitmaps, image URLs) with its AdData and the
 * listeners that react when the ad is bound to views. bindViews and bindContainer first hand the
 * views to their optional listener. Then, for ad data whose slot id is not -1, they set tracking
 * data chosen by whether the ad is a video, and mark it reported. release belongs at the end of
 * the ad's life: it recycles the icon, drops references and clears the ad data, after which most
 * getters return null.
 */
package ads.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.manager.core.AdData;
import ads.banner.tracking.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AdViewBase {
    public AdData adData;

    public String headline;
    public String title;
    public String body;
    public String price;
    public String store;
    public Bitmap icon;
    public Bitmap image;
    public List<String> images = new ArrayList<>();
    public String callToAction;

    public Object tag;
    public AdSource source;
    public AdTarget target;
    public View adView;

    public VideoAdListener binder;
    public AttachListener attachListener;
    public ContainerAttachListener containerListener;

    public AdViewBase() {

    }

    /**
     * The context is not stored; only the ad data is kept.
     */
    public AdViewBase(Context context, AdData adData) {
        this.adData = adData;
    }

    public void bindViews(AdViewBinder binder, List<View> clickViews,
                          FrameLayout.LayoutParams adParams) {
        if (attachListener != null)
            attachListener.onAttach(binder, clickViews, adParams);

        // Missing ad data or a slot id of -1 skips tracking completely, but the listener above has
        // already run.
        if (adData != null && adData.getSlotId() != -1) {
            if (adData.isVideo())
                adData.setTrackingData(HexDecryptUtils.decrypt(new byte[]{}, 202), HexDecryptUtils.decrypt(new byte[]{}, 2));
            else
                adData.setTrackingData(Base64DecryptUtils.decrypt(new byte[]{}, 254), HexDecryptUtils.decrypt(new byte[]{}, 154));
            // Runs after the tracking data is set, on every bind call that passes the check, so
            // binding twice marks the ad twice.
            adData.markReported();
        }
    }

    public AdData getAdData() {
        return adData;
    }

    public String getHeadline() {
        return headline;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getPrice() {
        return price;
    }

    public String getStore() {
        return store;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public Bitmap getImage() {
        return image;
    }

    public List<String> getImages() {
        return images;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public View getAdView() {
        return adView;
    }

    public void setTarget(AdTarget adTarget) {
        this.target = adTarget;
    }

    /**
     * Same flow as bindViews, but for a plain ViewGroup and the container listener; the attach
     * listener is not called on this path.
     */
    public void bindContainer(ViewGroup container, List<View> clicks, FrameLayout.LayoutParams params) {
        if (containerListener != null)
            containerListener.onAttachToGroup(container, clicks, params);

        if (adData != null && adData.getSlotId() != -1) {
            if (adData.isVideo())
                adData.setTrackingData(Base64DecryptUtils.decrypt(new byte[]{}, 220), Base64DecryptUtils.decrypt(new byte[]{}, 183));
            else
                adData.setTrackingData(HexDecryptUtils.decrypt(new byte[]{}, 69), Base64DecryptUtils.decrypt(new byte[]{}, 75));
            adData.markReported();
        }
    }

    public void bindGroup(ViewGroup container, List<View> clicks, ViewGroup.LayoutParams params) {
        // The cast throws ClassCastException unless params is a FrameLayout.LayoutParams; a null
        // params passes through as null.
        bindContainer(container, clicks,
                (FrameLayout.LayoutParams) params);
    }

    public void release() {

        if (adData != null) {
            // The ad data is told to prepare before any field is dropped, and is cleared at the
            // end; the adData field itself stays set.
            adData.prepareRelease();
        }

        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 212),
                HexDecryptUtils.decrypt(new byte[]{}, 197));
        // A bitmap that is already recycled is not recycled again; image below is only
        // unreferenced, never recycled.
        if (icon != null && !icon.isRecycled()) {
            icon.recycle();
        }
        icon = null;
        image = null;
        if (tag != null) {
            tag = null;
        }
        if (images != null) {
            images.clear();
            images = null;
        }
        if (source != null) {
            source = null;
        }
        // attachListener is not cleared, so a bindViews call after release still reaches it.
        if (containerListener != null) {
            containerListener = null;
        }
        if (target != null) {
            target = null;
        }
        if (binder != null) {
            binder = null;
        }
        if (adData != null) {
            adData.clearData();
        }
        if (adView != null) {
            adView = null;
        }
    }


    public interface AdTarget {
    }


    public interface VideoAdListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdFailed(int errorCode, String desc);

        void onVideoAdComplete();
    }

    public interface AttachListener {
        void onAttach(AdViewBinder binder, List<View> clickViews,
                      FrameLayout.LayoutParams adParams);
    }

    public interface ContainerAttachListener {
        void onAttachToGroup(ViewGroup container,
                             List<View> clickViews, FrameLayout.LayoutParams adParams);
    }

    public interface AdSource {

    }

}
