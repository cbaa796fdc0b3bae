/*
 * Base RelativeLayout for video templates that provide splash views. Subclasses bind their child
 * views in initViews and return them through the abstract getters, while this class sizes and
 * fills the media area. After inflation it rounds the ad container and app icon on API 21 and
 * above, and each measure pass then forces the media container into a fixed 16:9 or 9:16 box based
 * on its measured width. The container holds one media child at a time: getImageView and
 * getVideoView each create their view lazily, clear the container and add it. setScreenOrientation
 * stores the orientation, picks the ad container width for it and reshapes the video background.
 */
package ad.template.video;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.ad.device.DeviceInfo;
import app.core.util.OutlineProvider;
import app.core.util.ResourceIds;
import ad.splash.view.SplashViews;

/**
 * 模板视图 - 展示模板类广告
 */
public abstract class VideoTemplateLayout extends RelativeLayout implements SplashViews {
    /**
     * Last orientation passed to setScreenOrientation, 0 until then; getVideoView reads it when it
     * creates the video view.
     */
    public int screenOrientation;
    /**
     * Created lazily by getVideoView and cached.
     */
    public TemplateVideoView videoView;
    /**
     * Created lazily by getImageView and cached.
     */
    public ImageView imageView;

    public VideoTemplateLayout(Context context) {
        super(context);
    }

    public VideoTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化视图
     */
    public abstract void initViews();

    /**
     * 应用视频宽高比例
     */
    public void applyVideoAspectRatio() {
        // Runs after every measure, so the height follows the container's current measured width.
        ViewGroup videoView = getImageVideoContainer();
        if (videoView == null) {
            return;
        }
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Example: 900 px wide and landscape gives 900 * 9 / 16 = 506 px (integer division drops
        // the .25); portrait gives 900 * 16 / 9 = 1600 px. A width of 0 before measuring yields
        // height 0.
        int width = videoView.getMeasuredWidth();
        boolean isVideoPortrait = isPortraitVideo();
        params.width = width;
        // 模板视频比例固定，竖版、横版比例
        if (isVideoPortrait) {
            params.height = width * 16 / 9;
        } else {
            params.height = width * 9 / 16;
        }
        videoView.setLayoutParams(params);
    }

    /**
     * 是否是竖版视频，true-竖版，false-横版
     *
     * @return 是否是竖版视频
     */
    public boolean isPortraitVideo() {
        // Defaults to landscape video; subclasses return true to get the tall 9:16 box.
        return false;
    }

    /**
     * 应用app图标圆角
     */
    public void applyAppIconOutline() {
        ViewFlipper view = getAppIconView();
        if (view != null) {
            view.setOutlineProvider(new OutlineProvider(getAppIconRoundingRadius()));
            view.setClipToOutline(true);
        }
    }

    /**
     * 应用广告容器圆角
     */
    public void applyAdContainerOutline() {
        ViewGroup view = getAdContainer();
        if (view != null) {
            // The container corners use a fixed 6.54 dp radius, and its children are clipped to
            // it.
            view.setOutlineProvider(new OutlineProvider(DeviceInfo.dpToPx(getContext(), 6.54f)));
            view.setClipToOutline(true);
        }
    }

    @Override
    public ViewGroup get() {
        // The layout itself is the root view handed out as the splash view.
        return this;
    }

    @Override
    public abstract EventRecordRelativeLayout getAdContainer();

    @Override
    public ImageView getImageView() {
        ViewGroup view = getImageVideoContainer();
        if (view == null) {
            return null;
        }
        // Built once; later calls return the cached image without re-adding it, even if
        // getVideoView has since replaced it in the container.
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 图片标识
            imageView.setTag(ResourceIds.getId(HexDecryptUtils.decrypt(new byte[]{}, 255)), ClickAreaType.TYPE_PICTURE.getTag());
            // Clearing first keeps a single media child in the container.
            view.removeAllViews();
            view.addView(imageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER));
        }
        return imageView;
    }

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract InterstitialSkipCountDownView getSkipCountDownView();

    @Override
    public abstract ImageView getCloseBtnView();

    /**
     * 获取竖版广告容器宽度，单位：px
     *
     * @return 竖版广告容器宽度
     */
    public abstract int getPortraitAdContainerWidth();

    /**
     * 获取横版广告容器宽度，单位：px
     *
     * @return 横版广告容器宽度
     */
    public abstract int getLandscapeAdContainerWidth();

    /**
     * 获取app图标圆角，单位：px
     *
     * @return app图标圆角
     */
    @Override
    public int getAppIconRoundingRadius() {
        // 13.1 dp in pixels, a smaller corner than the 15.3 dp used by the recycler template.
        return DeviceInfo.dpToPx(getContext(), 13.1f);
    }

    /**
     * 获取当前屏幕方向
     *
     * @return 当前屏幕方向
     */
    public int getScreenOrientation() {
        return screenOrientation;
    }

    @Override
    public TemplateVideoView getVideoView() {
        ViewGroup view = getImageVideoContainer();
        if (view == null) {
            return null;
        }
        // Built once; later calls return the cached view without re-adding it to the container.
        if (videoView == null) {
            videoView = new TemplateVideoView(getContext());
            // Orientation is applied once, at creation, from the stored field, so a view created
            // before setScreenOrientation gets 0, and setScreenOrientation does not pass later
            // changes to it.
            videoView.applyOrientation(getScreenOrientation());
            view.removeAllViews();
            view.addView(videoView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER));
        }
        return videoView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // initViews runs before the outline helpers, which reach views through the getters bound
        // there.
        initViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAdContainerOutline();
            applyAppIconOutline();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after the superclass measure so getMeasuredWidth in applyVideoAspectRatio is
        // current.
        applyVideoAspectRatio();
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        // Stored before the null check so getScreenOrientation and a later getVideoView see it
        // even without an ad container.
        this.screenOrientation = screenOrientation;
        ViewGroup adContainer = getAdContainer();
        if (adContainer == null) {
            return;
        }
        ViewGroup.LayoutParams params = adContainer.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Portrait takes the subclass portrait width; every other value, including undefined,
        // takes the landscape width.
        params.width = screenOrientation == Configuration.ORIENTATION_PORTRAIT ?
                getPortraitAdContainerWidth() : getLandscapeAdContainerWidth();
        adContainer.setLayoutParams(params);
        ImageView view = getVideoBackgroundView();
        if (view != null) {
            ViewGroup.LayoutParams videoBgParams = view.getLayoutParams();
            // Landscape fills the height and wraps the width, other values fill the width, the
            // same sizing as the recycler template's video background.
            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                videoBgParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                videoBgParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                videoBgParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoBgParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            view.setLayoutParams(videoBgParams);
        }
    }
}
