/*
 * Declares the accessors a renderer uses to reach each view of the end page, from the ad container
 * to the close button, mark and pager indicator, plus the icon's corner radius and a way to pass
 * in the screen orientation.
 */
package app.template.reward.view;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

/**
 * Views of a reward video's end page (the recycler layout), found by the page's renderer.
 */
public interface RewardTemplateView {
    int getAppIconRoundingRadius();

    EventRecordRelativeLayout getAdContainer();

    void setScreenOrientation(int orientation);

    RecyclerView getRecyclerView();

    ViewGroup getContentInfoView();

    ImageView getVideoBackgroundView();

    /**
     * The icon slot is a ViewFlipper, so it can hold several views and switch between them.
     */
    ViewFlipper getAppIconView();

    TextView getBrandView();

    TextView getSummaryView();

    MimoTemplateScoreView getScoreView();

    TextView getDownloadView();

    ImageView getCloseBtnView();

    MimoTemplateMarkView getMarkView();

    MimoTemplatePagerIndicatorView getPagerIndicatorView();

    TextView getDspView();
}
