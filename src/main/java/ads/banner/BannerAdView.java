/*
 * Shows a banner ad inside this frame layout, built from one ad record. setAdInfo maps the ad's
 * template type to a layout ID, inflates that layout into this view, looks up its child views
 * through findViews and wires their clicks, then decodes the ad image on a pool thread and fills
 * the views on the main thread. Picture templates show one image and the ad mark. Other templates
 * fill a two-page flipper, a summary, the ad mark and a button that can be styled or animated.
 * onInterceptTouchEvent records each gesture into touchInfo, and every area click hands that
 * record to the BannerAdListener, which should be set before setAdInfo so no callback is missed.
 */
package ads.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ads.tracking.AdDimensions;
import app.ad.device.DeviceInfo;
import app.core.util.AppLogger;
import app.core.util.ResourceIds;
import app.core.util.AssetReader;
import app.core.util.SdkGlobals;
import app.core.util.ThreadPools;
import app.core.util.ThreadUtils;
import app.core.util.ViewUtils;
import app.net.util.DisplayUtils;

/**
 * 自定义Banner广告View
 */
public final class BannerAdView extends FrameLayout {

    /**
     * -1 means not read yet; the first intercepted touch replaces it with the scaled touch slop,
     * which is then reused for every later gesture.
     */
    public int touchSlop = -1;//最小滑动距离
    public long touchDownTime;//点击DOWN事件触发时的时间
    public BannerAdListener listener;//事件监听
    /**
     * Replaced with a new object on each ACTION_DOWN, and click listeners read this field at click
     * time, so they report the latest gesture.
     */
    public AdDimensions touchInfo = new AdDimensions();//广告点击信息(包括点击位置和广告当前View的位置)
    /**
     * Stays 0 until setAdInfo sets it; the picture, text and icon template checks all compare
     * against this value.
     */
    public int layoutType = 0;//模板类型的layoutID

    public BaseAdInfo adInfo;
    public Context hostContext;
    public ViewGroup bannerRoot;
    public ViewGroup contentRoot;
    public ViewFlipper flipper;
    public ImageView pictureView;
    public TextView buttonView;
    public TextView summaryView;

    public TextView adMarkView;

    public ImageView closeView;
    public ImageView forwardView;

    public ImageView iconView;


    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.hostContext = context;
    }

    /**
     * Must run after contentRoot is inflated, because every lookup searches it. Picture templates
     * make the picture the main clickable view; other templates also fetch the summary, flipper,
     * button and icon, load the icon drawable with Glide, and make the button the main clickable
     * view.
     */
    public final void findViews() {
        View clicked;//指定当前Banner View的点击事件View
        if (isPictureTemplate()) {
            ImageView pictureView = (ImageView) ViewUtils.findViewWithClickArea(contentRoot, ResourceIds.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 239)), ClickAreaType.TYPE_PICTURE);
            clicked = pictureView;
            this.pictureView = pictureView;
        } else {
            this.summaryView = (TextView) ViewUtils.findViewWithClickArea(contentRoot, ResourceIds.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 247)), ClickAreaType.TYPE_SUMMARY);
            this.flipper = (ViewFlipper) ViewUtils.findChildView(contentRoot, ResourceIds.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 65)));
            this.buttonView = (TextView) ViewUtils.findViewWithClickArea(contentRoot, ResourceIds.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 155)), ClickAreaType.TYPE_BUTTON);

            this.iconView = (ImageView) ViewUtils.findChildView(contentRoot, ResourceIds.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 142)));
            Glide.with(hostContext).load(ResourceIds.getDrawableId(Base64DecryptUtils.decrypt(new byte[]{}, 162)))
                    .into(iconView);


            bindClick(summaryView, getBannerViewClickListener());

            clicked = buttonView;

        }
        // This is pictureView for picture templates and buttonView otherwise; bindClick skips it
        // if the layout lacks that view.
        bindClick(clicked, getBannerViewClickListener());

        // These views are looked up for both template kinds; any the layout lacks simply gets no
        // listener.
        this.bannerRoot = (ViewGroup) ViewUtils.findViewWithClickArea(contentRoot, ResourceIds.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 186)), ClickAreaType.TYPE_OTHER);
        this.adMarkView = (TextView) ViewUtils.findViewWithClickArea(contentRoot, ResourceIds.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 253)), ClickAreaType.TYPE_ADMARK);
        this.closeView = (ImageView) ViewUtils.findChildView(contentRoot, ResourceIds.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 41)));
        this.forwardView = (ImageView) ViewUtils.findViewWithClickArea(contentRoot, ResourceIds.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 138)), ClickAreaType.TYPE_FORWARD);
        bindClick(bannerRoot, getBannerViewClickListener());
        bindClick(adMarkView, getBannerViewClickListener());
        bindClick(forwardView, getBannerViewClickListener());
        // The close view reports no touch record; it only tells the listener the ad was skipped.
        bindClick(closeView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onBannerSkipped();
            }
        });

    }

    /**
     * Set this before setAdInfo: with an empty image path, onAdHidden fires during setAdInfo and a
     * null listener drops the callback.
     */
    public void setViewListener(BannerAdListener listener) {
        this.listener = listener;
    }

    // 重新拦截事件，用于检测用户点击位置，动作，区域，广告位置等信息
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchSlop < 0) {
            ViewConfiguration conf = ViewConfiguration.get(getContext());
            touchSlop = conf.getScaledTouchSlop();
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();
            // A fresh record per press keeps the previous gesture's end point and screen position
            // out of this one.
            touchInfo = new AdDimensions();
            touchInfo.viewType = (int) ev.getX();
            touchInfo.adType = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchInfo.adSource = (int) ev.getX();
            touchInfo.pageType = (int) ev.getY();

            touchInfo.adPosition = getWidth();
            touchInfo.adCategory = getHeight();

            // For example, a press at (10,20) released at (14,23) gives dx 4 and dy 3, which both
            // pass a slop of 8 px.
            float dx = Math.abs(touchInfo.adSource - touchInfo.viewType);
            float dy = Math.abs(touchInfo.pageType - touchInfo.adType);
            // Elapsed time since the press; the absolute value keeps it non-negative even if the
            // wall clock moved back.
            float delay = Math.abs(System.currentTimeMillis() - touchDownTime);

            // 用户点击行为判定：移动距离和按下时长都在阈值内时，记录View在屏幕上的位置
            if (dx < touchSlop && dy < touchSlop && delay < ViewConfiguration.getTapTimeout()) {
                // Only a short, still tap records the screen position; drags and long presses
                // leave videoType and actionType as the new record held them.
                int[] position = new int[2];
                getLocationOnScreen(position);
                touchInfo.videoType = position[0];
                touchInfo.actionType = position[1];

            }
        }
        // The gesture is only observed here; the superclass decides interception, so the
        // children's click listeners still run.
        return super.onInterceptTouchEvent(ev);
    }


    /**
     * Each call returns a new listener, but all of them read touchInfo when clicked, so they pass
     * the record of the most recent gesture.
     */
    private OnClickListener getBannerViewClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTouchAreaClicked(v, touchInfo);
                }
            }
        };
    }

    /**
     * Entry point for showing an ad. With a null or empty image path, the ad ends at once through
     * onAdHidden; otherwise loading continues asynchronously and ends in onAdShown.
     */
    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        this.layoutType = AssetReader.parseBannerCode(adInfo.getTemplateType());
        // 创建一个新的view，添加到本自定义View内
        this.contentRoot = (ViewGroup) ViewUtils.inflateLayoutInto(hostContext, layoutType, this);
        findViews();

        String imgLocalPath = adInfo.getImgLocalPath();
        if (TextUtils.isEmpty(imgLocalPath)) {
            onAdHidden();
        } else {
            setImage(imgLocalPath);
        }
    }

    /**
     * Decoding runs on the scheduled pool so file reading stays off the UI thread, and the view
     * updates are posted back to the main thread, where views must be changed. onAdShown runs
     * after either template branch.
     */
    private void setImage(final String imagePath) {
        // 从本地文件获取UI元素Bitmap，并设置到广告View上
        ThreadPools.scheduledPool.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapFactory.decodeFile(imagePath, DisplayUtils.getBitmapOptions());

                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPictureTemplate()) {
                            AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 91), HexDecryptUtils.decrypt(new byte[]{}, 88));
                            // 图文混排样式
                            flipper.removeAllViews();
                            // Two pages with the same bitmap give the flipper something to cycle
                            // between; each page reports clicks like the other areas.
                            for (int i = 0; i < 2; i++) {
                                ImageView imageView = (ImageView) ViewUtils.inflateLayoutWithClickArea(hostContext, ResourceIds.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 42)), ClickAreaType.TYPE_PICTURE);
                                imageView.setImageBitmap(bitmap);
                                imageView.setOnClickListener(getBannerViewClickListener());
                                flipper.addView(imageView);
                            }

                            // Pages change every 3000 ms until pauseAds stops the flipping.
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();

                            // 广告标识文字
                            adMarkView.setText(adInfo.getAdMark());
                            //广告简述
                            summaryView.setTextColor(getResources().getColor(ResourceIds.getColorId(DeviceInfo.isDarkMode(getContext()) ? Base64DecryptUtils.decrypt(new byte[]{}, 90) : HexDecryptUtils.decrypt(new byte[]{}, 7))));
                            summaryView.setText(adInfo.getSummary());

                            //展示按钮
                            showTemplateButton();
                            // 展示按钮，1秒后切换按钮样式
                            showPictureButton();
                            // 按钮添加动画
                            animateButtonIfTemplate();

                        } else {
                            // Picture templates need only the image and the ad mark; the flipper
                            // and the button are not used on this path.
                            AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 76));
                            // 图片广告样式
                            pictureView.setImageBitmap(bitmap);
                            adMarkView.setText(adInfo.getAdMark());
                        }

                        onAdShown();
                    }
                });
            }
        });
    }

    // 模板匹配时隐藏图标并为按钮添加动画
    public final void animateButtonIfTemplate() {
        // Applies only when the raw template type equals one fixed value; the icon is then removed
        // from the layout and the button starts the animation.
        if (isTemplateTypeMatch()) {
            this.iconView.setVisibility(View.GONE);
            Animation anim = AnimationUtils.loadAnimation(getContext(), ResourceIds.getAnimId(Base64DecryptUtils.decrypt(new byte[]{}, 92)));
            buttonView.startAnimation(anim);
        }
    }


    // 暂停广告（停止轮播和按钮动画）
    public void pauseAds() {
        // The null checks let this run before setAdInfo, or on picture templates, where flipper
        // and buttonView are never assigned.
        AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 117), HexDecryptUtils.decrypt(new byte[]{}, 167));
        if (flipper != null) {
            flipper.stopFlipping();
        }

        if (buttonView != null) {
            buttonView.clearAnimation();
        }
    }

    /** 通知监听器广告关闭 */
    public void onAdHidden() {
        // Called when there is no image to show; it logs at error level and reports onBannerClosed
        // to the listener.
        AppLogger.printError(HexDecryptUtils.decrypt(new byte[]{}, 183), HexDecryptUtils.decrypt(new byte[]{}, 29));
        if (listener != null) listener.onBannerClosed();
    }

    /** 显示广告 */
    public void onAdShown() {
        AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 253), Base64DecryptUtils.decrypt(new byte[]{}, 221));
        // The view becomes visible only here, after the image step has finished.
        setVisibility(View.VISIBLE);
        if (listener != null) listener.onBannerShown(this);
    }

    public final void showTemplateButton() {
        // Text templates get the button text and click listener right away.
        if (isTextTemplate()) {
            bindBannerButton();
        }
    }

    public final void showPictureButton() {
        if (isIconTemplate()) {
            bindBannerButton();
            // Icon templates get the button at once, then after 1000 ms on the main handler it
            // switches to white text and another background.
            SdkGlobals.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    buttonView.setTextColor(Color.WHITE);
                    buttonView.setBackgroundResource(ResourceIds.getDrawableId(HexDecryptUtils.decrypt(new byte[]{}, 10)));
                }
            }, 1000L);
        }
    }

    public final void bindClick(View target, OnClickListener listener) {
        if (target != null) target.setOnClickListener(listener);
    }

    /**
     * Looks the button up again by ID instead of using buttonView; if the layout has no such view,
     * nothing happens.
     */
    public final void bindBannerButton() {
        TextView btClick = (TextView) ViewUtils.findViewWithClickArea(contentRoot, ResourceIds.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 143)), ClickAreaType.TYPE_BUTTON);
        if (btClick != null) {
            btClick.setText(adInfo.getBannerText());
            btClick.setOnClickListener(getBannerViewClickListener());
            //自适应字体大小
            ViewUtils.fitTextWhenLaidOut(btClick);
        }
    }

    /*是否图片模板*/
    public final boolean isPictureTemplate() {
        // Each template check resolves its layout ID at call time and compares it with layoutType
        // set by setAdInfo.
        return layoutType == ResourceIds.getLayoutId(Base64DecryptUtils.decrypt(new byte[]{}, 28));
    }

    public final boolean isTextTemplate() {
        return layoutType == ResourceIds.getLayoutId(Base64DecryptUtils.decrypt(new byte[]{}, 79));
    }

    public final boolean isIconTemplate() {
        return layoutType == ResourceIds.getLayoutId(Base64DecryptUtils.decrypt(new byte[]{}, 21));
    }

    public final boolean isTemplateTypeMatch() {
        // Unlike the other checks, this compares the ad's raw template type string, so it needs
        // adInfo and its template type to be non-null.
        return adInfo.getTemplateType().equals(HexDecryptUtils.decrypt(new byte[]{}, 10));
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }


    /**
     * onBannerShown follows the image step, onTouchAreaClicked carries the clicked view and touch
     * record, onBannerClosed follows an empty image path, and onBannerSkipped follows a close-view
     * click.
     */
    public interface BannerAdListener {
        void onBannerShown(BannerAdView view);

        void onTouchAreaClicked(View view, AdDimensions touchInfo);

        void onBannerClosed();

        /**
         * 跳过广告
         */
        void onBannerSkipped();

    }

}
