/*
 * Shows a native banner ad in one of two inflated layouts. The layout is chosen from the ad data's
 * style, and title, call-to-action and body text from the placement fill its views. initViews must
 * run first: it inflates the layout, binds the views, fills their text and hides the close button.
 * renderAd then reveals the close button after a delay and starts a looping pulse on the button
 * area. setImageViewParams or setMediaViewParams stacks a background image, a filter overlay, the
 * media and a logo row inside mediaContainer. close recycles the bitmap held in backgroundBitmap,
 * which one of these paths may store.
 */
package ads.banner.view2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.hdrqjh.mi.R;
import com.qvtyyw.AspectRatioLayout;

import app.image.loader.ImageLoader;
import ads.banner.tracking.LogUtils;
import ad.manager.core.AdContainer;
import ad.manager.core.AdData;
import ads.banner.view.AdViewBase;
import ads.banner.view.AdViewBinder;
import ads.banner.view.BannerAdView;
import ad.nativeview.base.NativeAdView;

public class NativeBannerAdView extends NativeAdView {

    // Views for ad display

    public TextView descriptionView;
    /**
     * Stack that receives the background layers, the media view and the logo row, in that drawing
     * order.
     */
    public AspectRatioLayout mediaContainer;
    public TextView titleView;

    /**
     * Starts invisible in initViews and is shown by renderAd.
     */
    public ImageView closeButton;
    /**
     * Created in code rather than inflated, and must be parented only once, so only one of the two
     * media setup methods can add it.
     */
    public LinearLayout logoLayout;
    public View containerView;
    public TextView ctaView;

    /**
     * Holds 16 or 17 once setupLayout has run, because any other style from adData is rewritten to
     * 16.
     */
    public int adStyle;
    /**
     * Owned by this view and recycled in close, whether it is the RGB_565 copy from
     * setImageViewParams or the bitmap loaded in fillMediaView.
     */
    public Bitmap backgroundBitmap;
    public int layoutResId;

    public NativeBannerAdView(@NonNull Context context, @NonNull BannerAdView adWrapper) {
        super(context, adWrapper);
    }


    /**
     * The ctaLabel argument is not read, and the listeners go on this view, the container and the
     * close button.
     */
    private void setViewListener(TextView ctaLabel) {

        // Swallow clicks on the ad view itself
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        placement.setTarget(new AdViewBase.AdTarget() {
        });
        // Measure and adjust layout
        containerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The cast needs the container's parent to supply FrameLayout.LayoutParams, or it
                // throws ClassCastException. This object is the container's own params, so the
                // writes below also pin the container to its measured pixel size.
                FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) containerView.getLayoutParams();
                int containerWidth = containerView.getWidth();
                int containerHeight = containerView.getHeight();

                View touchOverlay = containerView.findViewById(R.id.tac);

                int viewWidth = touchOverlay.getWidth();
                int viewHeight = touchOverlay.getHeight();

                // If the touch overlay is smaller in either dimension, it gets the container's
                // size and another layout pass follows. For a 1080x600 container and a 1080x400
                // overlay, it is resized to 1080x600, and on the next pass the else branch removes
                // the listener.
                if (viewWidth < containerWidth || viewHeight < containerHeight) {
                    containerParams.width = containerWidth;
                    containerParams.height = containerHeight;
                    touchOverlay.setLayoutParams(containerParams);
                } else {
                    // Remove listener after measurement
                    containerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // Handle close button click
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NativeBannerAdView.this.close();
            }
        });
    }

    @Override
    public boolean adjustLayout() {
        // Define layout parameters for full-size view
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Set gravity to center
        params.gravity = Gravity.CENTER;
        // Apply the layout parameters
        setLayoutParams(params);
        return true;
    }

    @Override
    public void renderAd(AdContainer adDataMap, String ggLogoUrl) {
        super.renderAd(adDataMap, ggLogoUrl);
        // The priority value is used as a delay in milliseconds before the close button appears,
        // so 1500 reveals it after 1.5 s, and zero or a negative value reveals it at once.
        int priority = getPriority(adData);

        if (priority > 0) {
            // A Handler with no argument binds to the calling thread's Looper, so renderAd must
            // run on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }, priority);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
        View aniView = containerView.findViewById(R.id.btn_layout);
        // Each animator runs 1.0, 0.8, 1.0 on a property whose name comes from the decrypt helper,
        // so the button area shrinks to 80% and returns in every cycle.
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(aniView, HexDecryptUtils.decrypt(new byte[]{}, 215), new float[]{1.0f, 0.8f, 1.0f});
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(aniView, Base64DecryptUtils.decrypt(new byte[]{}, 132), new float[]{1.0f, 0.8f, 1.0f});

        // Repeat both animations indefinitely
        firstAnimator.setRepeatCount(ValueAnimator.INFINITE);
        secondAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // Play both animations together
        AnimatorSet pingAnimation = new AnimatorSet();
        // Duration set on the set overrides each child's duration, so both properties complete one
        // dip-and-return per second, forever.
        pingAnimation.setDuration(1000); // 1 second per cycle
        pingAnimation.play(firstAnimator).with(secondAnimator);

        // Stored in the inherited animator field so code outside this method can reach the running
        // set.
        animator = pingAnimation;

        // Start animation
        animator.start();
    }

    /**
     * Changes text only when it is non-empty, exactly four characters long and adStyle is 16, by
     * inserting a fixed string after the second character, so "ABCD" becomes "AB" + inserted +
     * "CD". Anything else is returned unchanged, including null.
     */
    public final String decorateText(String text) {
        if (TextUtils.isEmpty(text) || (text.length() != 4) || adStyle != 16) {
            return text;
        }

        return text.substring(0, 2) + Base64DecryptUtils.decrypt(new byte[]{}, 31) + text.substring(2);
    }

    @Override
    public String getAdType() {
        // Returns a constant string from the decrypt helper, the same for every instance.
        return Base64DecryptUtils.decrypt(new byte[]{}, 250);
    }

    @Override
    public void close() {
        // The field is cleared only when this call recycles the bitmap, so a bitmap that was
        // already recycled stays referenced.
        super.close();
        if (backgroundBitmap != null) {
            if (!backgroundBitmap.isRecycled()) {
                backgroundBitmap.recycle();
                backgroundBitmap = null;
            }
        }
    }

    @Override
    public void initViews() {
        // Inflate appropriate layout based on ad style
        setupLayout();

        // Bind view ids for the ad
        containerView = findViewById(R.id.kxv);
        // The builder receives view ids that the fields below also look up, so each id names one
        // view used by both the binder and this class.
        AdViewBinder.Builder builder = new AdViewBinder.Builder(containerView);
        builder.setCtaId(R.id.u_v);
        builder.setStoreId(R.id.kj8);
        builder.setTitleId(R.id.o98);
        builder.setIconId(R.id.g9e);
        builder.setPriceId(R.id.o8_);
        viewBinder = builder;

        // Initialize other views
        // ---- Initialize close button ----
        closeButton = findViewById(R.id.gfy);
        // Initialize logo layout
        logoLayout = new LinearLayout(getContext());
        // descriptionView uses the id given to setIconId, mediaContainer the store id and
        // titleView the price id, so each field is the view the binder knows by that id.
        descriptionView = findViewById(R.id.g9e);
        mediaContainer = findViewById(R.id.kj8);
        titleView = findViewById(R.id.o8_);
        ctaView = findViewById(R.id.u_v);
        // Set layout properties
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The logo row takes the id that was also passed to setTitleId.
        logoLayout.setId(R.id.o98);
        // childViews gathers the container, media and CTA views, and the description view joins it
        // only when that view exists.
        childViews.add(containerView);
        childViews.add(mediaContainer);
        childViews.add(ctaView);
        // Set title text
        String titleText = !TextUtils.isEmpty(placement.getTitle()) ?
                placement.getTitle() : "";

        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        } else {
            // INVISIBLE rather than GONE keeps the title's space, so the layout does not shift
            // when the title is missing.
            titleView.setVisibility(View.INVISIBLE);
        }

        // Set CTA button text
        String ctaText = placement.getCallToAction();
        // Both the placement's text and the fallback pass through decorateText, so the
        // four-character rule applies to either.
        String ctaTextContent = !TextUtils.isEmpty(ctaText) ?
                decorateText(ctaText) : decorateText(HexDecryptUtils.decrypt(new byte[]{}, 139));
        ctaView.setText(ctaTextContent);
        // Set description if available
        if (descriptionView != null) {
            String descriptionText = !TextUtils.isEmpty(placement.getBody()) ?
                    placement.getBody() : HexDecryptUtils.decrypt(new byte[]{}, 197);
            descriptionView.setText(descriptionText);
            childViews.add(descriptionView);
        }

        // Register view listeners

        setViewListener(ctaView);
        // Hide close button initially
        closeButton.setVisibility(View.INVISIBLE);
    }

    /**
     * With a bitmap, it stacks an image view and the zzn overlay at once. Without one, it either
     * loads the image from getImageUrl into an empty image view or falls back to a flat color.
     */
    public final void fillMediaView(AspectRatioLayout layout, Bitmap icon) {

        ImageView bgImage = null;
        if (icon != null) {
            bgImage = createImageView(getContext(), icon);
            layout.addView(bgImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ImageView filterOverlay = new ImageView(getContext());
            filterOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
            filterOverlay.setImageResource(R.drawable.zzn);
            layout.addView(filterOverlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        } else {
            final String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The image view is added before loading so the overlay already sits above it, and
                // the callback only has to set the bitmap.
                final ImageView finalBgImage = bgImage = createImageView(getContext(), null);
                layout.addView(bgImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                ImageView filterOverlay = new ImageView(getContext());
                filterOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
                filterOverlay.setImageResource(R.drawable.zzn);
                layout.addView(filterOverlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                loadImage(imageUrl, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // A null adData when the load finishes means the ad no longer has data, so
                        // the result is dropped.
                        if (getAdData(NativeBannerAdView.this) == null) {
                            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 218));
                            return;
                        }
                        if (bitmap == null) {
                            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 142), HexDecryptUtils.decrypt(new byte[]{}, 8));
                            layout.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 35)));
                            return;
                        }
                        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 222), Base64DecryptUtils.decrypt(new byte[]{}, 233));
                        // Storing the loaded bitmap in backgroundBitmap means close will recycle
                        // it along with the view.
                        setBackgroundBitmap(NativeBannerAdView.this, bitmap);
                        finalBgImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailure(String url, String errorMessage) {
                        // Same check as onSuccess, made through the second accessor, which returns
                        // the same field.
                        if (getAdDataAlias(NativeBannerAdView.this) == null) {
                            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 90), HexDecryptUtils.decrypt(new byte[]{}, 126));
                            return;
                        }
                        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 150), HexDecryptUtils.decrypt(new byte[]{}, 82) + errorMessage);
                        layout.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 236)));
                    }
                });
            } else {
                layout.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 105)));
            }
        }

        // Logs as soon as the views are added, before any asynchronous load has finished.
        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 226), Base64DecryptUtils.decrypt(new byte[]{}, 51));
    }

    /**
     * Style 16 and unknown styles use layout i6p and style 17 uses ie1. An unknown style is also
     * reported through adData.reportError and stored as 16.
     */
    public final void setupLayout() {
        adStyle = adData.getStyle();

        switch (adStyle) {
            case 16:
                layoutResId = R.layout.i6p;
                break;
            case 17:
                layoutResId = R.layout.ie1;
                break;
            default:
                adStyle = 16;
                adData.reportError(HexDecryptUtils.decrypt(new byte[]{}, 37), Base64DecryptUtils.decrypt(new byte[]{}, 240));
                layoutResId = R.layout.i6p;
                break;
        }

        // Add the layout to view
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Inflating with a null root drops the XML root's layout params, so the params built above
        // decide the size: full width, content height, centered.
        addView(LayoutInflater.from(getContext()).inflate(layoutResId, null), layoutParams);

        // Set default background color
        setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 183)));
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Create and configure media view
        ImageView mediaView = new ImageView(this.getContext());
        mediaView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mediaView.setImageBitmap(bitmap);
        mediaView.setId(R.id.jui);

        // Set layout parameters for media view
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mediaParams.gravity = Gravity.CENTER;

        // Handle background bitmap
        Bitmap bgBitmap;

        // Bitmap.copy returns null if the copy fails, and fillMediaView then takes its image URL
        // path. The copy, not the caller's bitmap, is the one close recycles.
        bgBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        backgroundBitmap = bgBitmap;
        // Background layers are added before the media view so they draw beneath it.
        fillMediaView(mediaContainer, bgBitmap);
        // Add media view to container

        mediaContainer.addView(mediaView, mediaParams);

        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Added last so the logo row draws on top at the bottom right corner, after which
        // setGGLogo fills it.
        mediaContainer.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mediaParams.gravity = Gravity.CENTER;
        // Fixes the container's ratio at 1.6 before any layers are added, and the value is logged.
        mediaContainer.setRatio(1.6f);
        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 58) + 1.6f);

        // The placement's icon becomes the background; a null icon sends fillMediaView to its URL
        // or color fallback.
        fillMediaView(mediaContainer, this.placement.getIcon());

        if (mediaView instanceof ConstraintLayout){
            // Added without new params so a ConstraintLayout keeps any layout params it already
            // has instead of the centered full-size ones.
            mediaContainer.addView(mediaView);
        }else{
            mediaContainer.addView(mediaView, mediaParams);

        }

        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaContainer.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);
    }

    /**
     * Sets and returns the field so the image-load callback can store its bitmap.
     */
    public static Bitmap setBackgroundBitmap(NativeBannerAdView adView, Bitmap value) {
        adView.backgroundBitmap = value;
        return value;
    }

    /**
     * Both accessors return adData, letting the load callbacks check whether the ad still has
     * data.
     */
    public static AdData getAdData(NativeBannerAdView adView) {
        return adView.adData;
    }

    public static AdData getAdDataAlias(NativeBannerAdView adView) {
        return adView.adData;
    }

    public static View getContainerView(NativeBannerAdView adView) {
        return adView.containerView;
    }

    public static ImageView getCloseButton(NativeBannerAdView adView) {
        return adView.closeButton;
    }

}
