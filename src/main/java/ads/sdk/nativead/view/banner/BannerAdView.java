/*
 * Builds and drives a banner ad view whose layout depends on the numeric style from adData. Styles
 * 9, 10 and 11 get a bare frame holding the placement's own ad view and a small close button.
 * Every other style inflates a layout with title, description, call-to-action button, logo and an
 * aspect-ratio media area. bindAd runs after initViews: adjustLayout sizes the view and returns
 * whether the style is a text style, which picks between loading the ad and rendering it at once.
 * The backgroundBitmap field is shared by the image callbacks and close(), which recycles it.
 */
package ads.sdk.nativead.view.banner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.hdrqjh.mi.R;
import com.qvtyyw.AspectRatioLayout;

import app.toast.DensityUtils;
import app.image.loader.ImageLoader;
import ads.banner.tracking.LogUtils;
import ad.manager.core.AdContainer;
import ad.manager.core.AdData;
import ads.banner.view.AdViewBinder;
import ad.nativeview.base.NativeAdView;

public class BannerAdView extends NativeAdView {
    /**
     * Aspect-ratio frame that holds background, overlay and creative layers; it is null in styles
     * 9 to 11, where no layout is inflated.
     */
    public AspectRatioLayout mediaView;
    /**
     * Style code read from adData in initViews. Later steps such as adjustLayout and renderAd
     * depend on which views that choice created.
     */
    public int layoutStyle;
    /**
     * Height in pixels computed by adjustLayout from the style's dp height.
     */
    public int viewHeight;
    public ViewGroup container;

    public TextView ctaButton;
    public ImageView closeButton;
    public LinearLayout logoView;
    /**
     * Bitmap owned by this view: either the RGB_565 copy made in setImageViewParams or the bitmap
     * from a successful async load. close() recycles it.
     */
    public Bitmap backgroundBitmap;

    public TextView titleView;
    public TextView descriptionView;

    public BannerAdView(Context context, ads.banner.view.BannerAdView adView) {
        super(context, adView);
        HexDecryptUtils.decrypt(new byte[]{}, 7);
    }

    @Override
    public void initViews() {
        // The style must be read before branching, since it decides which view tree exists.
        // titleView, descriptionView and ctaButton stay null in styles 9 to 11.
        layoutStyle = adData.getStyle();

        if (layoutStyle == 9 || layoutStyle == 10 || layoutStyle == 11){
            addCloseButton();
        }else {
            initViews2();
        }

        // The view registers itself in the inherited childViews list.
        childViews.add(this);
        bindListeners();
    }

    public final void initViews2() {
        // Inflated with a null parent, so the layout's own root params are dropped and explicit
        // MATCH_PARENT params are set when it is added.
        container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.h6w,null);
        addView(container,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        titleView = findViewById(R.id.l9s);
        descriptionView = findViewById(R.id.cu2);
        closeButton = findViewById(R.id.vc9);
        logoView = findViewById(R.id.o98);
        mediaView = findViewById(R.id.kj8);

        View inside = findViewById(R.id.e_b);

        AdViewBinder.Builder builder = new AdViewBinder.Builder(container);
        builder.setStoreId(R.id.kj8);
        builder.setTitleId(R.id.o98);
        viewBinder = builder;

        // Default call-to-action text, replaced below when the placement supplies a non-empty one.
        String cta = Base64DecryptUtils.decrypt(new byte[]{}, 231);
        if(!TextUtils.isEmpty(placement.getCallToAction())) {
            cta = placement.getCallToAction();
        }

        if(!TextUtils.isEmpty(placement.getTitle())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(placement.getTitle());
        }else {
            titleView.setVisibility(GONE);
        }
        if(!TextUtils.isEmpty(placement.getDescription())) {
            descriptionView.setVisibility(VISIBLE);
            descriptionView.setText(placement.getDescription());
        }else {
            descriptionView.setVisibility(GONE);
        }
        // An empty title still leaves the title row visible, with fallback text, overriding the
        // GONE set above.
        if (TextUtils.isEmpty(placement.getTitle())){
            titleView.setVisibility(VISIBLE);
            titleView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 112));
        }

        ViewGroup.LayoutParams lp = inside.getLayoutParams();
        // Style 4 uses a different CTA button, and the wrapping view stretches to full width.
        // Other styles use the second button and let the wrapper wrap its content.
        if(layoutStyle == 4) {
            ctaButton = findViewById(R.id.c4i);
            viewBinder.setCtaId(R.id.c4i);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }else {
            ctaButton = findViewById(R.id.u_v);
            viewBinder.setCtaId(R.id.u_v);
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        ctaButton.setVisibility(VISIBLE);
        ctaButton.setText(cta);
        // Layout params are written back after the width change so the new width takes effect.
        inside.setLayoutParams(lp);


        String adnet = adData.getSourceLabel();
        if (!TextUtils.isEmpty(adnet)){
            // Only when the source label equals this fixed string is the close button pinned to
            // the parent's right edge. The cast requires the close button to sit in a
            // RelativeLayout.
            if(Base64DecryptUtils.decrypt(new byte[]{}, 244).equals(adnet)){
                ((RelativeLayout.LayoutParams)closeButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT,closeButton.getId());
            }
        }
    }

    /**
     * Fills the media frame with a background in one of three ways: a given bitmap drawn at once,
     * an image loaded from the URL later, or a plain colour when there is no URL. The image layers
     * are added before the caller adds its creative, so the creative draws on top of them.
     */
    public final void fillMediaView(AspectRatioLayout adView, Bitmap icon) {
        if(icon != null) {
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 11), Base64DecryptUtils.decrypt(new byte[]{}, 94));

            int w = icon.getWidth();
            int h = icon.getHeight();

            // Synchronous path: the bitmap fills the frame with CENTER_CROP, and the overlay is
            // stacked above it because FrameLayout draws later children on top.
            ImageView backgroundView = createImageView(getContext(), icon);
            backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            adView.addView(backgroundView, params);

            // overlay drawn on top of the background image
            ImageView silk = new ImageView(getContext());
            silk.setScaleType(ImageView.ScaleType.FIT_XY);
            silk.setImageResource(R.drawable.zzn);
            adView.addView(silk, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 167), HexDecryptUtils.decrypt(new byte[]{}, 131));

                // Async path: an empty image view is added first, so the layer order is already
                // fixed when the bitmap arrives.
                ImageView backgroundView = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                adView.addView(backgroundView, params);

                ImageView silk = new ImageView(getContext());
                silk.setScaleType(ImageView.ScaleType.FIT_XY);
                silk.setImageResource(R.drawable.zzn);
                adView.addView(silk, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                ImageLoader.ImageLoadCallback callback =  new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // The callback can run after the view has been used. A null adData stops
                        // it before any view is touched.
                        AdData adData = getAdTargetForCta(BannerAdView.this);
                        if(adData == null) {
                            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 170), HexDecryptUtils.decrypt(new byte[]{}, 10));
                            return;
                        }

                        // A successful load with no bitmap falls back to a background colour.
                        // Otherwise the bitmap is stored in backgroundBitmap first, so close() can
                        // recycle it, and is then shown.
                        if (bitmap == null) {
                            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 207), Base64DecryptUtils.decrypt(new byte[]{}, 165));
                            adView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 118)));
                        } else{
                            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 234), HexDecryptUtils.decrypt(new byte[]{}, 235));
                            setBackgroundBitmap(BannerAdView.this, bitmap);
                            backgroundView.setImageBitmap(getBackgroundBitmap(BannerAdView.this));
                        }
                    }
                    @Override
                    public void onFailure(String url, String reason) {
                        AdData adData = getAdTarget(BannerAdView.this);
                        if(adData == null) {
                            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 134));
                            return;
                        }

                        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 188),Base64DecryptUtils.decrypt(new byte[]{}, 182) + reason);
                        // On a load failure the failure reason is logged and the frame gets a
                        // solid colour instead of an image.
                        adView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 139)));
                    }
                };
                // The result arrives in the callback; this method returns before the image is set.
                loadImage(imageUrl, callback);
            }else {
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 108), HexDecryptUtils.decrypt(new byte[]{}, 22));
                adView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 25)));
            }
        }

        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 226), Base64DecryptUtils.decrypt(new byte[]{}, 12));
    }

    /**
     * Builds the minimal view tree for styles 9 to 11. ctaButton, titleView, descriptionView and
     * mediaView are left unset here.
     */
    public final void addCloseButton() {
        container = new FrameLayout(getContext());
        addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        AdViewBinder.Builder builder = new AdViewBinder.Builder(container);
        builder.setStoreId(R.id.kj8);
        // Only a store id is bound. It matches the id given to the frame that wraps the
        // placement's ad view below.
        viewBinder = builder;

        // 18dp is the close button's side length.
        int contentSize = DensityUtils.dpToPx(getContext(), 18.0F);
        if(placement.getAdView() != null) {
            View view = placement.getAdView();
            try {
                // A View can have only one parent, and adding one that still has a parent throws
                // IllegalStateException. It is detached first, with any failure only logged.
                if (view.getParent() != null) {
                    ((ViewGroup) (view.getParent())).removeView(view);
                }
            }catch (Throwable e){e.printStackTrace();}

            FrameLayout mediaView = new FrameLayout(getContext());
            // The wrapper takes the store id so the binder can find it.
            mediaView.setId(R.id.kj8);
            int width = DensityUtils.dpToPx(getContext(),2.0F);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,width);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.leftMargin = contentSize/2;
            layoutParams.topMargin = contentSize/2;
            mediaView.addView(view);
            container.addView(mediaView,layoutParams);
        }


        // The close button is added last, so it draws above the ad view in the frame's top-left
        // corner.
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(contentSize,contentSize);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        container.addView(closeButton,lp);
    }

    /**
     * Called at the end of initViews, after either branch has run, so null checks cover the views
     * that a style did not create.
     */
    public final void bindListeners() {
        if(closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }

        // An empty listener makes the whole view clickable. Taps on areas with no child handler
        // are consumed here and do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        if(ctaButton != null) {
            // The CTA button gets the inherited download listener. Styles 9 to 11 have no CTA
            // button, so it is skipped for them.
            setDownloadListener(ctaButton);
        }
    }

    @Override
    public void setMediaViewParams(View banner) {
        // Fixed 1.6 width-to-height ratio for this path, unlike setImageViewParams, which takes
        // the ratio from the bitmap.
        float adWidth = 1.6F;
        mediaView.setRatio(adWidth);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtils.dpToPx(getContext(), 4.0F);
        params.gravity = Gravity.CENTER;
        // The background is filled before the banner is added, so the banner sits on top, 4dp in
        // from the right edge.
        fillMediaView(mediaView,placement.getIcon());
        mediaView.addView(banner,params);

        setGGLogo(logoView);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.jui);


        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // The ratio is width over height, so a 1200x600 bitmap gives 2.0. Float division means a
        // zero height yields Infinity, or NaN for a 0x0 bitmap, rather than an exception.
        float adWidth = (float) w / h;
        mediaView.setRatio(adWidth);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        // A mutable RGB_565 copy is made and kept in backgroundBitmap, where close() will recycle
        // it. The bitmap passed in is not recycled here.
        Bitmap rgbBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        backgroundBitmap= rgbBitmap;
        fillMediaView(mediaView,rgbBitmap);
        mediaView.addView(imageView,params);

        // With the non-null copy, fillMediaView adds two layers and the creative adds a third, so
        // this count is at least 3.
        int childCount = mediaView.getChildCount();
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 181), Base64DecryptUtils.decrypt(new byte[]{}, 107) + childCount);

        setGGLogo(logoView);
    }
    @Override
    public void close() {
        super.close();
        // The isRecycled check and the reset to null keep a second close() from recycling again.
        if(backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    public void renderAd(AdContainer placement, String adType) {
        super.renderAd(placement, adType);
        // Styles 9 to 11 never create a CTA button, so they get no animation.
        if(ctaButton == null) {
            return;
        }

        // endless pulse on the call-to-action button
        AnimatorSet animatorSet = new AnimatorSet();
        // The two animators act on the properties named by the decrypt calls. Each goes 1 to 0.8
        // and back, and repeats forever.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ctaButton, HexDecryptUtils.decrypt(new byte[]{}, 2), 1, 0.8f, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ctaButton, HexDecryptUtils.decrypt(new byte[]{}, 117), 1, 0.8f, 1);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        // The set's 1000 ms duration applies to both animators, so each pulse cycle lasts one
        // second.
        animatorSet.setDuration(1000);
        animatorSet.play(scaleX).with(scaleY);

        // Kept in the inherited animator field, so the running animation can still be reached
        // after this method returns.
        animator = animatorSet;
        animatorSet.start();
    }

    @Override
    public void bindAd(AdContainer placement) {
        // The view must not be attached yet. If it already has a parent, an error is reported and
        // binding stops.
        if (getParent() != null) {
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 231), HexDecryptUtils.decrypt(new byte[]{}, 227) + this);
            adData.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 230),HexDecryptUtils.decrypt(new byte[]{}, 194),"","");
            return;
        }

        // A true result (styles 1 to 4 and unknown styles) loads the ad. Styles 9 to 11 return
        // false, so the view is marked hasClosed and rendered at once with the built binder.
        if (adjustLayout()) {
            setAdResources(placement);
            loadAd(placement);
        } else {
            hasClosed = true;
            AdViewBinder.Builder builder = this.viewBinder;
            if (builder != null) {
                setViewBinder(builder.build());
            }
            renderAd(placement, getAdType());
        }
    }

    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 194);
    }


    //根据样式设置描述行数和广告高度
    @Override
    public boolean adjustLayout() {
        // Sets description line counts and the view height for each style, and returns whether the
        // style is a text style. For example, style 4 gets three description lines, a 150dp
        // height, and a true result. Styles 9 to 11 touch no text views, which matters because
        // those views are null there.
        int style = layoutStyle;
        int adHeightDp;
        boolean hasDescription = false;
        switch (style) {
            case 1:
                descriptionView.setLines(2);
                hasDescription = true;
                adHeightDp = 80;
                break;
            case 2:
                hasDescription = true;
                descriptionView.setLines(2);
                adHeightDp = 100;
                break;
            case 3:
                hasDescription = true;
                descriptionView.setLines(3);
                adHeightDp = 120;
                break;
            case 4:
                hasDescription = true;
                descriptionView.setLines(3);
                adHeightDp = 150;
                break;
            case 9:
                adHeightDp = 50;
                break;
            case 10:
                adHeightDp = 80;
                break;
            case 11:
                adHeightDp = 100;
                break;
            // Any unlisted style value gets one-line title and description, 50dp height, and
            // counts as a text style.
            default:
                titleView.setLines(1);
                descriptionView.setLines(1);
                adHeightDp = 50;
                hasDescription = true;
                break;
        }

        viewHeight = DensityUtils.dpToPx(getContext(), adHeightDp);

        // The computed height is applied here, replacing any params the caller set before bindAd.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight));
        return hasDescription;
    }

    /**
     * Static accessors let the anonymous image callback read and write this view's fields through
     * an explicit reference.
     */
    public static AdData getAdTargetForCta(BannerAdView banner) {
        return banner.adData;
    }

    public static Bitmap setBackgroundBitmap(BannerAdView banner, Bitmap backgroundBitmap) {
        banner.backgroundBitmap = backgroundBitmap;
        return backgroundBitmap;
    }

    public static AdData getAdTarget(BannerAdView banner) {
        return banner.adData;
    }

    public static Bitmap getBackgroundBitmap(BannerAdView banner) {
        return banner.backgroundBitmap;
    }
}
