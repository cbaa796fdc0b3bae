/*
 * Builds and sizes a banner-style native ad view on top of NativeAdView. initViews picks the view
 * tree from the ad type. For one type it is a bare white FrameLayout holding an AspectRatioLayout;
 * otherwise it is an inflated layout whose flag, skip, touch, counter and close images are looked
 * up by id. initViews then registers the binder, wires the listeners and attaches the container.
 * adjustLayout later reads size and margin parameters from adData, branches on adType and the
 * lowercased source label, and sets this view's layout params. setImageViewParams and
 * setMediaViewParams add the creative into mediaView, so they need initViews to have run first.
 */
package ads.banner.view2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.hdrqjh.mi.R;
import com.qvtyyw.AspectRatioLayout;

import ad.manager.core.AdManager2;
import app.ui.LayoutHelper;
import ads.banner.view.AdViewBinder;
import ads.banner.view.BannerAdView;
import ad.nativeview.base.NativeAdView;
import app.bootstrap.SdkManager;
import app.remoteconfig.AppConfig;
import app.toast.DensityUtils;
import app.toast.ViewUtils;
import ads.banner.tracking.DeviceInfo;
import ads.banner.tracking.IntPair;
import ads.banner.tracking.LogUtils;

/**
 * adData, viewBinder and childViews are not declared here; they come from NativeAdView and are
 * filled in initViews.
 */
public class BannerAdView2 extends NativeAdView {
    /**
     * Assigned only in the inflated-layout branch of initViews; in the FrameLayout branch it stays
     * null.
     */
    public RelativeLayout contentLayout;
    public AspectRatioLayout mediaView;
    public ViewGroup container;

    /**
     * All five stay null in the FrameLayout branch of initViews, which is why bindClickListeners
     * checks each one before attaching a listener.
     */
    public ImageView flagImage, skipImage, touchImage, counterImage, closeImage;
    /**
     * Set from adData in initViews and overwritten in the last branch of adjustLayout, so onClick
     * compares against whatever value adjustLayout left.
     */
    public String adType;
    /**
     * Used here only as the log tag for this view's messages.
     */
    public String placementId = Base64DecryptUtils.decrypt(new byte[]{}, 188);

    public BannerAdView2(@NonNull Context context, BannerAdView nativeAd) {
        super(context, nativeAd);
    }

    /**
     * Returns the log tag of the given view; the anonymous listeners call it with
     * BannerAdView2.this.
     */
    public static String getPlacementId(BannerAdView2 view) {
        return view.placementId;
    }

    /**
     * Makes the close image a square of clickSize dp, converted with the application context. At
     * 10 dp or less it first swaps in a RelativeLayout copy of the params with a 22-pixel top and
     * left margin. Width and height are then set on whichever params the view holds; for example,
     * clickSize 15 keeps the current params and sets both sides to dpToPx(15).
     */
    private void setMiColseClick(float clickSize) {
        if (clickSize <= 10) {
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeImage.getLayoutParams());
            closeParams.setMargins(22, 22, 0, 0);
            closeImage.setLayoutParams(closeParams);
        }
        int px = DensityUtils.dpToPx(SdkManager.getSharedInstance().getApplication(), clickSize);
        closeImage.getLayoutParams().width = px;
        closeImage.getLayoutParams().height = px;
        // Needed because width and height were changed on the existing params object rather than
        // passed through setLayoutParams.
        closeImage.requestLayout();

    }

    /**
     * Computes this view's FrameLayout params and adjusts its children by ad type. Returns true
     * after setLayoutParams, and false when the margin check fails or anything inside the try
     * throws, after reporting the error.
     */
    @Override
    public boolean adjustLayout() {
        // The code below uses getFirst as the screen's width extent and getSecond as its height
        // extent.
        IntPair dp = DeviceInfo.getScreenSize(AdManager2.getInstance().getApplication());

        // These four values are parsed before the try block, so a missing or non-numeric parameter
        // throws out of this method instead of returning false.
        int mDefaultWidth = Integer.parseInt(adData.getParam(HexDecryptUtils.decrypt(new byte[]{}, 146)));
        int mDefaultHeight = Integer.parseInt(adData.getParam(HexDecryptUtils.decrypt(new byte[]{}, 22)));
        int marginLeft = Integer.parseInt(adData.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 34)));
        int marginTop = Integer.parseInt(adData.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 70)));
        FrameLayout.LayoutParams adViewLayoutParams = null;
        // Two show types start with wrap-content width and every other type with full width; the
        // branches below may replace these params.
        if (adData.getShowType().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 120)) || adData.getShowType().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 174))) {
            adViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            adViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        LogUtils.logVerbose(placementId, HexDecryptUtils.decrypt(new byte[]{}, 75) + adData.getAdName());

        try {
            // Lowercased so the label comparisons below ignore case; a null or empty label becomes
            // an empty string.
            String pID = !TextUtils.isEmpty(adData.getSourceLabel()) ? adData.getSourceLabel().toLowerCase() : "";
            // adType is dereferenced here, so a null ad type throws inside the try and ends in the
            // catch, returning false.
            if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 145))) {
                adViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adViewLayoutParams.gravity = Gravity.CENTER;
            } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 209))) {
                int padding = DensityUtils.dpToPx(getContext(), 10f);
                LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 106), HexDecryptUtils.decrypt(new byte[]{}, 33) + adData.getShowType());
                // For show types other than the two named ones the view gets a background color
                // and fills its parent's height; for those two it wraps its height and is
                // centered.
                if (!adData.getShowType().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 21)) && !adData.getShowType().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 248))) {
                    setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 162)));
                    adViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    adViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    adViewLayoutParams.gravity = Gravity.CENTER;
                }

                //宽高相等
                if (TextUtils.equals(pID, HexDecryptUtils.decrypt(new byte[]{}, 209))) {
                    ViewGroup.LayoutParams adLayoutParams = contentLayout.getLayoutParams();
                    // Both sides take the screen width, e.g. 1080 by 1080 on a 1080-wide screen.
                    // contentLayout is null in the FrameLayout branch, in which case this throws
                    // into the catch.
                    adLayoutParams.height = adLayoutParams.width = dp.getFirst();
                    contentLayout.setLayoutParams(adLayoutParams);
                }

                //横屏时压缩为3/4
                String strGuangDiantongVerticalHsize = adData.getVerticalSize();
                // Orientation is read from the SDK's current activity, not from this view's
                // context.
                int orientation = SdkManager.getSharedInstance().getActivity().getResources().getConfiguration().orientation;
                if (TextUtils.equals(pID, Base64DecryptUtils.decrypt(new byte[]{}, 64)) && strGuangDiantongVerticalHsize.contains(HexDecryptUtils.decrypt(new byte[]{}, 98)) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams cLayoutParams = contentLayout.getLayoutParams();
                    // With a 1920-wide landscape screen the width becomes 1440 and the height
                    // 1080; each step truncates by integer division.
                    cLayoutParams.width = dp.getFirst() * 3 / 4;
                    cLayoutParams.height = cLayoutParams.width * 3 / 4;
                    contentLayout.setLayoutParams(cLayoutParams);
                }

                // These three labels get 10 dp padding and the drawable background. Orientation
                // config 0 shows the skip image; any other value shows the view with id us and the
                // flag image.
                if (TextUtils.equals(pID, HexDecryptUtils.decrypt(new byte[]{}, 6)) || TextUtils.equals(pID, HexDecryptUtils.decrypt(new byte[]{}, 233)) || TextUtils.equals(pID, HexDecryptUtils.decrypt(new byte[]{}, 74))) {
                    contentLayout.setPadding(padding, padding, padding, padding);
                    contentLayout.setBackgroundResource(R.drawable.dxc);
                    if (AppConfig.getInstance().getOrientation() == 0) {
                        skipImage.setVisibility(View.VISIBLE);
                    } else {
                        container.findViewById(R.id.us).setVisibility(View.VISIBLE);
                        flagImage.setVisibility(View.VISIBLE);
                    }
                }

                if (TextUtils.equals(pID, HexDecryptUtils.decrypt(new byte[]{}, 63))) {
                    int miShowTime = adData.getIntParam(HexDecryptUtils.decrypt(new byte[]{}, 2));
                    LogUtils.logInfo(placementId, HexDecryptUtils.decrypt(new byte[]{}, 50) + miShowTime);
                    // Zero or negative leaves the touch, counter and close images as the layout
                    // set them. Otherwise the value is clamped to 10..20 (25 gives 20, 5 gives 10,
                    // 15 stays 15), so the margin step in setMiColseClick runs only when the
                    // result is exactly 10.
                    if (miShowTime > 0) {
                        touchImage.setVisibility(View.VISIBLE);
                        counterImage.setVisibility(View.VISIBLE);
                        closeImage.setVisibility(View.VISIBLE);
                        //设置关闭按钮的点击范围
                        setMiColseClick(miShowTime >= 20 ? 20 : (miShowTime < 10 ? 10 : miShowTime));
                    }
                }
            } else {
                // Every other ad type is overwritten with a fixed value here, so later reads of
                // the field, such as in onClick, see that value.
                adType = HexDecryptUtils.decrypt(new byte[]{}, 106);
                //先检查传多的值是否在正常的范围内
                if (marginTop + mDefaultHeight > dp.getSecond()) {
                    //尝试居中显示
                    mDefaultWidth = dp.getSecond() - marginTop;
                    // When the box would run past the screen height, the width (not the height)
                    // becomes the remaining height and the box is centered horizontally. On a
                    // 1080x1920 screen with marginTop 1200 and height 800, 2000 exceeds 1920, so
                    // width is 720 and marginLeft is 180.
                    marginLeft = (dp.getFirst() - mDefaultWidth) / 2;
                } else if (marginTop > dp.getSecond()) {
                    // Reached only when marginTop exceeds the screen height while marginTop plus
                    // height does not, which needs a negative height; nothing is applied to the
                    // view.
                    adData.reportError(HexDecryptUtils.decrypt(new byte[]{}, 84), Base64DecryptUtils.decrypt(new byte[]{}, 65), "", "");
                    return false;
                }
                // For this label a width under 240 dp is replaced by a 240 dp square.
                if (TextUtils.equals(pID, Base64DecryptUtils.decrypt(new byte[]{}, 253)) && mDefaultWidth < DensityUtils.dpToPx(SdkManager.getSharedInstance().getContext(), 240f)) {
                    mDefaultHeight = DensityUtils.dpToPx(SdkManager.getSharedInstance().getContext(), 240f);
                    mDefaultWidth = mDefaultHeight;
                }
                adViewLayoutParams.width = mDefaultWidth;
                adViewLayoutParams.height = mDefaultHeight;
                adViewLayoutParams.topMargin = marginTop;
                adViewLayoutParams.leftMargin = marginLeft;

                if (TextUtils.equals(pID, Base64DecryptUtils.decrypt(new byte[]{}, 20))) {
                    FrameLayout.LayoutParams LayoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
                    // Height of both this view and the container becomes 90% of the width,
                    // truncated, so width 600 gives 540. The cast holds because initViews adds
                    // container with FrameLayout params.
                    adViewLayoutParams.height = LayoutParams.height = (int) (mDefaultWidth * 0.9);
                    container.setLayoutParams(LayoutParams);
                }

                // Stores the final size and margins back into adData as strings. They reflect the
                // overflow and minimum-size changes but not the 90% height above.
                adData.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 226), mDefaultWidth + "");
                adData.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 184) ,mDefaultHeight + "");
                adData.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 122) ,marginLeft + "");
                adData.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 178) ,marginTop + "");

                if (TextUtils.equals(pID, HexDecryptUtils.decrypt(new byte[]{}, 53)) || TextUtils.equals(pID, Base64DecryptUtils.decrypt(new byte[]{}, 35))) {
                    // 5 dp here, against 10 dp in the second ad-type branch.
                    int padding = DensityUtils.dpToPx(getContext(), 5f);
                    contentLayout.setPadding(padding, padding, padding, padding);
                    contentLayout.setBackgroundResource(R.drawable.dxc);
                    skipImage.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams amLayoutParams = mediaView.getLayoutParams();
                // Both orientations fill the width; only landscape also sets ratio 1 and
                // horizontal orientation on mediaView.
                if (!ViewUtils.isPortrait(SdkManager.getSharedInstance().getActivity())) {
                    amLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mediaView.setRatio(1);
                    mediaView.setScreenOrientation(LinearLayout.HORIZONTAL);
                } else {
                    amLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                mediaView.setLayoutParams(amLayoutParams);
            }
            // All three ad-type branches reach this line unless they returned or threw earlier.
            setLayoutParams(adViewLayoutParams);
            return true;
        } catch (Exception e) {
            // Catches failures from null views, a null vertical size or a null ad type, reports
            // and logs them, then falls through to return false.
            adData.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 88), "", "");
            LogUtils.logDebugWithThrowable(placementId, Base64DecryptUtils.decrypt(new byte[]{}, 254) + adData.getAdName() + Base64DecryptUtils.decrypt(new byte[]{}, 151), e);
        }
        return false;
    }

    /**
     * Reads adData on every call, so it can differ from the adType field once adjustLayout has
     * overwritten that field.
     */
    @Override
    public String getAdType() {
        return adData.getAdType();
    }

    /**
     * Flag, skip and close images call close(). The touch image only logs and returns true,
     * consuming every touch it receives. The empty listener on this view makes it clickable, so
     * taps on it are consumed with no action here.
     */
    public final void bindClickListeners() {
        if (flagImage != null) {
            flagImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        if (skipImage != null) {
            skipImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        if (touchImage != null) {
            touchImage.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    LogUtils.logInfo(getPlacementId(BannerAdView2.this), HexDecryptUtils.decrypt(new byte[]{}, 144));
                    return true;
                }
            });
        }
        if (closeImage != null) {
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.logInfo(getPlacementId(BannerAdView2.this), HexDecryptUtils.decrypt(new byte[]{}, 29));
                    close();
                }
            });
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Must run before adjustLayout and the set*Params methods, since it creates container and
     * mediaView. In both branches container is added centered with wrap-content params, and the
     * binder's store id is set to kj8.
     */
    @Override
    public void initViews() {
        FrameLayout.LayoutParams adViewLayoutParams;
        adType = adData.getAdType();

        if (TextUtils.equals(adType, Base64DecryptUtils.decrypt(new byte[]{}, 226))) {
            container = new FrameLayout(getContext());
            container.setBackgroundColor(Color.WHITE);
            mediaView = new AspectRatioLayout(getContext());
            container.addView(mediaView);
            adViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Inflated with a null parent, so the root's XML layout params are ignored; addView
            // below supplies the params instead.
            container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.t53, null);
            contentLayout = container.findViewById(R.id.kxv);
            mediaView = container.findViewById(R.id.kj8);
            flagImage = container.findViewById(R.id.gfy);
            skipImage = container.findViewById(R.id.o_3);
            touchImage = container.findViewById(R.id.uye);
            counterImage = container.findViewById(R.id.lwk);
            closeImage = container.findViewById(R.id.u6x);
            adViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        AdViewBinder.Builder builder = new AdViewBinder.Builder(container);
        builder.setStoreId(R.id.kj8);

        this.viewBinder = builder;
        bindClickListeners();

        // In the FrameLayout branch contentLayout is still null at this point and is added as
        // null.
        childViews.add(contentLayout);
        childViews.add(mediaView);

        adViewLayoutParams.gravity = Gravity.CENTER;
        addView(container, adViewLayoutParams);
    }

    /**
     * For one source label and one ad type, a click enlarges the close image to 20 dp. adType here
     * is the field, which adjustLayout may have replaced.
     */
    @Override
    public void onClick() {
        String pID = !TextUtils.isEmpty(adData.getSourceLabel()) ? adData.getSourceLabel().toLowerCase() : "";
        if (TextUtils.equals(pID, HexDecryptUtils.decrypt(new byte[]{}, 135)) && Base64DecryptUtils.decrypt(new byte[]{}, 158).equals(adType)) {
            LogUtils.logInfo(placementId, HexDecryptUtils.decrypt(new byte[]{}, 191));
            setMiColseClick(20f);  //设置大点击
        }
    }

    /**
     * Wraps the bitmap in a new centered ImageView that fills mediaView's width and scales to fit;
     * each call adds another child and keeps any earlier ones.
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mediaView.addView(imageView, layoutParams);
    }

    /**
     * Adds the given view centered at its own size, then passes it to LayoutHelper.observeWidth.
     */
    @Override
    public void setMediaViewParams(View mediaVideoAdView) {
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.CENTER;
        mediaView.addView(mediaVideoAdView, flp);
        LayoutHelper.observeWidth(mediaVideoAdView);
    }
}
