/*
 * Builds a native ad view from three children created in initViews: a container for the ad's
 * picture or media, a title text taken from the placement, and a layout for the ad logo. Whichever
 * of setImageViewParams or setMediaViewParams the base class calls puts the content into the
 * container and fills the logo layout. The ad type is read from the placement's ad data.
 */
package sdk.core.ads.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.nativeview.base.NativeAdView;
import ads.banner.view.AdViewBinder;
import ads.banner.view.BannerAdView;

import com.jh.hdrqjh.mi.R;

/**
 * The plain native ad view (also the embedded one): the ad's image or media view with its title and the ad logo
 * over it, sized by its container.
 */
public class NativeDefaultAdView extends NativeAdView {
    public FrameLayout mediaContainer;
    public TextView titleView;
    public LinearLayout logoLayout;

    public NativeDefaultAdView(Context context, BannerAdView placement) {
        super(context, placement);
    }

    /**
     * Add order sets the stacking: the media container goes in first, filling the view, and the
     * title and logo are added after it, so they are drawn over it at bottom left and bottom
     * right.
     */
    @Override
    public void initViews() {
        mediaContainer = new FrameLayout(getContext());
        mediaContainer.setId(R.id.kj8);
        titleView = new TextView(getContext());
        titleView.setId(R.id.g9e);
        titleView.setText(placement.getTitle());
        logoLayout = new LinearLayout(getContext());
        logoLayout.setId(R.id.o98);
        addView(mediaContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.LEFT));
        addView(logoLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
        // Only the media container and the title are added to childViews; the logo layout is not.
        childViews.add(mediaContainer);
        childViews.add(titleView);
        // The binder is built over this view with the resource ids assigned to the three children
        // above.
        viewBinder = new AdViewBinder.Builder(this).setStoreId(R.id.kj8).setIconId(R.id.g9e).setTitleId(R.id.o98);
    }

    @Override
    public String getAdType() {
        return placement.getAdData().getAdType();
    }

    /**
     * Each call adds another ImageView filling the container; nothing removes an earlier one.
     * setGGLogo then fills the logo layout.
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = createImageView(getContext(), bitmap);
        imageView.setId(R.id.jui);
        mediaContainer.addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        // The supplied media view is placed to fill the container, just as an image is, and the
        // logo is set the same way.
        mediaContainer.addView(mediaView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setGGLogo(logoLayout);
    }
}
