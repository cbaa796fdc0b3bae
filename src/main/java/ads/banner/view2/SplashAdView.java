/*
 * Builds a full-screen splash ad view that inflates one of two layouts by configured screen
 * orientation, fills them with the placement's text and the host app's own name, version and icon,
 * and places the creative image or media view into an aspect-ratio container. initViews must run
 * first: it creates the countdown timer that renderAd starts, and close cancels it. The timer
 * counts four seconds, writes the remaining seconds onto buttonText, and calls close when it ends.
 * Tapping buttonText closes early, and taps on the background are consumed.
 */
package ads.banner.view2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.hdrqjh.mi.R;
import com.qvtyyw.AspectRatioLayout;
import com.ui.ripple.RippleView;

import app.remoteconfig.AppConfig;
import app.image.loader.ImageLoader.ImageLoadCallback;
import ads.banner.tracking.LogUtils;
import ad.manager.core.AdContainer;
import ad.manager.core.AdData;
import ads.banner.view.BannerAdView;
import ad.nativeview.base.NativeAdView;
import ads.banner.view.AdViewBinder;

/**
 * 开屏广告的view
 */
public class SplashAdView extends NativeAdView {

    /**
     * Inflated layout for the current orientation; only added to this view when a placement
     * exists.
     */
    public ViewGroup rootView;
    /**
     * Shows the countdown text and closes the ad when tapped.
     */
    public TextView buttonText;
    /**
     * Hosts the creative and the logo strip; its ratio is set from the image shape or fixed at 4:3
     * for media.
     */
    public AspectRatioLayout adContainer;
    /**
     * Created in initViews, started in renderAd, cancelled in close.
     */
    public CountDownTimer countDownTimer;
    /**
     * Built in code and placed at the bottom-right of adContainer once a creative is added, then
     * filled by setGGLogo.
     */
    public LinearLayout logoLayout;


    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 216);
    }

    /**
     * Makes the ad fill its parent, centered, and reports that the layout was adjusted.
     */
    @Override
    public boolean adjustLayout() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    @Override
    public void close() {
        // Cancelling first stops a pending onFinish from calling close a second time after the
        // view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.close();
    }

    @Override
    public void renderAd(AdContainer adContainer, String placementId) {
        super.renderAd(adContainer, placementId);
        // The null check covers renderAd being called before initViews has built the timer.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    public SplashAdView(Context context, BannerAdView adView) {
        super(context, adView);
    }

    @Override
    public void initViews() {
        // An orientation of 0 selects layout qog and container orientation 0; any other value
        // selects c82 and orientation 1.
        int orientation = AppConfig.getInstance().getOrientation();
        if (orientation == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.qog, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.c82, null);
        }

        TextView appName = rootView.findViewById(R.id.g9e);
        buttonText = rootView.findViewById(R.id.gfy);
        adContainer = rootView.findViewById(R.id.kj8);
        TextView desc = rootView.findViewById(R.id.o8_);
        RippleView rippleView = rootView.findViewById(R.id.s1n);
        // The ripple button gets this id before the binder below refers to it as the CTA, so both
        // must keep the same id.
        rippleView.getButtonView().setId(R.id.u_v);
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setId(R.id.o98);
        // Maps ad roles to the view ids exactly as set here; a changed id in the layouts must be
        // changed here too.
        AdViewBinder.Builder viewBinder = new AdViewBinder.Builder(rootView);
        viewBinder.setCtaId(R.id.u_v);
        viewBinder.setIconId(R.id.g9e);
        viewBinder.setPriceId(R.id.o8_);
        viewBinder.setStoreId(R.id.kj8);
        viewBinder.setTitleId(R.id.o98);
        this.viewBinder = viewBinder;

        //设置布局屏幕方向
        if (orientation == 0) {
            adContainer.setScreenOrientation(0);
        } else {
            adContainer.setScreenOrientation(1);
        }

        // Ticks every 100 ms for 4000 ms. At 3950 ms left the division gives 3 and the text shows
        // 4; at 950 ms it gives 0 and shows 1.
        countDownTimer = new CountDownTimer(4000, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                long tempValue = millisUntilFinished / 1000;
                //剩余不足4秒时显示倒计时文字
                if (buttonText != null
                        && tempValue < 4) {
                    buttonText.setVisibility(View.VISIBLE);
                    buttonText.setText(
                            HexDecryptUtils.decrypt(new byte[]{}, 174)
                                    + (tempValue + 1)
                                    + Base64DecryptUtils.decrypt(new byte[]{}, 188));
                }
            }

            @Override
            public void onFinish() {
                // Ends the splash automatically when the four seconds run out.
                close();
            }
        };
        View line = rootView.findViewById(R.id.kxv);
        line.setBackgroundColor(Color.WHITE);
        line.setPadding(0, 0, 0, 0);
        // The cast requires the line view's parent in both layouts to be a FrameLayout.
        FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) line.getLayoutParams();
        lineParams.setMargins(0, 0, 0, 0);
        line.setLayoutParams(lineParams);
        childViews.add(line);
        // Without a placement, the timer and line are set up but no content is bound and rootView
        // is never added.
        if (placement == null) {
            return;
        }

        if (rippleView != null) {
            int color = Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 220));
            rippleView.setButtonColor(color);
            rippleView.setRipplesColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 207)));
        }
        String title = !TextUtils.isEmpty(placement.getTitle()) ? placement.getTitle() : "";
        // An empty store name falls back to a fixed default text, and an empty headline gives a
        // default CTA text below.
        String storeStr = !TextUtils.isEmpty(placement.getStore()) ? placement.getStore() : Base64DecryptUtils.decrypt(new byte[]{}, 214);
        String ctaStr = !TextUtils.isEmpty(placement.getHeadline()) ? placement.getHeadline() : HexDecryptUtils.decrypt(new byte[]{}, 17);
        if (appName != null) {
            if (!TextUtils.isEmpty(storeStr)) {
                appName.setText(storeStr);
            }
        }

        // The description prefers the title and uses the store name when the title is empty.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(storeStr)) {
            String showDesc = title;
            showDesc = TextUtils.isEmpty(showDesc) ? storeStr : showDesc;
            desc.setVisibility(View.VISIBLE);
            desc.setText(showDesc);
        }
        childViews.add(adContainer);
        childViews.add(rippleView);
        rippleView.getButtonView().setText(ctaStr);
        // Fills the app name, version and icon views from the host package itself, not from the
        // ad.
        showAppInfo();
        setListener(rippleView);
        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 136), Base64DecryptUtils.decrypt(new byte[]{}, 221));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Adding rootView last means every binding above is done before the layout is attached.
        addView(rootView, params);
    }

    /**
     * 从系统中获取应用的信息。
     */
    public final void showAppInfo() {
        // Reads the host app's label resource, versionName and launcher icon from PackageManager.
        // If the package lookup fails, the stack trace is printed and the three views keep their
        // layout defaults.
        TextView appNameView = rootView.findViewById(R.id.tq9);
        TextView appVersion = rootView.findViewById(R.id.v1a);
        ImageView appIcon = rootView.findViewById(R.id.br);

        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            String applicationName = getContext().getResources().getString(labelRes);
            String version = packageInfo.versionName;
            Drawable iconDrawable = packageInfo.applicationInfo.loadIcon(packageManager);
            appNameView.setText(applicationName);
            appVersion.setText(version);
            appIcon.setImageDrawable(iconDrawable);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void setListener(final RippleView rippleView) {
        // Setting a listener makes this view consume taps on its background so they do not pass
        // through.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) { //禁止点击背景关闭
            }
        });
        buttonText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // The ripple button is the download or CTA target, while buttonText only closes.
        setDownloadListener(rippleView.getButtonView());
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // A null bitmap reports a failure: ads with a source id other than -1 use reportError,
        // others use the static FAIL report with the ad's report data. Nothing is added to the
        // container in that case.
        if (bitmap == null) {
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 218),
                    Base64DecryptUtils.decrypt(new byte[]{}, 76));
            if (adData.getSourceId() != -1) {
                adData.reportError(HexDecryptUtils.decrypt(new byte[]{}, 17), "");
            } else {
                AdData.report(adData.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 83)),
                        AdData.ReportType.FAIL, adData.getReportData());
            }
            hasClosed = false;
            return;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.jui);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Images under 150 px on either side keep their natural size instead of stretching; a
        // 120x300 image gets 120x300 params.
        if (width < 150 || height < 150) {
            params.width = width;
            params.height = height;
        }

        //图片宽度大于高度时，按图片的宽高比设置框的比例
        if (width > height) {
            float rate = 1.0f * width / height * 1;
            adContainer.setRatio(rate);
        }
        adContainer.addView(imageView, params);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Added after the image so the logo strip draws above it at the bottom-right.
        adContainer.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Media always gets a fixed 4:3 ratio, about 1.333, whatever its real size.
        float ratio = 4.0f / 3.0f;
        adContainer.setRatio(ratio);
        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 46),
                Base64DecryptUtils.decrypt(new byte[]{}, 25) + ratio);
        // With a null bitmap this loads the ad's image URL, if any, as a backdrop behind the media
        // view, which is added after it and so draws on top.
        setBackgroundImage(adContainer, null);
        adContainer.addView(mediaView, params);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        adContainer.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);
    }

    /**
     * 在容器中添加广告图片及其上方的遮罩图层。
     */
    public final void setBackgroundImage(AspectRatioLayout adContainer, Bitmap imageBitmap) {
        // A ready bitmap is shown at once with the zzn overlay stretched over it. Without one, an
        // empty image view and the overlay are added first and the bitmap is filled in when
        // loading ends. An empty URL adds nothing.
        if (imageBitmap != null) {
            ImageView imageView = createImageView(getContext(), imageBitmap);
            adContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView bottomBackgroundView = new ImageView(getContext());
            bottomBackgroundView.setScaleType(ScaleType.FIT_XY);
            bottomBackgroundView.setImageResource(R.drawable.zzn);
            adContainer.addView(bottomBackgroundView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView imageView = createImageView(getContext(), null);
                adContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView bottomBackgroundView = new ImageView(getContext());
                bottomBackgroundView.setScaleType(ScaleType.FIT_XY);
                bottomBackgroundView.setImageResource(R.drawable.zzn);
                adContainer.addView(bottomBackgroundView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(imageUrl, new ImageLoadCallback() {

                    @Override
                    public void onSuccess(String imageUrl, Bitmap loadedImage) {
                        // The load is asynchronous; a result that arrives when adData is gone is
                        // dropped.
                        if (adData == null) {
                            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 227),
                                    HexDecryptUtils.decrypt(new byte[]{}, 218));
                            return;
                        }
                        if (loadedImage == null) {
                            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 248),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 161));
                            return;
                        }
                        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 221),
                                Base64DecryptUtils.decrypt(new byte[]{}, 178));
                        // The bitmap goes into the view added before the overlay, so the overlay
                        // stays on top.
                        imageView.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onFailure(String imageUrl, String failReason) {
                        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 220),
                                HexDecryptUtils.decrypt(new byte[]{}, 103) + failReason);
                    }
                });
            }
        }

        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 16),
                HexDecryptUtils.decrypt(new byte[]{}, 101));
    }

}
