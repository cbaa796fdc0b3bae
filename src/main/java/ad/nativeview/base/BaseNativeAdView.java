package ad.nativeview.base;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.manager.core.AdContainer;
import ad.manager.core.AdData;
import ads.banner.view.AdViewBinder;
import ads.banner.view.BannerAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the native ad views: holds the native ad (placement) and its AdData, builds the view in initViews(),
 * binds it to a container (layout, resources, render) and closes it (animation, parent, close listener).
 */
public abstract class BaseNativeAdView extends FrameLayout implements AdViewListener {
    public BannerAdView placement;
    public AdData adData;
    public AdViewBinder.Builder viewBinder;
    public Animator animator;
    /** Set once the ad's image or media view is in place, so the view can be rendered. */
    public boolean hasClosed;
    public List<View> childViews = new ArrayList<>();
    public Bitmap cachedBitmap;
    public CloseListener closeListener;

    public BaseNativeAdView(Context context, AttributeSet attrs, int defStyleAttr, BannerAdView placement) {
        super(context, attrs, defStyleAttr);
        this.placement = placement;
        this.adData = placement != null ? placement.getAdData() : null;
        initViews();
    }

    public boolean isAutoLoad() {
        return false;
    }

    public abstract void initViews();

    public abstract String getAdType();

    public abstract void setImageViewParams(Bitmap bitmap);

    public abstract void setMediaViewParams(View mediaView);

    public abstract void setViewBinder(AdViewBinder adViewBinder);

    public abstract void renderAd(AdContainer container, String pos);

    public abstract void loadAd(AdContainer container);

    public abstract void setAdResources(AdContainer container);

    /** Sizes the view; true when the ad's resources must be loaded before it renders. */
    public boolean adjustLayout() {
        return true;
    }

    @Override
    public void setOnCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void bindAd(AdContainer container) {
        if (adjustLayout()) {
            setAdResources(container);
            loadAd(container);
        } else {
            hasClosed = true;
            if (viewBinder != null) {
                setViewBinder(viewBinder.build());
            }
            renderAd(container, getAdType());
        }
    }

    @Override
    public void onClick() {
    }

    @Override
    public void close() {
        release(1);
        if (adData != null) {
            adData.onClosed();
        }
    }

    /** Takes the view off the screen and frees it; the close listener hears of it. */
    public void release(int place) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
        cachedBitmap = null;
        CloseListener listener = closeListener;
        closeListener = null;
        if (listener != null) {
            listener.onClose();
        }
    }
}
