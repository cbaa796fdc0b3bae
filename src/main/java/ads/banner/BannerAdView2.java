/*
 * Renders one banner ad inside this FrameLayout and reports its lifecycle to a BannerViewListener.
 * bind picks a template from the ad info, inflates that layout into this view, looks up and fills
 * the child views, wires the click handlers, then either loads the local image or reports that it
 * is missing. Most child clicks pass the touch record built in onInterceptTouchEvent to onClick2,
 * the close view calls onClose, and the five-elements links open a web page activity. For
 * TEMPLATE_2 the image goes into a flipper and a TouchHelper is started on the download view;
 * release stops both.
 */
package ads.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import ads.tracking.AdDimensions;
import ad.sdk.lib.internal.core.touch.TouchHelper;
import app.core.util.ActivityUtils;
import app.core.util.AppLogger;
import app.net.util.DisplayUtils;
import app.core.util.OutlineProvider;
import app.core.util.ResourceIds;
import app.core.util.ThreadPools;
import app.core.util.ThreadUtils;
import app.core.util.ViewUtils;
import app.tracking.AdInfoCache;

public final class BannerAdView2 extends FrameLayout {

    /**
     * Callbacks for clicks, close, display and a missing image. A listener set after bind misses
     * the onImageMissing call, which bind makes synchronously.
     */
    public interface BannerViewListener {
        void onClick2(View view, AdDimensions info);
        void onClose();
        void onShown(BannerAdView2 adView);
        void onImageMissing();
    }

    public Context context;
    public BaseAdInfo adInfo;
    public ViewGroup rootView;
    public TextView summaryView;
    public ImageView pictureView;
    public ViewFlipper flipper;
    public TextView downloadView;
    public TextView adMarkView;
    public ImageView closeView;
    public ImageView forwardView;
    public ViewGroup bannerRoot;
    public MimoTemplateFiveElementsView fiveElementsView;
    public BannerAdTemplateType templateType;
    public BannerViewListener viewListener;
    public Activity activity;
    /**
     * -1 means the slop has not been read yet; onInterceptTouchEvent loads it once, on the first
     * event.
     */
    public int touchSlop = -1;
    public long touchDownTime;
    /**
     * Created lazily by startTimer and set to null by release, so the next startTimer builds a new
     * one.
     */
    public TouchHelper countdown;
    /**
     * Replaced by a fresh object on every ACTION_DOWN, so a listener that keeps the instance from
     * onClick2 keeps that gesture's values.
     */
    public AdDimensions touchInfo = new AdDimensions();

    public BannerAdView2(Context context) {
        this(context, null);
    }

    public BannerAdView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Each call builds a new listener, but each one reads viewListener and touchInfo only at click
     * time, so a later setViewListener or touch still applies.
     */
    private OnClickListener getBannerViewClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onClick2(v, touchInfo);
                }
            }
        };
    }

    /**
     * Only notifies the listener; it does not call show, so the view's visibility is left as it
     * was.
     */
    public void showWithoutImage() {
        AppLogger.printError(HexDecryptUtils.decrypt(new byte[]{}, 186), Base64DecryptUtils.decrypt(new byte[]{}, 251));
        if (viewListener != null) {
            viewListener.onImageMissing();
        }
    }

    /**
     * All view work runs in the main-thread runnable; the pool task only defers it, so setImage
     * returns before anything is loaded or shown.
     */
    private void setImage(final String imageLocalPath) {
        ThreadPools.scheduledPool.submit(new Runnable() {
            @Override
            public void run() {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // This branch needs the template's layout to contain the flipper; the
                        // other branch needs pictureView.
                        if (templateType  == BannerAdTemplateType.TEMPLATE_2) {
                            flipper.setOnClickListener(getBannerViewClickListener());
                            // Clearing first means the flipper holds exactly the two images added
                            // below each time this runs.
                            flipper.removeAllViews();
                            // Two copies of the same image give the flipper two children to
                            // alternate between every 3000 ms.
                            for (int i = 0; i < 2; i++) {
                                ImageView imageView = new ImageView(getContext());
                                Glide.with(getContext()).load(imageLocalPath).centerCrop()
                                        .error(ResourceIds.getDrawableId(Base64DecryptUtils.decrypt(new byte[]{}, 10)))
                                        .placeholder(ResourceIds.getDrawableId(HexDecryptUtils.decrypt(new byte[]{}, 73))).into(imageView);
                                flipper.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            }
                            // Outline clipping exists only from API 21, so on older devices the
                            // flipper's corners are not rounded.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                flipper.setOutlineProvider(new OutlineProvider(DisplayUtils.dpToPx(getContext(), 2.18f)));
                                flipper.setClipToOutline(true);
                            }
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();
                            startTimer();
                        } else {
                            Glide.with(getContext()).load(imageLocalPath).into(pictureView);
                            pictureView.setOnClickListener(getBannerViewClickListener());
                        }
                        // Glide loads asynchronously, so the view becomes visible and onShown
                        // fires before the image has arrived.
                        show();
                    }
                });
            }
        });
    }


    /**
     * Does nothing without a download view. An active helper is reset before reuse, and one is
     * created with false only when none exists.
     */
    public final void startTimer() {
        if(downloadView!=null){
            if(countdown!=null&& countdown.isActive()){
                countdown.reset();
            }
            if(countdown ==null) {
                countdown = new TouchHelper(false);
            }
            countdown.addView(downloadView);
            countdown.start();
        }
    }

    /**
     * Order matters: bindViews reads rootView, templateType and adInfo, so they are set first.
     * adInfo must not be null.
     */
    public void bind(Activity activity, BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        this.activity = activity;
        templateType = BannerAdTemplateType.typeOf(adInfo);
        // The layout id depends on the template and on whether the ad uses app elements; the
        // inflated result is the root for every lookup in bindViews.
        rootView = (ViewGroup) ViewUtils.inflateLayoutInto(context, templateType.getLayoutId(adInfo.isUseAppElements()), this);
        bindViews();
        String imageLocalPath = adInfo.getImgLocalPath();
        if (TextUtils.isEmpty(imageLocalPath)) {
            showWithoutImage();
        } else {
            setImage(imageLocalPath);
        }
    }

    public final void setClickListenerIfPresent(View view, OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Returns silently on an empty url or a gone activity. The ad is stored in AdInfoCache under
     * the same id that is put in the intent. Any exception is caught and logged, so a failed
     * launch never reaches the click handler.
     */
    public final void openWebPage(String url) {
        try {
            if (TextUtils.isEmpty(url) || ActivityUtils.isActivityGone(activity)) {
                return;
            }
            AdInfoCache.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            // The flag is set because the intent may be started from a context outside the current
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 19), adInfo.getId());
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 153), url);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 11), HexDecryptUtils.decrypt(new byte[]{}, 82));
            activity.startActivity(intent);
            byte[] bytes = new byte[17];
            bytes[0] = 69;
            bytes[1] = 88;
            bytes[2] = 65;
            bytes[3] = 101;
            bytes[4] = 99;
            bytes[5] = 66;
            bytes[6] = 86;
            bytes[7] = 110;
            bytes[8] = 74;
            bytes[9] = 107;
            bytes[10] = 73;
            bytes[11] = 85;
            bytes[12] = 102;
            bytes[13] = 82;
            bytes[14] = 104;
            bytes[15] = 118;
            bytes[16] = 10;
            AppLogger.printInfo(Base64DecryptUtils.decrypt(bytes, 83), Base64DecryptUtils.decrypt(new byte[]{}, 221));
        } catch (Exception e) {
            AppLogger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 147), Base64DecryptUtils.decrypt(new byte[]{}, 182), e);
        }
    }

    /**
     * Reached from setImage's main-thread task; visibility is set before onShown so the listener
     * sees a visible view.
     */
    public void show() {
        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 166), Base64DecryptUtils.decrypt(new byte[]{}, 49));
        setVisibility(View.VISIBLE);
        if (viewListener != null) {
            viewListener.onShown(this);
        }
    }

    /**
     * Each step checks for null, so it can run whether or not bind or setImage ran; nulling
     * countdown forces startTimer to make a new one.
     */
    public void release() {
        AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 213), HexDecryptUtils.decrypt(new byte[]{}, 44));
        if (flipper != null) {
            flipper.stopFlipping();
        }
        if (downloadView != null) {
            downloadView.clearAnimation();
        }
        if(countdown!=null){
            countdown.reset();
            countdown = null;
        }
    }

    /**
     * Every view may be absent, since templates differ; the texts and listeners below are applied
     * only to views that were found. The close view is looked up without a ClickAreaType.
     */
    public final void bindViews() {
        summaryView = (TextView) ViewUtils.findViewWithClickArea(rootView, ResourceIds.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 151)), ClickAreaType.TYPE_SUMMARY);
        flipper = (ViewFlipper) ViewUtils.findViewWithClickArea(rootView, ResourceIds.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 170)), ClickAreaType.TYPE_PICTURE);
        downloadView = (TextView) ViewUtils.findViewWithClickArea(rootView, ResourceIds.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 164)), ClickAreaType.TYPE_BUTTON);
        pictureView = (ImageView) ViewUtils.findViewWithClickArea(rootView, ResourceIds.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 153)), ClickAreaType.TYPE_PICTURE);
        bannerRoot = (ViewGroup) ViewUtils.findViewWithClickArea(rootView, ResourceIds.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 245)), ClickAreaType.TYPE_OTHER);
        adMarkView = (TextView) ViewUtils.findViewWithClickArea(rootView, ResourceIds.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 58)), ClickAreaType.TYPE_ADMARK);
        closeView = (ImageView) ViewUtils.findChildView(rootView, ResourceIds.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 169)));
        forwardView = (ImageView) ViewUtils.findViewWithClickArea(rootView, ResourceIds.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 238)), ClickAreaType.TYPE_FORWARD);
        fiveElementsView = (MimoTemplateFiveElementsView) ViewUtils.findViewWithClickArea(rootView, ResourceIds.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 149)), ClickAreaType.TYPE_OTHER);

        // The flipper and picture view are not wired here; setImage gives one of them the click
        // listener once the image is set.
        setClickListenerIfPresent(summaryView, getBannerViewClickListener());
        setClickListenerIfPresent(downloadView, getBannerViewClickListener());
        setClickListenerIfPresent(bannerRoot, getBannerViewClickListener());
        setClickListenerIfPresent(adMarkView, getBannerViewClickListener());
        setClickListenerIfPresent(forwardView, getBannerViewClickListener());

        // The close click only notifies the listener; hiding or removing the banner is left to it.
        setClickListenerIfPresent(closeView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onClose();
                }
            }
        });

        if (downloadView != null) {
            downloadView.setText(adInfo.getBannerText());
        }
        if (adMarkView != null) {
            adMarkView.setText(adInfo.getAdMarkSpannable());
        }
        if (summaryView != null) {
            summaryView.setText(adInfo.getSummary());
        }

        // Both link callbacks open the url they receive through openWebPage.
        if (fiveElementsView != null) {
            fiveElementsView.setTextColor(templateType.getFiveElementsTextColor());
            fiveElementsView.a(adInfo.getAppName(), adInfo.getAppDeveloper(), adInfo.getAppVersion(), adInfo.getAppPrivacy(), adInfo.getAppPermission(), true, templateType.isFiveElementsHasShadowLayer());
            fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                @Override
                public void a(View v, String url) {
                    openWebPage(url);
                }

                @Override
                public void b(View v, String url) {
                    openWebPage(url);
                }
            });
        }
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    public TextView getDownLoadView() {
        return downloadView;
    }

    // Records the touch positions and view size; for a tap, also the view's position on screen.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        // A new record starts here: the down X goes into viewType and the down Y into adType.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();
            touchInfo = new AdDimensions();
            touchInfo.viewType = (int) ev.getX();
            touchInfo.adType = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchInfo.adSource = (int) ev.getX();
            touchInfo.pageType = (int) ev.getY();
            touchInfo.adPosition = getWidth();
            touchInfo.adCategory = getHeight();
            float touchOffsetX = Math.abs(touchInfo.adSource - touchInfo.viewType);
            float touchOffsetY = Math.abs(touchInfo.pageType - touchInfo.adType);
            float touchOffsetTime = Math.abs(System.currentTimeMillis() - touchDownTime);
            // Tap test, for example with a slop of 24: down at (100, 40), up at (110, 45) after 80
            // ms gives offsets of 10 and 5, both under 24, so if 80 ms is also under the tap
            // timeout the view's screen position is stored in videoType and actionType. Otherwise
            // those fields keep the values from the record created on ACTION_DOWN.
            if (touchOffsetX < touchSlop && touchOffsetY < touchSlop && touchOffsetTime < ViewConfiguration.getTapTimeout()) {
                int location[] = new int[2];
                getLocationOnScreen(location);
                touchInfo.videoType = location[0];
                touchInfo.actionType = location[1];
            }
        }
        // The event is only observed here; delegating to super lets children keep receiving it, so
        // their click listeners fire after this has updated touchInfo for ACTION_UP.
        return super.onInterceptTouchEvent(ev);
    }

    public void setViewListener(BannerViewListener viewListener) {
        this.viewListener = viewListener;
    }
}
