/*
 * Declares what a reward template layout must expose so the reward screen can fill and drive it.
 * That covers the video view, the main and end pages, and the views for app details, download,
 * countdown and progress. The interface holds no state: each getter hands back a view from the
 * implementer's layout. setScreenOrientation is the one call through which the screen pushes a
 * setting into the layout.
 */
package adsdk.lib.core.internal.base.template.reward.ui;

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

import app.ad.video.BaseTemplateVideoView;
import app.template.reward.view.RewardTemplateView;

/**
 * Views of a reward video's template (main page and end page) that the reward screen fills.
 */
public interface RewardTemplateRenderer {
    int getAppIconRoundingRadius();

    /**
     * Returns a BaseTemplateVideoView, so the screen can attach its VideoListener and set the mute
     * state through it.
     */
    BaseTemplateVideoView getVideoView();

    EventRecordRelativeLayout getAdContainer();

    /**
     * The screen pushes the orientation in here; the getters only hand views out.
     */
    void setScreenOrientation(int orientation);

    RelativeLayout getAnimView();

    ViewFlipper getAppIconView();

    MimoTemplateAppInfoView getAppInfoView();

    ViewGroup getBottomContentView();

    TextView getBrandView();

    TextView getDownloadView();

    TextView getDspView();

    RewardTemplateView getEndPageView();

    MimoTemplateFiveElementsView getFiveElementsView();

    HandGuideBtn getHandGuideView();

    FrameLayout getImageVideoContainer();

    ViewGroup getMainPageView();

    MimoTemplateMarkView getMarkView();

    MimoTemplateScoreView getScoreView();

    RewardSkipCountDownView getSkipCountDownView();

    TextView getSummaryView();

    ProgressBar getVideoProgressView();

    ImageView getVolumeBtnView();
}
