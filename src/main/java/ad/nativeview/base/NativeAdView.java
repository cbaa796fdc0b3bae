/*
 * Prepares a native ad's creative from its placement and shows it, either in a given AdContainer
 * or through the AdManager2 singleton. setAdResources picks the creative: a ready ad view, an
 * already loaded icon bitmap, or an image fetched from a URL with ImageLoader. Each path that gets
 * a creative sets the inherited hasClosed flag, which loadAd needs before it renders. renderAd
 * sends the show and impression reports and then attaches the view. Missing images and load
 * failures are reported on adData by sourceId: a value other than -1 uses instance reporting, -1
 * uses the static AdData.report.
 */
package ad.nativeview.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.hdrqjh.mi.R;

import ads.banner.tracking.LogUtils;
import ads.banner.view.AdViewBase;
import ads.banner.view.AdViewBinder;
import ads.banner.view.BannerAdView;
import app.image.loader.ImageLoader;
import app.toast.DensityUtils;
import ad.manager.core.AdContainer;
import ad.manager.core.AdData;
import ad.manager.core.AdManager2;

import java.util.List;

public abstract class NativeAdView extends BaseNativeAdView {


    public NativeAdView(@NonNull Context context, BannerAdView parentView) {
        this(context, null, parentView);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, BannerAdView parentView) {
        this(context, attrs, 0, parentView);
    }

    /**
     * With auto-load on, resources are prepared right away with a null container, so a later
     * render attaches through AdManager2 instead of a container.
     */
    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, BannerAdView parentView) {
        super(context, attrs, defStyleAttr, parentView);
        if(isAutoLoad()){
            setAdResources(null);
        }
    }

    /**
     * Returns the first non-empty entry of the placement's image list, or placement.getPrice()
     * when the list is null, empty or has only empty strings; returns null without a placement.
     */
    public String getImageUrl() {
        if (placement == null) return null;
        List<String> images = placement.getImages();
        if (images != null && images.size() > 0) {
            for (String image : images) {
                if (!TextUtils.isEmpty(image)) {
                    return image;
                }
            }
        }
        return placement.getPrice();
    }

    /**
     * The two bindings sit in separate try blocks, so a failure in bindViews, such as root layout
     * params that are not FrameLayout.LayoutParams, is logged and bindGroup still runs.
     */
    @Override
    public void setViewBinder(AdViewBinder adViewBinder) {
        try {
            placement.bindViews(adViewBinder, childViews, (FrameLayout.LayoutParams) adViewBinder.getRoot().getLayoutParams());
        } catch (Exception e) {
            LogUtils.logDebugWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 237), Base64DecryptUtils.decrypt(new byte[]{}, 248), e);
        }

        try {
            placement.bindGroup((ViewGroup) adViewBinder.getRoot(), childViews, adViewBinder.getRoot().getLayoutParams());
        } catch (Exception e) {
            LogUtils.logDebugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 233), Base64DecryptUtils.decrypt(new byte[]{}, 21), e);
        }
    }

    /**
     * Negative values are replaced, but zero and positive values are kept as they are: -5 becomes
     * 1000, while 0 stays 0.
     */
    public int getPriority(AdData adData) {
        int priority = adData.getIntParam(Base64DecryptUtils.decrypt(new byte[]{}, 209));
        // Fall back to 1000 when no priority is set
        if (priority < 0) {
            priority = 1000;
        }
        return priority;
    }

    /**
     * Reporting is skipped when adData is null, but the view is still attached.
     */
    @Override
    public void renderAd(AdContainer container, String pos) {


        if (adData != null) {
            adData.reportShow();
            adData.reportImpression();
            // For a sourceId other than -1, display is reported only when the compared parameter
            // differs from the fixed value, ignoring case.
            if (adData.getSourceId() != -1) {
                if (!Base64DecryptUtils.decrypt(new byte[]{}, 253).equalsIgnoreCase(adData.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 71)))) {
                    adData.reportDisplay();
                }
            } else {
                AdData.report(adData.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 77)), AdData.ReportType.SHOW, adData.getReportData());
            }
        }

        // Attach errors are logged and not rethrown, so the reports above are already sent even
        // when attaching fails.
        try {
            if (container != null) {
                container.addADView(NativeAdView.this, pos);
            } else {
                AdManager2.getInstance().attachView(NativeAdView.this, pos);
            }
        } catch (Exception e) {
            LogUtils.logDebugWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 136), HexDecryptUtils.decrypt(new byte[]{}, 91), e);
        }
    }

    public void loadImage(String imageUrl, ImageLoader.ImageLoadCallback adImageLoadCallback) {
        ImageLoader.getDefault().loadBitmap(getContext(), imageUrl, adImageLoadCallback);
    }

    /**
     * Without a bitmap, the view gets a solid background colour as a placeholder.
     */
    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(Base64DecryptUtils.decrypt(new byte[]{}, 29));


        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 195)));
        }
        return imageView;
    }

    /**
     * Renders only after setAdResources has found a creative and set hasClosed; otherwise the call
     * has no effect.
     */
    @Override
    public void loadAd(AdContainer container) {
        if (hasClosed) {
            if (viewBinder != null) {
                setViewBinder(viewBinder.build());
            }
            renderAd(container, getAdType());
        }
    }

    /**
     * The ready-view and cached-icon paths only prepare the view and do not render, so loadAd must
     * follow. The image-download path renders by itself once the bitmap arrives.
     */
    @Override
    public void setAdResources(AdContainer container) {
        View adView = placement.getAdView();
        if (null != adView) {
            // A View can have only one parent, so it is detached before it is reattached
            // elsewhere.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            //计入hasClosed。
            hasClosed = true;
            setMediaViewParams(adView);
        } else {
            // The URL is computed before the icon check, but it is only used when no icon bitmap
            // is cached.
            String iconUrl = getImageUrl();

            if (placement.getIcon() != null) {
                hasClosed = true;
                setImageViewParams(placement.getIcon());
            } else if (TextUtils.isEmpty(iconUrl)) {
                if (adData.getSourceId() != -1) {
                    adData.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 134), Base64DecryptUtils.decrypt(new byte[]{}, 107), "", "");
                } else {
                    AdData.report(adData.getParam(HexDecryptUtils.decrypt(new byte[]{}, 70)), AdData.ReportType.FAIL, adData.getReportData());
                }
                return;
            } else {
                loadImage(iconUrl, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onSuccess(String imageUrl, Bitmap bitmap) {
                        if (adData == null) {
                            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 226), HexDecryptUtils.decrypt(new byte[]{}, 99));
                            return;
                        }
                        // A null or recycled bitmap cannot be shown, so either case is reported as
                        // an error and nothing is rendered.
                        if (bitmap == null) {
                            adData.reportError(HexDecryptUtils.decrypt(new byte[]{}, 217), HexDecryptUtils.decrypt(new byte[]{}, 246), "", "");
                            return;
                        }
                        if (bitmap.isRecycled()) {
                            adData.reportError(HexDecryptUtils.decrypt(new byte[]{}, 93), Base64DecryptUtils.decrypt(new byte[]{}, 116), "", "");
                            return;
                        }
                        // The bitmap is cached on the placement, so a later setAdResources call
                        // takes the icon branch and skips the download.
                        placement.setIcon(bitmap);
                        //计入hasClosed。
                        hasClosed = true;
                        setImageViewParams(bitmap);
                        if (viewBinder != null) {
                            setViewBinder(viewBinder.build());
                        }
                        renderAd(container, getAdType());
                    }


                    @Override
                    public void onFailure(String imageUrl, String errorMsg) {
                        if (adData == null) {
                            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 30), HexDecryptUtils.decrypt(new byte[]{}, 184));
                            return;
                        }

                        if (adData.getSourceId() != -1) {
                            adData.reportError(HexDecryptUtils.decrypt(new byte[]{}, 196), errorMsg, "", "");
                        } else {
                            AdData.report(adData.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 27)), AdData.ReportType.FAIL, adData.getReportData());
                        }
                    }
                });
            }
        }
    }


    public void setDownloadListener(TextView downloadView) {

        // Installs an AdTarget on the placement that overrides none of its members.
        placement.setTarget(new AdViewBase.AdTarget() {

        });
    }

    public void setGGLogo(LinearLayout linearLayout) {
        if (placement == null) return;
        // The call-to-action label is added before the logo, so it appears first in the layout.
        if (!TextUtils.isEmpty(placement.getCallToAction())) {
            TextView sourceText = new TextView(getContext());
            sourceText.setId(R.id.tv_source);
            sourceText.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 98)));
            sourceText.setText(placement.getCallToAction());
            sourceText.setPadding(DensityUtils.dpToPx(getContext(), 5), 0, DensityUtils.dpToPx(getContext(), 5), 0);
            sourceText.setGravity(Gravity.CENTER);
            sourceText.setTextColor(Color.WHITE);
            sourceText.setTextSize(10);
            sourceText.setText(placement.getCallToAction());
            linearLayout.addView(sourceText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        }

        // The logo is 15dp tall, and its width keeps the bitmap's aspect ratio with integer
        // division. For example, a 200x100 bitmap at density 2 gives a height of 30px and a width
        // of 200*30/100 = 60px.
        int sliderLogoHeight = DensityUtils.dpToPx(getContext(), 15);
        int sliderLogoWidth;
        ImageView sliderLogoImage = new ImageView(getContext());
        if (placement.getImage() != null) {
            sliderLogoWidth = placement.getImage().getWidth() * sliderLogoHeight / placement.getImage().getHeight();
            sliderLogoImage.setImageBitmap(placement.getImage());
        } else {
            // Without a placement image, the logo uses a bundled drawable at a fixed width of
            // 30dp.
            sliderLogoWidth = DensityUtils.dpToPx(getContext(), 30);
            sliderLogoImage.setImageResource(R.drawable.hw);
        }
        sliderLogoImage.setId(R.id.sl);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(sliderLogoWidth, DensityUtils.dpToPx(getContext(), 15));
        layoutParams.leftMargin = DensityUtils.dpToPx(getContext(), 10);
        linearLayout.addView(sliderLogoImage, layoutParams);
    }
}
