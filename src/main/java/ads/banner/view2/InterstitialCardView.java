/*
 * Builds and lays out a card-style interstitial ad on top of NativeAdView. initViews picks a
 * layout from the ad's template id and inflates it into contentView, then finds the text, button,
 * close and media views, fills them from the placement, wires the clicks, measures the screen and
 * adds contentView to this view. The media arrives later through setImageViewParams (a bitmap) or
 * setMediaViewParams (a ready view). Both size the AspectRatioLayout and stack the image, an
 * overlay drawable and the logo strip inside it. Fields such as templateType, screenOrientation,
 * screenHeight and contentView are shared by all steps, so initViews must run before the media
 * setters and renderAd.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.toast.DensityUtils;
import app.image.loader.ImageLoader;
import ads.banner.tracking.LogUtils;
import ads.banner.tracking.StatusBarUtils;
import ad.manager.core.AdData;
import ad.manager.core.AdContainer;
import ads.banner.view.AdViewBinder;
import ads.banner.view.BannerAdView;
import ad.nativeview.base.NativeAdView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.hdrqjh.mi.R;
import com.ui.ripple.RippleView;
import com.qvtyyw.AspectRatioLayout;

import java.util.List;

/**
 * CardView 原生广告视图
 */
public class InterstitialCardView extends NativeAdView {
    
    // 上边距
    public int topMarginPx;
    // 布局逻辑
    public int screenOrientation;
    /**
     * Screen width in pixels, read from the display metrics in applyScreenOrientation and compared
     * with screenHeight to choose the orientation.
     */
    public int screenWidth;
    /**
     * Screen height in pixels; besides the orientation test, it is the start offset of the
     * template 15 slide-in animation.
     */
    public int screenHeight;
    /**
     * Counts pre-draw passes of the landscape resize listener; applyScreenOrientation resets it to
     * 0 and the listener removes itself once the count exceeds 1.
     */
    public int preDrawCount;
    /**
     * Template id taken from adData by selectLayoutByTemplate; an unknown id is replaced with 3,
     * while shared ids such as 10 or 24 keep their own value for the later per-template checks.
     */
    public int templateType;
    /**
     * Layout resource chosen for templateType and inflated into contentView.
     */
    public int layoutResId;

    /**
     * Ratio-keeping container (R.id.kj8) that holds the media layers and the logo strip; its ratio
     * is changed by the media setters and the landscape listener.
     */
    public AspectRatioLayout mediaLayout;
    // UI控件
    public TextView titleView;
    public TextView descView;
    public TextView buttonView; // 可能取自 RippleView 内部按钮
    /**
     * Close button; bindClickListeners and the size adjustments dereference it without a null
     * check, so every layout must contain R.id.gfy.
     */
    public View closeView;
    /**
     * Container (R.id.e7y) that adjustCloseIconSize hides as INVISIBLE; it is shown again after
     * the getPriority delay.
     */
    public FrameLayout adContainer;
    /**
     * Horizontal strip created in code rather than inflated; it is given the R.id.o98 id, which
     * the binder uses as its title id, and is added to the bottom-right corner of the media
     * layout.
     */
    public LinearLayout ggLogoLayout;

    /**
     * View R.id.kxv that wraps the card; it is the first click target, and in landscape its width
     * is recomputed to fit the media.
     */
    public View pulseView;
    /**
     * Root of the inflated template layout; it stays null until selectLayoutByTemplate runs.
     */
    public View contentView;
    /**
     * Optional hook asked on close; a result of 1 makes the close button call release(0) instead
     * of close().
     */
    public ChildViewCloseListener childCloseListener;

    /**
     * Only passes the arguments to the parent; the view tree is built later in initViews.
     */
    public InterstitialCardView(@NonNull Context context, @NonNull BannerAdView placement) {
        super(context, placement);
    }

    /**
     * Returns the cached viewBinder, or builds one over contentView with the same ids initViews
     * uses (kj8 is the media layout, g9e the title view, u_v the button, o8_ the description).
     * contentView must already be inflated.
     */
    public AdViewBinder.Builder getBuilder() {
        if (viewBinder != null) {
            return viewBinder;
        }
        AdViewBinder.Builder builder = new AdViewBinder.Builder(contentView);
        builder.setStoreId(R.id.kj8);
        builder.setTitleId(R.id.o98);
        builder.setCtaId(R.id.u_v);
        builder.setIconId(R.id.g9e);
        builder.setPriceId(R.id.o8_);
        viewBinder = builder;
        return builder;
    }

    public TextView getButtonView() {
        return buttonView;
    }

    /**
     * Returns the shared childViews list, which initViews fills in order with the pulse view, the
     * media layout, the body (when kept) and the button.
     */
    public List<View> getClickViewList() {
        return childViews;
    }

    public AspectRatioLayout getMediaLayout() {
        return mediaLayout;
    }

    /**
     * Optionally pushes the single child down by a top margin taken from an ad parameter. Two ad
     * styles wrap their content and all others fill the parent, always centered. The method always
     * returns true.
     */
    @Override
    public boolean adjustLayout() {
        // A non-empty parameter turns on the top margin; Integer.parseInt throws
        // NumberFormatException if the stored text is not a whole number.
        String minBottom = adData.getParam(HexDecryptUtils.decrypt(new byte[]{}, 24));
        if (!TextUtils.isEmpty(minBottom)) {
            topMarginPx = Integer.parseInt(adData.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 131)));
        }

        FrameLayout.LayoutParams params;

        String adStyle = adData.getAdStyle();
        if (adStyle.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 128)) ||
                adStyle.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 46))) {
            params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            );

        } else {
            // 其他样式：填满父布局
            params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            );
        }
        // Centering is applied in both size modes, so a wrapped card sits in the middle of its
        // parent.
        params.gravity = Gravity.CENTER;

        // The margin is applied only when contentView is the one child; the cast assumes that
        // child carries FrameLayout.LayoutParams, and the change takes effect with the
        // setLayoutParams call below, which triggers a new layout.
        if (getChildCount() == 1 && topMarginPx > 0) {
            View childAt = getChildAt(0);
            FrameLayout.LayoutParams childParams = (FrameLayout.LayoutParams) childAt.getLayoutParams();
            childParams.gravity= Gravity.CENTER_HORIZONTAL;
            childParams.topMargin = topMarginPx;
        }

        setLayoutParams(params);
        return true;

    }

    /**
     * Maps the template id to a layout resource. Several ids share a layout: 9/10, 11/12 and 13/14
     * pair up, 19 to 23 reuse the template 3 layout, and 24 to 26 reuse the 11/12 layout. Any
     * other id, including 16 to 18, is reported through adData.reportError and falls back to
     * template 3; for example, id 17 ends as templateType 3 with R.layout.kd3.
     */
    public final void selectLayoutByTemplate() {
        templateType = adData.getTemplateId();
        
        switch (templateType) {
            case 1:
                layoutResId = R.layout.jld;
                break;
            case 2:
                layoutResId = R.layout.w9l;
                break;
            case 3:
                layoutResId = R.layout.kd3;
                break;
            case 4:
                layoutResId = R.layout.b6q;
                break;
            case 5:
                layoutResId = R.layout.l__;
                break;
            case 6:
                layoutResId = R.layout.oyw;
                break;
            case 7:
                layoutResId = R.layout.kff;
                break;
            case 8:
                layoutResId = R.layout.q62;
                break;
            case 9:
            case 10:
                layoutResId = R.layout.dsm;
                break;
            case 11:
            case 12:
                layoutResId = R.layout.yvq;
                break;
            case 13:
            case 14:
                layoutResId = R.layout.dxn;
                break;
            case 15:
                layoutResId = R.layout.tl4;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                layoutResId = R.layout.kd3;
                break;
            case 24:
            case 25:
            case 26:
                layoutResId = R.layout.yvq;
                break;
            default:
                adData.reportError(
                    Base64DecryptUtils.decrypt(new byte[]{}, 84),
                    Base64DecryptUtils.decrypt(new byte[]{}, 123)
                );
                // Resetting templateType as well as the layout keeps later template checks
                // consistent with the layout that is actually inflated.
                templateType = 3;
                layoutResId = R.layout.kd3;
                break;
        }
        // Inflating with a null parent ignores the root's XML layout params; initViews supplies
        // its own FrameLayout params when it adds contentView.
        contentView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        // The background color is set depending on the ad style string, and it is parsed with
        // Color.parseColor, which throws on text that is not a color.
        if (!adData.getAdStyle().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 61)) || !adData.getAdStyle().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 224))) {
            setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 68)));
        }
    }

    /**
     * After the parent renders, this reveals adContainer and starts the entry animation. These are
     * the same steps that end initViews, and each run replaces the animator field with the new
     * animation.
     */
    @Override
    public void renderAd(AdContainer adListener, String layout) {
        super.renderAd(adListener, layout);
        // The value from getPriority is used as a delay in milliseconds; zero or a negative value
        // shows the container at once.
        int hideDelay = getPriority(adData);
        if (hideDelay > 0) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (adContainer != null) {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                }
            }, hideDelay);
        } else if (adContainer != null) {
            adContainer.setVisibility(View.VISIBLE);
        }
        // Template 15 slides the kxv card in from screenHeight pixels down to its resting place
        // over 500 ms; other templates pulse the button instead.
        if (templateType == 15) {
            View contentView = this.contentView.findViewById(R.id.kxv);
            animator= ObjectAnimator.ofFloat(contentView, Base64DecryptUtils.decrypt(new byte[]{}, 47), new float[]{(float)screenHeight, 0.0F});
            animator.setDuration(500L);
            animator.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(buttonView, Base64DecryptUtils.decrypt(new byte[]{}, 35), new float[]{1.0F, 0.8F, 1.0F});
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(buttonView, Base64DecryptUtils.decrypt(new byte[]{}, 194), new float[]{1.0F, 0.8F, 1.0F});
            // -1 is ValueAnimator.INFINITE, so the 1.0 to 0.8 to 1.0 scale pulse never stops on
            // its own.
            scaleXAnim.setRepeatCount(-1);
            scaleYAnim.setRepeatCount(-1);
            // The set's duration is applied to both child animators, so each pulse cycle lasts
            // 1000 ms and X and Y scale stay in step.
            animatorSet.setDuration(1000L);
            animatorSet.play(scaleXAnim).with(scaleYAnim);
            animator= animatorSet;
            animatorSet.start();
        }
    }

    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 62); // 返回广告类型
    }

    /**
     * Adds the media layers to layout: an image view filling it, then the zzn overlay drawn over
     * it. With a bitmap in portrait, templates 9 to 17 always get both layers. Other templates get
     * them only when the image is narrower than 5:3 or smaller than 150 px on a side. For example,
     * 600x600 (ratio 1.0) forces ratio 1.6666666 with a center crop, while 1200x600 (ratio 2.0)
     * adds nothing here.
     */
    public final void fillMediaWithBitmap(AspectRatioLayout layout, Bitmap bitmap) {
        ImageView backgroundImg;
        if (bitmap != null) {
            float width = (float)bitmap.getWidth();
            float height = (float)bitmap.getHeight();
            // screenOrientation is 1 only after applyScreenOrientation finds a portrait screen;
            // its default of 0 takes the landscape branch.
            int mode = screenOrientation;
            if (mode == 1) {
                if (templateType >= 9 && templateType <= 17) {
                    ImageView mediaImg = createImageView(getContext(), bitmap);
                    layout.addView(mediaImg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    backgroundImg = new ImageView(getContext());
                    backgroundImg.setScaleType(ImageView.ScaleType.FIT_XY);
                    backgroundImg.setImageResource(R.drawable.zzn);
                    layout.addView(backgroundImg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    float imgRatio = width / height;
                    // Any one of the three conditions is enough; a wide 300x100 image still
                    // qualifies because its height is below 150.
                    if (imgRatio < 1.6666666F || width < 150.0F || height < 150.0F) {
                        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 187) + 1.6666666F);
                        layout.setRatio(1.6666666F);
                        ImageView mediaImg = createImageView(getContext(), bitmap);
                        mediaImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        layout.addView(mediaImg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        ImageView bottomImg = new ImageView(getContext());
                        bottomImg.setScaleType(ImageView.ScaleType.FIT_XY);
                        bottomImg.setImageResource(R.drawable.zzn);
                        layout.addView(bottomImg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
            } else {

                // In landscape every bitmap gets the image plus overlay, with no ratio change.
                ImageView mediaImg = createImageView(getContext(), bitmap);
                layout.addView(mediaImg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                backgroundImg = new ImageView(getContext());
                backgroundImg.setScaleType(ImageView.ScaleType.FIT_XY);
                backgroundImg.setImageResource(R.drawable.zzn);
                layout.addView(backgroundImg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            // With no bitmap, an empty image view and the overlay are added at once, and the
            // picture is filled in when the asynchronous load returns.
            String mediaUrl = getImageUrl();
            if (!TextUtils.isEmpty(mediaUrl)) {
                ImageView mediaImg = createImageView(getContext(), null);
                layout.addView(mediaImg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView bottomImg = new ImageView(getContext());
                bottomImg.setScaleType(ImageView.ScaleType.FIT_XY);
                bottomImg.setImageResource(R.drawable.zzn);
                layout.addView(bottomImg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                this.loadImage(mediaUrl, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onSuccess(String imageUrl, Bitmap bitmap) {
                        // The callback can arrive after the ad data is gone; when adData is null
                        // it only logs and does not touch the views.
                        if (adData == null) {
                            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 18), HexDecryptUtils.decrypt(new byte[]{}, 27));
                        } else if (bitmap == null) {
                            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 129), HexDecryptUtils.decrypt(new byte[]{}, 15));
                            // A null bitmap on success is handled like a failure: the media area
                            // gets a plain background color.
                            layout.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 37)));
                        } else {
                            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 57), Base64DecryptUtils.decrypt(new byte[]{}, 78));
                            // A loaded bitmap is stored on the placement as well as shown, so
                            // setMediaViewParams can reuse it later through getMediaBitmap.
                            placement.setMediaBitmap(bitmap);
                            mediaImg.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onFailure(String imageUrl, String errorMsg) {
                        if (adData == null) {
                            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 139));
                        } else {
                            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 52), Base64DecryptUtils.decrypt(new byte[]{}, 58) + errorMsg);
                            layout.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 0)));
                        }
                    }
                });
            } else {
                // With neither a bitmap nor an image URL, the media area shows only a solid color.
                layout.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 77)));
            }

        }
        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 49), HexDecryptUtils.decrypt(new byte[]{}, 251));
    }

    @Override
    public void release(int place) {
        super.release(place);
    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * Wires the close button, the call-to-action button and this view itself. closeView must be
     * non-null here.
     */
    public final void bindClickListeners() {
        this.closeView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (childCloseListener != null) {
                    // The listener decides the close path: a result of 1 releases with argument 0,
                    // and any other value closes normally.
                    int res = childCloseListener.onChildClose(adData);
                    if (res == 1) {
                        release(0);
                    } else {
                        close();
                    }
                } else {
                    close();
                }
            }
        });
        // Hands the button to the parent's download handling, which initViews sets up as the
        // call-to-action.
        this.setDownloadListener(buttonView);
        // An empty listener still makes this view clickable, so taps on the card's empty area are
        // consumed here instead of reaching views beneath it.
        this.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {}
        });
    }


    /**
     * Measures the display to set screenWidth, screenHeight and screenOrientation (0 for
     * landscape, 1 for portrait; a square screen counts as portrait) and passes the orientation to
     * layout. In landscape it makes params wrap their width and fill the height, and it installs a
     * pre-draw listener that resizes the media and the pulse view once real sizes are known.
     */
    public final void applyScreenOrientation(final AspectRatioLayout layout, FrameLayout.LayoutParams params) {
        WindowManager windowManager = (WindowManager)getContext().getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 164));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        if (screenWidth > screenHeight) {
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 216), HexDecryptUtils.decrypt(new byte[]{}, 29));
            screenOrientation = 0;
            // In landscape the media layout fills the height, so its width is what the listener
            // below adjusts.
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layout.setLayoutParams(layoutParams);

        } else {
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 237), Base64DecryptUtils.decrypt(new byte[]{}, 251));
            screenOrientation = 1;
        }

        layout.setScreenOrientation(screenOrientation);
        if (screenOrientation == 0) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 154), HexDecryptUtils.decrypt(new byte[]{}, 31));
            preDrawCount = 0;
            // Templates 2 and 5 also shrink the l69 body to its content width so the card can
            // narrow around the media.
            if (templateType == 2 || templateType == 5) {
                View bodyLayout = contentView.findViewById(R.id.l69);
                if (bodyLayout != null) {
                    ViewGroup.LayoutParams layoutParams = bodyLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    bodyLayout.setLayoutParams(layoutParams);
                }
            }

            // This listener runs on three passes after the reset: with counts 0, 1 and 2, removing
            // itself during the third. Each pass sizes the pulse view to the media width plus its
            // horizontal padding, plus 10 dp per side for templates 9 to 17. Returning false
            // cancels that frame's draw, so the next pass measures the new params.
            layout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    if (preDrawCount > 1) {
                        layout.getViewTreeObserver().removeOnPreDrawListener(this);
                    }

                    ViewGroup.LayoutParams parentLayoutParams = pulseView.getLayoutParams();
                    if (parentLayoutParams != null) {
                        int imgWidth = layout.getWidth();
                        int imgHeight = layout.getHeight();
                        int paddingLeft = pulseView.getPaddingLeft();
                        int paddingRight = pulseView.getPaddingRight();
                        int parentWidth = paddingLeft + imgWidth + paddingRight;
                        int maxWidth;
                        if (templateType >= 9 && templateType <= 17) {
                            maxWidth = parentWidth + DensityUtils.dpToPx(getContext(), 10.0F) * 2;
                        } else {
                            maxWidth = parentWidth;
                        }

                        int containerHeight = contentView.getHeight();
                        // Integer math caps the height at 90 percent: a 1000 px tall content view
                        // gives 1000*9/10 = 900.
                        int maxHeight = containerHeight * 9 / 10;
                        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 79), HexDecryptUtils.decrypt(new byte[]{}, 19) + maxWidth + Base64DecryptUtils.decrypt(new byte[]{}, 33) + imgHeight + Base64DecryptUtils.decrypt(new byte[]{}, 236) + layout.getRatio());
                        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 116), HexDecryptUtils.decrypt(new byte[]{}, 155) + maxWidth + Base64DecryptUtils.decrypt(new byte[]{}, 133) + maxHeight);
                        // A card narrower than the height cap is widened. For template 3 with a
                        // 500 px media width, 20 px padding per side and maxHeight 900,
                        // parentWidth is 540, so the media width becomes 900-20-20 = 860 and the
                        // pulse view becomes 900 wide.
                        if (maxWidth < maxHeight) {
                            if (templateType >= 9 && templateType <= 17) {
                                maxWidth = maxHeight - paddingLeft - paddingRight - DensityUtils.dpToPx(getContext(), 10.0F) * 2;
                            } else {
                                maxWidth = maxHeight - paddingLeft - paddingRight;
                            }

                            layoutParams.width = maxWidth;
                            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 199), Base64DecryptUtils.decrypt(new byte[]{}, 188) + layoutParams.width);
                            // The ratio is re-derived from the new width and the current height so
                            // AspectRatioLayout keeps the widened shape.
                            layout.setRatio((float)layoutParams.width / layout.getHeight());
                            layout.setLayoutParams(layoutParams);
                            parentWidth = maxHeight;
                        } else {
                            float realRatio = (float)layout.getWidth() / layout.getHeight();
                            // A measured shape that differs from the stored ratio by more than 1.0
                            // either way is corrected. For ratio 1.6 and a 1000x300 layout, the
                            // real ratio is 3.33 (above 2.6), so the width becomes 300*1.6 = 480
                            // and the ratio is cleared to 0.
                            if (layout.getRatio() != 0.0F && (realRatio > layout.getRatio() + 1.0F || realRatio < layout.getRatio() - 1.0F)) {
                                Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 195), HexDecryptUtils.decrypt(new byte[]{}, 221) + layout.getRatio());
                                layoutParams.width = (int)((float)imgHeight * layout.getRatio());
                                layout.setRatio(0.0F);
                                layout.setLayoutParams(layoutParams);
                                if (templateType >= 9 && templateType <= 17) {
                                    parentWidth = layoutParams.width + paddingLeft + paddingRight + DensityUtils.dpToPx(getContext(), 10.0F) * 2;
                                } else {
                                    parentWidth = layoutParams.width + paddingLeft + paddingRight;
                                }
                            } else if (layout.getRatio() == 0.0) {
                                Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 54), HexDecryptUtils.decrypt(new byte[]{}, 86) + layout.getRatio());
                                layoutParams.width = (int)(imgHeight * 1.6);
                                layout.setRatio(1.6F);
                                layout.setLayoutParams(layoutParams);
                                Log.d(HexDecryptUtils.decrypt(new byte[]{}, 28), Base64DecryptUtils.decrypt(new byte[]{}, 225) + layoutParams.width + Base64DecryptUtils.decrypt(new byte[]{}, 214) + layoutParams.height);
                                if (templateType >= 9 && templateType <= 17) {
                                    parentWidth = layoutParams.width + paddingLeft + paddingRight + DensityUtils.dpToPx(getContext(), 10.0F) * 2;
                                } else {
                                    parentWidth = layoutParams.width + paddingLeft + paddingRight;
                                }
                            } else if (layout.getRatio() == 0.0) {
                                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 128), Base64DecryptUtils.decrypt(new byte[]{}, 96) + layout.getRatio());
                                layoutParams.width = (int)(imgHeight * 1.6);
                                layout.setRatio(1.6F);
                                layout.setLayoutParams(layoutParams);
                                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 87), Base64DecryptUtils.decrypt(new byte[]{}, 174) + layoutParams.width + Base64DecryptUtils.decrypt(new byte[]{}, 48) + layoutParams.height);
                                if (templateType >= 9 && templateType <= 17) {
                                    parentWidth = layoutParams.width + paddingLeft + paddingRight + DensityUtils.dpToPx(getContext(), 10.0F) * 2;
                                } else {
                                    parentWidth = layoutParams.width + paddingLeft + paddingRight;
                                }
                            } else if (layout.getRatio() == 0.0) {
                                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 248), HexDecryptUtils.decrypt(new byte[]{}, 11) + layout.getRatio());
                                layoutParams.width = (int)(imgHeight * 1.6);
                                layout.setRatio(1.6F);
                                layout.setLayoutParams(layoutParams);
                                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 217), Base64DecryptUtils.decrypt(new byte[]{}, 78) + layoutParams.width + Base64DecryptUtils.decrypt(new byte[]{}, 239) + layoutParams.height);
                                if (templateType >= 9 && templateType <= 17) {
                                    parentWidth = layoutParams.width + paddingLeft + paddingRight + DensityUtils.dpToPx(getContext(), 10.0F) * 2;
                                } else {
                                    parentWidth = layoutParams.width + paddingLeft + paddingRight;
                                }
                            } else {
                                // When the shape is already within tolerance, the pulse view keeps
                                // the computed maxWidth.
                                parentWidth = maxWidth;
                            }
                        }

                        parentLayoutParams.width = parentWidth;
                        parentLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        pulseView.setLayoutParams(parentLayoutParams);
                    }

                    // The counter is read at the start of the next pass to decide when to remove
                    // the listener.
                    ++preDrawCount;
                    return false;
                }
            });
        }

    }

    /**
     * Builds the card: selectLayoutByTemplate must run first because every lookup below reads
     * contentView. It then fills the texts, collects the click views, sets the close size and
     * hides the container, measures the screen, and adds contentView with its params. It ends with
     * the same reveal and animation steps as renderAd. The binder built here replaces any earlier
     * viewBinder.
     */
    @Override
    public void initViews() {
        // 选择布局
        selectLayoutByTemplate();
        // UI控件初始化
        //      广告布局
        AdViewBinder.Builder builder = new AdViewBinder.Builder(contentView);
        builder.setStoreId(R.id.kj8);
        builder.setTitleId(R.id.o98);
        builder.setCtaId(R.id.u_v);
        builder.setIconId(R.id.g9e);
        builder.setPriceId(R.id.o8_);
        viewBinder = builder;
        //      标题
        titleView = contentView.findViewById(R.id.g9e);

        //      关闭按钮
        closeView = contentView.findViewById(R.id.gfy);

        //      广告容器
        adContainer = contentView.findViewById(R.id.e7y);

        //      媒体模板 (图片)
        mediaLayout = contentView.findViewById(R.id.kj8);

        //      描述
        descView = contentView.findViewById(R.id.o8_);

        //      下载 (优先查找 TextView，如果不存在则尝试查找 RippleView)
        buttonView = contentView.findViewById(R.id.u_v);
        // Layouts without a plain u_v text view must contain an s1n RippleView, otherwise the
        // lookup returns null and this throws. Giving the inner button the u_v id lets later
        // id-based lookups and the binder find it either way.
        if (buttonView == null) {
            // 如果 TextView 不存在，尝试查找 RippleView
            RippleView rippleView = contentView.findViewById(R.id.s1n);
            // 从 RippleView 中获取内部的按钮
            buttonView = rippleView.getButtonView();
            // 设置按钮的 ID，以便后续查找和点击事件绑定
            buttonView.setId(R.id.u_v);
            // 设置按钮颜色和波纹颜色
            rippleView.setButtonColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 181)));
            rippleView.setRipplesColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 202)));
        }

        //      GG mini logo布局
        ggLogoLayout = new LinearLayout(this.getContext());
        // The strip stays empty until setGGLogo fills it when the media is attached.
        ggLogoLayout.setOrientation(LinearLayout.HORIZONTAL);
        ggLogoLayout.setId(R.id.o98);

        //      广告布局
        View bodyView = contentView.findViewById(R.id.i_g);
        // The pulse view is always a click target; the body joins only when it stays visible.
        pulseView = contentView.findViewById(R.id.kxv);
        childViews.add(pulseView);
        childViews.add(mediaLayout);

        if (bodyView != null) {
            // Templates 10, 12 and 14 hide the body and drop the pulse view's top margin; the cast
            // assumes the pulse view sits in a RelativeLayout.
            if (templateType == 10 || templateType == 12 || templateType == 14) {
                bodyView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pulseView.getLayoutParams();
                layoutParams.topMargin = 0;
                pulseView.setLayoutParams(layoutParams);

            } else {
                // bodyLayout 需要点击事件
                childViews.add(bodyView);
            }
        }

        // 模板15 加载图标
        if (templateType == 15) {
            // Only template 15 shows an icon; the bitmap is kept in cachedBitmap as well as shown
            // in zql.
            String url = this.placement.getIconUrl();
            if (!TextUtils.isEmpty(url)) {
                ImageView image = contentView.findViewById(R.id.zql);
                image.setVisibility(View.VISIBLE);
                builder.setRatingId(R.id.zql);
                ImageLoader.getDefault().loadBitmap(getContext(), url, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onSuccess(String path, Bitmap bitmap) {
                        if (image != null) {
                            cachedBitmap = bitmap;
                            image.setImageBitmap(cachedBitmap);
                        }

                    }
                    @Override
                    public void onFailure(String path, String errorMsg) {
                    }
                });
            }
        }

        // 文字及描述处理
        String description;
        // A missing description becomes an empty string, while the title and button text fall back
        // to default strings.
        if (!TextUtils.isEmpty(this.placement.getDescription())) {
            description = this.placement.getDescription();
        } else {
            description = "";
        }

        String title;
        if (!TextUtils.isEmpty(this.placement.getTitle())) {
            title = this.placement.getTitle();
        } else {
            title = Base64DecryptUtils.decrypt(new byte[]{}, 227); // 默认值
        }
        String buttonText;
        if (!TextUtils.isEmpty(this.placement.getCtaText())) {
            buttonText = this.placement.getCtaText();
        } else {
            buttonText = HexDecryptUtils.decrypt(new byte[]{}, 51); // 默认值
        }
        if (titleView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            builder.setIconId(R.id.g9e);
        }
        // Templates 3 and 6 join the title and the description with a separator. Other templates
        // show the description, or the title when the description is empty. For title "A" and
        // description "B", template 3 shows "A", the separator and "B", and template 1 shows "B".
        if (!TextUtils.isEmpty(description) || !TextUtils.isEmpty(title)) {
            if (templateType == 3 || templateType == 6) {
                description = title + HexDecryptUtils.decrypt(new byte[]{}, 135) + description;
            } else if (TextUtils.isEmpty(description)) {
                description = title;
            }

            if (descView != null) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(description);
                builder.setPriceId(R.id.o8_);
            }
        }

        if (buttonView != null) {
            childViews.add(buttonView);
            buttonView.setText(buttonText);
            // The button's id is u_v on both lookup paths, so this last setPriceId call overrides
            // the description's o8_ whenever a button exists.
            builder.setPriceId(buttonView.getId());
        }

        bindClickListeners();
        // This also sets adContainer to INVISIBLE; the reveal at the end of this method shows it
        // again.
        adjustCloseIconSize();


        // These params start as full width and content height; applyScreenOrientation may switch
        // them to wrap width and full height in landscape.
        FrameLayout.LayoutParams viewGroup = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        );

        // 确定屏幕方向并调整比例
        applyScreenOrientation(mediaLayout, viewGroup);
        if (templateType == 15) {
            viewGroup.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Template 15 fills the height below the status bar instead of being centered.
            viewGroup.topMargin = StatusBarUtils.getStatusBarHeight(getContext());
        } else {
            viewGroup.gravity = Gravity.CENTER;
            if (screenOrientation == 1) {
                try {
                    // In portrait only, the source labels in the list below get 10 dp side
                    // margins. A null label throws inside this try, and the margins stay 0.
                    String networkType = adData.getSourceLabel().toLowerCase();
                    if (TextUtils.equals(networkType, HexDecryptUtils.decrypt(new byte[]{}, 36))
                        || TextUtils.equals(networkType, HexDecryptUtils.decrypt(new byte[]{}, 117))
                        || TextUtils.equals(networkType, Base64DecryptUtils.decrypt(new byte[]{}, 75))
                        || TextUtils.equals(networkType, HexDecryptUtils.decrypt(new byte[]{}, 141))) {
                        viewGroup.rightMargin = viewGroup.leftMargin = DensityUtils.dpToPx(getContext(), 10.0F);
                    }
                } catch (Exception e) {
                }
            }
        }
        // contentView joins this view here, so the lookups above work on a detached tree, and the
        // pre-draw listener fires only once it is attached and drawn.
        this.addView(contentView, viewGroup);


        int hideDelay = getPriority(adData);
        if (hideDelay > 0) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (adContainer != null) {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                }
            }, hideDelay);
        } else if (adContainer != null) {
            adContainer.setVisibility(View.VISIBLE);
        }

        if (templateType == 15) {
            View contentView = this.contentView.findViewById(R.id.kxv);
            // Same slide-in as in renderAd, from screenHeight to 0 over 500 ms.
            animator = ObjectAnimator.ofFloat(contentView, HexDecryptUtils.decrypt(new byte[]{}, 187), new float[]{(float)screenHeight, 0.0F});
            animator.setDuration(500L);
            animator.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(buttonView, Base64DecryptUtils.decrypt(new byte[]{}, 92), new float[]{1.0F, 0.8F, 1.0F});
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(buttonView, HexDecryptUtils.decrypt(new byte[]{}, 180), new float[]{1.0F, 0.8F, 1.0F});
            scaleXAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleYAnim.setRepeatCount(ValueAnimator.INFINITE);
            animatorSet.setDuration(1000L);
            animatorSet.play(scaleXAnim).with(scaleYAnim);
            animator = animatorSet;
            animatorSet.start();
        }

    }
    /**
     * Sets the close button to a per-template size: 11 dp for 19, 15 dp for 20 and 23, 20 dp for
     * 21 and 10 dp for 22. Other templates keep the size from the layout. It always ends by making
     * adContainer INVISIBLE, which keeps its space in the layout but hides it until the reveal
     * step.
     */
    public final void adjustCloseIconSize() {
        int size = 0;
        if (templateType == 19) {
            size = DensityUtils.dpToPx(getContext(), 11);
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 44), HexDecryptUtils.decrypt(new byte[]{}, 153) );
        } else if (templateType == 20 || templateType == 23) {
            size = DensityUtils.dpToPx(getContext(), 15);
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 64));
        } else if (templateType == 21) {
            size = DensityUtils.dpToPx(getContext(), 20);
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 140), HexDecryptUtils.decrypt(new byte[]{}, 84));
        } else if (templateType == 22) {
            size = DensityUtils.dpToPx(getContext(), 10);
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 144), Base64DecryptUtils.decrypt(new byte[]{}, 162));
        } else {
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 1));
        }
        if (size > 0) {
            try {
                ViewGroup.LayoutParams layoutParams = closeView.getLayoutParams();
                layoutParams.width = size;
                layoutParams.height = size;
                closeView.setLayoutParams(layoutParams);
                String networkType = adData.getSourceLabel().toLowerCase();
                // For one specific source label, the container's gravity is set to the right; the
                // cast requires a LinearLayout parent, and any exception, including a
                // ClassCastException, is only printed.
                if (!TextUtils.isEmpty(networkType) && HexDecryptUtils.decrypt(new byte[]{}, 202).equals(networkType) && adContainer != null) {
                    LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) adContainer.getLayoutParams();
                    containerParams.gravity = Gravity.RIGHT;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (adContainer != null) {
            adContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * After the parent handles the click, templates 19, 20 and 21 enlarge the close button to 25
     * dp; any exception here, for example a null closeView, is ignored.
     */
    @Override
    public void onClick() {
        super.onClick();
        try {
            int size = 0;
            if (templateType == 19) {
                size = DensityUtils.dpToPx(getContext(), 25);
            } else if (templateType == 20) {
                size = DensityUtils.dpToPx(getContext(), 25);
            } else if (templateType == 21) {
                size = DensityUtils.dpToPx(getContext(), 25);
            }
            if (size > 0) {
                ViewGroup.LayoutParams layoutParams = closeView.getLayoutParams();
                layoutParams.width = size;
                layoutParams.height = size;
                closeView.setLayoutParams(layoutParams);
                LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 193), Base64DecryptUtils.decrypt(new byte[]{}, 41));
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * The listener is read on each close tap, so it can be set or replaced at any time before
     * then.
     */
    public void setChildViewCloseListener(ChildViewCloseListener listener) {
        this.childCloseListener = listener;
    }

    /**
     * Wraps the bitmap in a FIT_CENTER image view (id jui) that fills the media layout, except
     * square images under 150 px, which keep their pixel size (100x100 stays 100x100; 100x120 is
     * not square and fills). Templates 9 to 17 keep the layout's ratio, and template 15 also gets
     * padding and the ozk frame. Other templates take the bitmap's width/height ratio. Views added
     * later are drawn on top, so the order is: fillMediaWithBitmap layers, then the jui image,
     * then the logo strip.
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.jui);

        int imgWidth= bitmap.getWidth();
        int imgHeight = bitmap.getHeight();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;
        if (imgWidth == imgHeight && (imgWidth < 150.0 || imgHeight < 150.0)) {
            params.width = imgWidth;
            params.height = imgHeight;
        }

        if (templateType >= 9 && templateType <= 17) {
            if (templateType == 15) {

                int verticalPadding = DensityUtils.dpToPx(getContext(), 4.0F);
                int horizontalPadding = DensityUtils.dpToPx(getContext(), 2.0F);
                imageView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                imageView.setBackgroundResource(R.drawable.ozk);
            }
        } else {
            float ratio = (float)imgWidth / (float)imgHeight;
            // The ratio is 0 only for a zero-width bitmap, which then falls back to 1.6.
            if (ratio == 0.0) {
                mediaLayout.setRatio(1.6F);
            } else {
                mediaLayout.setRatio(ratio);
            }
        }

        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 149), HexDecryptUtils.decrypt(new byte[]{}, 241) + templateType + HexDecryptUtils.decrypt(new byte[]{}, 178) + mediaLayout.getRatio());
        if (templateType != 15) {
            // Except for template 15, a mutable RGB_565 copy replaces the bitmap; it is stored on
            // the placement and used for the background layers.
            bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
            placement.setMediaBitmap(bitmap);
            fillMediaWithBitmap(mediaLayout, bitmap);
        }
        mediaLayout.addView(imageView, params);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        );
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaLayout.addView(ggLogoLayout, logoParams);
        setGGLogo(ggLogoLayout);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;
        mediaLayout.setRatio(1.6F);
        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 83), Base64DecryptUtils.decrypt(new byte[]{}, 24) + 1.6F);
        fillMediaWithBitmap(mediaLayout, placement.getMediaBitmap());
        mediaLayout.addView(mediaView, params);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        );
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaLayout.addView(ggLogoLayout, logoParams);
        setGGLogo(ggLogoLayout);
        if (templateType == 15) {
            setDialog15TopLayoutParams(mediaLayout);
        }
    }

    /**
     * Adds 44 dp to the media layout's existing top margin, so each call moves it further. It also
     * lets the vjt top section wrap its content without weight and makes the ol1 body fill its
     * parent. The casts require those parent layout types.
     */
    private void setDialog15TopLayoutParams(AspectRatioLayout ratioLayout) {
        RelativeLayout.LayoutParams ratioParams = (RelativeLayout.LayoutParams) ratioLayout.getLayoutParams();
        ratioParams.topMargin += DensityUtils.dpToPx(getContext(), 44.0F);
        ratioLayout.setLayoutParams(ratioParams);
        RelativeLayout topLayout = contentView.findViewById(R.id.vjt);
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        topParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        topParams.weight = 0.0F;
        topLayout.setLayoutParams(topParams);
        RelativeLayout bodyLayout = contentView.findViewById(R.id.ol1);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bodyLayout.getLayoutParams();
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        bodyLayout.setLayoutParams(params);
    }

    /**
     * Called from the close button; returning 1 selects release(0), and any other value selects
     * close().
     */
    public interface ChildViewCloseListener {
        int onChildClose(AdData adModel);
    }

    /**
     * Static accessors like this one let outside code read or change the card's fields directly.
     */
    public static View getPulseView(final InterstitialCardView cardView) {
        return cardView.pulseView;
    }


    public static BannerAdView getAdInfo(final InterstitialCardView cardView) {
        return cardView.placement;
    }


    public static AdData getAdModel(final InterstitialCardView cardView) {
        return cardView.adData;
    }


    public static FrameLayout getAdContainer(final InterstitialCardView cardView) {
        return cardView.adContainer;
    }


    /**
     * Returns adData directly, with no null check, exactly like getAdModel.
     */
    public static AdData getAdModelSafe(final InterstitialCardView cardView) {
        return cardView.adData;
    }


    /**
     * Returns the current count of pre-draw passes in the landscape resize listener.
     */
    public static int getPreDrawCount(final InterstitialCardView cardView) {
        return cardView.preDrawCount;
    }


    public static View getContentView(final InterstitialCardView cardView) {
        return cardView.contentView;
    }


    public static Bitmap getCachedBitmap(final InterstitialCardView cardView) {
        return cardView.cachedBitmap;
    }


    /**
     * Stores the bitmap and returns the bitmap just stored.
     */
    public static Bitmap setCachedBitmap(final InterstitialCardView cardView, final Bitmap bitmap) {
        return cardView.cachedBitmap = bitmap;
    }


    /**
     * Returns the same adData field as getAdModel.
     */
    public static AdData getAdModelRef(final InterstitialCardView cardView) {
        return cardView.adData;
    }


    public static InterstitialCardView.ChildViewCloseListener getChildCloseListener(
            final InterstitialCardView cardView) {
        return cardView.childCloseListener;
    }


    /**
     * Post-increment: returns the count before adding one, so a caller seeing 1 leaves the field
     * at 2.
     */
    public static int incrementPreDrawCount(final InterstitialCardView cardView) {
        return cardView.preDrawCount++;
    }


    /**
     * Returns the template id after selectLayoutByTemplate's fallback, so an unknown id reads as
     * 3.
     */
    public static int getTemplateType(final InterstitialCardView cardView) {
        return cardView.templateType;
    }
}
