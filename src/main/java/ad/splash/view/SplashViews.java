/*
 * Gives rendering code each view of a splash layout by its role: the root and ad container, image
 * and video media with their background and progress views, app icon, app info and rating, brand
 * and summary texts, and skip, volume and close controls. This lets that code fill and wire them
 * without depending on a particular layout.
 */
package ad.splash.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import ad.template.video.TemplateVideoView;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface SplashViews {
    /**
     * Returns the layout's root view group, which is the part added to a host container.
     */
    ViewGroup get();
    EventRecordRelativeLayout getAdContainer();
    /**
     * Lets the layout adapt to the screen orientation passed in by the caller.
     */
    void setScreenOrientation(int orientation);
    ViewFlipper getAppIconView();
    int getAppIconRoundingRadius();
    FrameLayout getImageVideoContainer();
    ImageView getImageView();
    TemplateVideoView getVideoView();
    ImageView getVideoBackgroundView();
    ProgressBar getVideoProgressView();
    MimoTemplateAppInfoView getAppInfoView();
    TextView getBrandView();
    TextView getDspView();
    TextView getSummaryView();
    ViewGroup getBottomContentView();
    TextView getDownloadView();
    InterstitialSkipCountDownView getSkipCountDownView();
    ImageView getVolumeBtnView();
    ImageView getCloseBtnView();
    MimoTemplateScoreView getScoreView();
    MimoTemplateMarkView getMarkView();
    MimoTemplateFiveElementsView getFiveElementsView();
}
