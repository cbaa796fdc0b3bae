/*
 * An abstract reward-ad template layout that serves RewardTemplateRenderer by handing out its
 * child views through abstract getters that each subclass implements. Once inflation finishes it
 * calls initViews so the subclass can look up its children, and then it rounds the app icon using
 * those children. The video view is built lazily on first request and placed into the image/video
 * container. The screen orientation is only stored and returned here; nothing in this class acts
 * on it.
 */
package ad.template.reward;

import android.content.Context;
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

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import adsdk.lib.core.internal.base.template.reward.ui.RewardTemplateRenderer;
import app.core.util.OutlineProvider;
import app.ad.device.DeviceInfo;
import app.template.reward.view.RewardTemplateView;

public abstract class BaseTemplateView extends EventRecordRelativeLayout implements RewardTemplateRenderer {
    public int orientation;
    public TemplateVideoView videoView;

    public abstract void initViews();

    public BaseTemplateView(Context context) {
        super(context);
    }

    public BaseTemplateView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BaseTemplateView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // initViews must run before roundAppIcon, because roundAppIcon reads getAppIconView, which
        // depends on the children the subclass looked up in initViews.
        initViews();
        // Outline clipping is only available from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            roundAppIcon();
        }
    }

    @Override
    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public void roundAppIcon() {
        // If the subclass has no app icon view, this returns null and the method does nothing.
        ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            // The outline provider gets the radius from getAppIconRoundingRadius, and
            // setClipToOutline makes the icon's content follow that rounded shape. Without it, the
            // outline would shape only shadows.
            appIconView.setOutlineProvider(new OutlineProvider(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    @Override
    public int getAppIconRoundingRadius() {
        // 13.1 dp is converted to pixels for the current density. For example, at density 3 it is
        // 13.1 × 3 = 39.3 px before dpToPx turns it into an int.
        return DeviceInfo.dpToPx(getContext(), 13.1f);
    }

    @Override
    public TemplateVideoView getVideoView() {
        // The view is created only once, so later calls return the same instance and do not add it
        // again.
        if (this.videoView == null) {
            this.videoView = new TemplateVideoView(getContext());
            FrameLayout imageVideoContainer = getImageVideoContainer();
            if (imageVideoContainer != null) {
                // Clearing the container first leaves the video as its only child, filling it and
                // centred. If there is no container, the video view is still created and returned
                // but is never attached.
                imageVideoContainer.removeAllViews();
                imageVideoContainer.addView(this.videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
        }
        return this.videoView;
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        // The template itself is the ad container, so event recording covers the whole layout.
        return this;
    }

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract RewardTemplateView getEndPageView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract HandGuideBtn getHandGuideView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract ImageView getVolumeBtnView();
}
