/*
 * Builds and sizes a native ad card that sits inside a FrameLayout parent. initViews picks one of
 * seven layout resources from the ad data's layout type, reads the screen size, inflates the
 * layout, fills in the title, description, call-to-action and icon, and records their ids on an
 * AdViewBinder builder. adjustLayout then reads width and margins from the ad's parameters, fits
 * the card to the screen, resizes child views for the layout type, and writes the final geometry
 * back to the ad data. renderAd reveals the close button, and the two media setters fill the media
 * area through addCoverImage. adjustLayout depends on screenWidth, screenHeight and the views
 * bound in initViews: while the screen fields are still zero, any positive top margin fails its
 * first check.
 */
package ads.banner.view2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.jh.hdrqjh.mi.R;
import com.qvtyyw.AspectRatioLayout;

import app.image.loader.ImageLoader;
import ads.banner.tracking.LogUtils;
import app.toast.DensityUtils;
import ads.banner.view.AdViewBinder;
import ads.banner.view.BannerAdView;
import ad.nativeview.base.NativeAdView;
import ad.manager.core.AdContainer;

public class NativeAdCardView extends NativeAdView{

    /**
     * Hidden in initViews and made visible by renderAd; clicking it calls close().
     */
    public ImageView closeView;

    /**
     * Inflated without a parent in initViews, then added to this view so it fills it.
     */
    public ViewGroup rootView;
    /**
     * Receives the cover image, the mask overlay and the creative, stacked in the order they are
     * added.
     */
    public AspectRatioLayout mediaView;
    public TextView descriptionView;
    public TextView actionButton;
    public ImageView iconView;
    public TextView titleView;
    public LinearLayout logoLayout;
    /**
     * Pixel geometry of the screen and the card, plus the chosen layout resource and layout type,
     * which is 0 to 6 after selectLayout.
     */
    public int screenWidth, screenHeight, viewWidth, viewHeight, marginLeft, topMargin, layoutResId, layoutType;

    public NativeAdCardView(@NonNull Context context, @NonNull BannerAdView bannerAdView) {
        super(context, bannerAdView);
    }
    /**
     * Any layout type outside 0 to 6 is reset to 0 with the layout-0 resource, so later switches
     * on layoutType only ever see 0 to 6.
     */
    public final void selectLayout() {
        layoutType = adData.getLayoutType();
        switch (layoutType) {
            case 0:
                layoutResId = R.layout.ml5;
                break;
            case 1:
                layoutResId = R.layout.ubh;
                break;
            case 2:
                layoutResId = R.layout.l_o;
                break;
            case 3:
                layoutResId = R.layout.tux;
                break;
            case 4:
                layoutResId = R.layout.h8b;
                break;
            case 5:
                layoutResId = R.layout.yuu;
                break;
            case 6:
                layoutResId = R.layout.lxq;
                break;
            default:
                layoutType = 0;
                layoutResId = R.layout.ml5;
                break;
        }
    }

    // Reads size and position from the ad config and fits the card into the screen
    @Override
    public boolean adjustLayout() {
        // A missing or non-numeric parameter makes Integer.parseInt throw NumberFormatException,
        // which lands in the catch below: an error is reported and false is returned.
        try {
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 0x30), HexDecryptUtils.decrypt(new byte[]{}, 0xe7) + adData.getAdId());
            // Width, left margin and top margin are read as raw pixel counts and used directly in
            // the layout params.
            String size = adData.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 0xf8));
            viewWidth = Integer.parseInt(size);

            String margin = adData.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 0x9e));
            marginLeft = Integer.parseInt(margin);
            String top = adData.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 0xbd));
            topMargin = Integer.parseInt(top);

            // A card whose top edge lies below the bottom of the screen is rejected: an error is
            // reported, hasClosed is reset and false is returned.
            if (topMargin > screenHeight) {
                adData.reportError(HexDecryptUtils.decrypt(new byte[]{}, 0x7f), HexDecryptUtils.decrypt(new byte[]{}, 0xac), "", "");
                hasClosed = false;
                return false;
            } else if (viewWidth + topMargin > screenHeight) {
                viewWidth = screenHeight - topMargin;
                marginLeft = (screenWidth - viewWidth) / 2;
            }
            // The card is square here; layout types 1 and 3 change the height further down.
            viewHeight = viewWidth;

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = marginLeft;

            // Layout types 4 to 6 size the call-to-action button from the card width and derive
            // every text size from the button height.
            if (layoutType > 3 && layoutType < 7) {
                ViewGroup.LayoutParams actionParams = actionButton.getLayoutParams();
                int layoutWidth = actionParams.width;
                int layoutHeight = actionParams.height;
                switch (layoutType) {
                    case 4:
                        // Example: viewWidth 700 gives a button 300 wide and 133 high (integer
                        // division).
                        layoutWidth = viewWidth * 3 / 7;
                        layoutHeight = layoutWidth * 4 / 9;
                        break;
                    case 5:
                        // Layout 5 keeps the button width from the XML and limits only its height,
                        // to a sixth of the card height.
                        layoutHeight = viewHeight / 6;
                        break;
                    case 6:
                        try {
                            RelativeLayout.LayoutParams adIconParams = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
                            // The cast assumes the media view sits in a RelativeLayout. It is
                            // caught locally, so a failure here still lets the button sizing go
                            // on.
                            adIconParams.topMargin = viewHeight / 20;
                            mediaView.setLayoutParams(adIconParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        layoutWidth = viewWidth * 3 / 7;
                        layoutHeight = layoutWidth * 4 / 9;
                        break;
                }
                // The button height can only shrink, never grow, while its width is always
                // replaced.
                if (actionParams.height > layoutHeight) {
                    actionParams.height = layoutHeight;
                }
                actionParams.width = layoutWidth;
                // The text size is 2/5 of the final button height, passed through
                // DensityUtils.scaleSize. The button text is capped at 18, the description uses
                // the uncapped value, and the title is 5 larger.
                float textSize = DensityUtils.scaleSize(getContext(), actionParams.height * 2 / 5);
                actionButton.setTextSize(textSize > 18 ? 18 : textSize);
                actionButton.setLayoutParams(actionParams);
                descriptionView.setTextSize(textSize);
                // Same id as titleView; the null check covers layouts that lack a title.
                TextView nativeAdTitle = rootView.findViewById(R.id.g9e);
                if (nativeAdTitle != null) {
                    nativeAdTitle.setTextSize(textSize + 5);
                }
            } else {
                switch (layoutType) {
                    case 1:
                        // Layout 1 fills its parent. The fields are reset as well, so the extras
                        // written below report the screen size with zero margins, and the media
                        // keeps a 16:9 ratio.
                        layoutParams.width = LayoutParams.MATCH_PARENT;
                        layoutParams.height = LayoutParams.MATCH_PARENT;
                        layoutParams.topMargin = 0;
                        layoutParams.leftMargin = 0;
                        viewWidth = screenWidth;
                        viewHeight = screenHeight;
                        marginLeft = 0;
                        topMargin = 0;
                        mediaView.setRatio(16f / 9f);
                        break;
                    // Layout 2 keeps the square geometry computed above unchanged.
                    case 2:
                        break;
                    case 3:
                        // Height becomes 3/4 of the width (720 wide gives 540). The text sizes
                        // scale against a 720-pixel reference, so a 720-wide card gets a 40px
                        // title and 33px description.
                        layoutParams.height = viewHeight = layoutParams.width * 3 / 4;
                        if (titleView != null) {
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewWidth * 40 / 720);
                        }
                        if (descriptionView != null) {
                            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewWidth * 33 / 720);
                        }
                        if (actionButton != null) {
                            ViewGroup.LayoutParams actionParams = actionButton.getLayoutParams();
                            actionParams.width = viewWidth / 2;
                            // The button is half the card width and 110/598 of it in height; a
                            // 598-wide card gives 299x110. Its text is 40% of that height after
                            // scaleSize.
                            actionParams.height = viewWidth * 110 / 598;
                            actionButton.setTextSize(DensityUtils.scaleSize(getContext(), viewWidth * 110.0f / 598f) * 4f / 10f);
                            actionButton.setLayoutParams(actionParams);
                        }
                        ImageView img = rootView.findViewById(R.id.e5o);
                        // Loads the border drawable with Glide into the view with id e5o, which
                        // the layout is expected to contain.
                        Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(img);
                        break;
                    default:
                        if (titleView != null) {
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewWidth * 30 / 720);
                        }
                        if (descriptionView != null) {
                            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewWidth * 33 / 720);
                        }
                        if (iconView != null) {
                            ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
                            // The icon is a square of viewWidth * 54 / 720, so a 720-wide card
                            // gets a 54px icon.
                            iconParams.width = iconParams.height = viewWidth * 18 * 3 / 720;
                            iconView.setLayoutParams(iconParams);
                        }
                        if (actionButton != null) {
                            ViewGroup.LayoutParams actionParams = actionButton.getLayoutParams();
                            actionParams.width = viewWidth / 2;
                            actionParams.height = viewWidth * 110 / 598;
                            actionButton.setTextSize(DensityUtils.scaleSize(getContext(), viewWidth * 110.0f / 598f) * 4f / 10f);
                            actionButton.setLayoutParams(actionParams);
                        }
                        ImageView borderImage = rootView.findViewById(R.id.e5o);
                        Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(borderImage);
                        break;
                }
            }
            // These are FrameLayout params, so the card's parent must be a FrameLayout for the
            // margins to apply.
            setLayoutParams(layoutParams);

            // The final geometry is published as strings only after every override, so layout 1
            // reports full-screen values.
            adData.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 0x29), "" + viewWidth);
            adData.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 0xcb), "" + viewHeight);
            adData.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 0x23), "" + marginLeft);
            adData.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 0x5a), "" + topMargin);

            return true;
        } catch (Exception e) {
            adData.reportError(HexDecryptUtils.decrypt(new byte[]{}, 0xe0), HexDecryptUtils.decrypt(new byte[]{}, 0x77), "", "");
            LogUtils.logDebugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 0x98), HexDecryptUtils.decrypt(new byte[]{}, 0x86) + adData.getAdId() + Base64DecryptUtils.decrypt(new byte[]{}, 0x65), e);
            return false;
        }
    }

    @Override
    public void renderAd(AdContainer adContainer, String ip) {
        super.renderAd(adContainer, ip);
        int showCloseBtnTime = getPriority(adData);
        if (showCloseBtnTime > 0) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(View.VISIBLE);
                }
            }, showCloseBtnTime);
        } else {
            closeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 0x69);
    }

    /**
     * Holds either the RGB_565 copy made in setImageViewParams or a cover downloaded in
     * addCoverImage; close() recycles it.
     */
    public Bitmap cachedBitmap2;

    /**
     * Given a bitmap, it shows it center-cropped under a stretched mask. Without one, it falls
     * back to getImageUrl and adds an empty image view and the mask first, so the mask stays on
     * top when the download arrives later. With no URL either, only a background colour is set.
     */
    public final void addCoverImage(AspectRatioLayout aspectLayout,  Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.getWidth();
            bitmap.getHeight();
            ImageView imageView = createImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            aspectLayout.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            ImageView maskImageView = new ImageView(getContext());
            maskImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskImageView.setImageResource(R.drawable.zzn);
            aspectLayout.addView(maskImageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                aspectLayout.addView(imageView, layoutParams);

                ImageView maskImageView = new ImageView(getContext());
                maskImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskImageView.setImageResource(R.drawable.zzn);
                aspectLayout.addView(maskImageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                loadImage(imageUrl, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onSuccess(String imageUrl, Bitmap bitmap) {
                        // A result that arrives after adData has become null is only logged and
                        // leaves the views untouched.
                        if (adData == null) {
                            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 0xca), HexDecryptUtils.decrypt(new byte[]{}, 0x1c));
                            return;
                        }
                        // A successful load that returns a null bitmap is handled like a failure
                        // and gets the fallback background colour.
                        if (bitmap == null) {
                            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 0xef), HexDecryptUtils.decrypt(new byte[]{}, 0xff));
                            aspectLayout.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 0xfc)));
                        } else {
                            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 0xbe), Base64DecryptUtils.decrypt(new byte[]{}, 0xcd));
                            cachedBitmap2 = bitmap;
                            imageView.setImageBitmap(cachedBitmap2);
                        }
                    }

                    @Override
                    public void onFailure(String imageUrl, String error) {
                        if (adData == null) {
                            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 0x87), HexDecryptUtils.decrypt(new byte[]{}, 0xf1));
                            return;
                        }
                        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 0x83), Base64DecryptUtils.decrypt(new byte[]{}, 0xb9) + error);
                        aspectLayout.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 0x7c)));
                    }
                });
            } else {
                aspectLayout.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 0xa0)));
            }
        }
        // Logged on every path, including before any asynchronous load has finished.
        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 0x51), Base64DecryptUtils.decrypt(new byte[]{}, 0x5f));
    }

    @Override
    public void close() {
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 0xf5), Base64DecryptUtils.decrypt(new byte[]{}, 0xbc) + adData.getAdId());
        super.close();
        // Recycled after super.close(), then nulled so a second close() skips it.
        if (cachedBitmap2 != null && !cachedBitmap2.isRecycled()) {
            cachedBitmap2.recycle();
            cachedBitmap2 = null;
        }
    }

    @Override
    public void initViews() {
        selectLayout();
        // The screen size is read once here and kept in fields for adjustLayout's clamping.
        WindowManager wm = (WindowManager) getContext().getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 0xf5));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // Inflated with a null parent; its layout params are supplied by addView at the end.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutResId, null);
        closeView = rootView.findViewById(R.id.gfy);
        mediaView = rootView.findViewById(R.id.kj8);

        titleView = rootView.findViewById(R.id.g9e);
        descriptionView = rootView.findViewById(R.id.o8_);
        actionButton = rootView.findViewById(R.id.u_v);
        iconView = rootView.findViewById(R.id.zql);
        logoLayout = rootView.findViewById(R.id.o98);

        View nativeAdMediaContainer = rootView.findViewById(R.id.kxv);
        // The builder is stored in viewBinder before most ids are set, so later viewBinder calls
        // change this same builder.
        AdViewBinder.Builder builder = new AdViewBinder.Builder(rootView);
        builder.setStoreId(R.id.kj8);
        builder.setTitleId(R.id.o98);
        viewBinder = builder;

        if (iconView != null)
            builder.setRatingId(iconView.getId());

        mediaView.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);

        // The media container, the media view and, further down, the action button are collected
        // in the inherited childViews list.
        childViews.add(nativeAdMediaContainer);
        childViews.add(mediaView);

        // The icon loads asynchronously only when the layout has an icon view and a URL is given;
        // on failure the icon keeps its XML content.
        if (iconView != null && !TextUtils.isEmpty(placement.getIconUrl())) {
            loadImage(placement.getIconUrl(), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onSuccess(String imageUrl, Bitmap bitmap) {
                    if (adData == null) {
                        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 0xa6), Base64DecryptUtils.decrypt(new byte[]{}, 0x26));
                        return;
                    }
                    cachedBitmap = bitmap;
                    iconView.setImageBitmap(cachedBitmap);
                }

                @Override
                public void onFailure(String imageUrl, String error) {
                }
            });
        }

        // An empty title or call-to-action falls back to fixed text; an empty description becomes
        // an empty string.
        String title = !TextUtils.isEmpty(placement.getTitle()) ? placement.getTitle() : Base64DecryptUtils.decrypt(new byte[]{}, 0x92);
        String description = !TextUtils.isEmpty(placement.getDescription()) ? placement.getDescription() : "";
        String actionText = !TextUtils.isEmpty(placement.getCtaText()) ? placement.getCtaText() : Base64DecryptUtils.decrypt(new byte[]{}, 0xed);

        if (titleView != null) {
            titleView.setText(title);
            viewBinder.setIconId(titleView.getId());
        }
        // An empty description is replaced by the title, so the description view shows and is
        // bound whenever either text is present.
        if (!TextUtils.isEmpty(description) || !TextUtils.isEmpty(title)) {
            description = !TextUtils.isEmpty(description) ? description : title;
            if (descriptionView != null) {
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(description);
                viewBinder.setPriceId(descriptionView.getId());
            }
        }
        if (actionButton != null) {
            childViews.add(actionButton);
            actionButton.setText(actionText);
            viewBinder.setCtaId(R.id.u_v);
        }

        // Kept hidden until renderAd decides when to show it.
        closeView.setVisibility(View.INVISIBLE);
        bindClickListeners();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(rootView, layoutParams);
    }

    public final void bindClickListeners() {
        // Swallow clicks on the card itself
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        // Only layouts that have an action button get the download listener.
        if (actionButton != null)
            setDownloadListener(actionButton);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.jui);

        int cropImageWidth = bitmap.getWidth();
        int cropImageHeight = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        if (cropImageWidth < 150 || cropImageHeight < 150) {
            params.width = cropImageWidth;
            params.height = cropImageHeight;
        }

        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 0x12), Base64DecryptUtils.decrypt(new byte[]{}, 0x36) + layoutType + HexDecryptUtils.decrypt(new byte[]{}, 0x63) + mediaView.getRatio());

        Bitmap rgbBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // The copy is kept so that close() can recycle it; the bitmap passed in is not recycled
        // here.
        cachedBitmap2 = rgbBitmap;
        addCoverImage(mediaView, rgbBitmap);
        mediaView.addView(imageView, params);
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View v) {
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        addCoverImage(mediaView, placement.getCoverImage());
        mediaView.addView(v, param);
        setGGLogo(logoLayout);
    }

}
