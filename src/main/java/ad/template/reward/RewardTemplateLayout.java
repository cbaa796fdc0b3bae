/*
 * Shared base for reward templates built on BaseTemplateView that adapts sizes and margins to the
 * screen orientation. setScreenOrientation first lets the superclass handle the orientation. It
 * then resizes the bottom content panel and swaps its background, resizes the row holding the
 * five-elements view, and sets the top margin of the volume button and skip countdown. Every
 * dimension is given in dp and converted to pixels through DeviceInfo, and a view is skipped when
 * its getter returns null. Of the getters declared here, only the hand guide has a default, null;
 * subclasses supply the rest.
 */
package ad.template.reward;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.core.util.ResourceIds;
import app.ad.device.DeviceInfo;
import app.template.reward.view.RewardTemplateView;

import java.util.Arrays;
import java.util.List;

/**
 * 模板视图 - 展示模板类广告
 */
public abstract class RewardTemplateLayout extends BaseTemplateView {
    public RewardTemplateLayout(Context context) {
        super(context);
    }

    public RewardTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        // The superclass runs first so its orientation handling is in place before the adjustments
        // below.
        super.setScreenOrientation(screenOrientation);
        // 布局适配
        ViewGroup bottomContent = getBottomContentView();
        if (bottomContent != null) {
            // The cast relies on the panel sitting in a RelativeLayout; new
            // MATCH_PARENT/WRAP_CONTENT params are used only when it has none yet.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomContent.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            Drawable drawable;
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait spans the screen width minus 14.5 dp on each side, e.g. a 720 px screen
                // at density 2 gives 720 - 29 * 2 = 662 px.
                params.width = DeviceInfo.getScreenWidth(getContext()) - DeviceInfo.dpToPx(getContext(), 14.5f) * 2;
                params.bottomMargin = DeviceInfo.dpToPx(getContext(), 50.9f);
                // The background drawable is looked up by a resource name resolved at runtime
                // through ResourceIds, with a separate name for each orientation.
                drawable = getResources().getDrawable(ResourceIds.getDrawableId(Base64DecryptUtils.decrypt(new byte[]{}, 254)));
            } else {
                // Landscape uses a fixed 436.4 dp width, so the panel does not follow the screen
                // width there.
                params.width = DeviceInfo.dpToPx(getContext(), 436.4f);
                params.bottomMargin = DeviceInfo.dpToPx(getContext(), 16.7f);
                drawable = getResources().getDrawable(ResourceIds.getDrawableId(Base64DecryptUtils.decrypt(new byte[]{}, 30)));
            }
            bottomContent.setLayoutParams(params);
            bottomContent.setBackground(drawable);
        }
        LinearLayout fiveElementsView = getFiveElementsView();
        if (fiveElementsView != null) {
            // Params go on the parent of the five-elements view, so the whole row containing it
            // changes height and side margins.
            ViewGroup parent = (ViewGroup) fiveElementsView.getParent();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parent.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Portrait side margins of 14.5 dp match the bottom panel's inset above; landscape
            // uses 21.8 dp and a lower height.
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                params.height = DeviceInfo.dpToPx(getContext(), 41.45f);
                params.leftMargin = DeviceInfo.dpToPx(getContext(), 14.5f);
                params.rightMargin = DeviceInfo.dpToPx(getContext(), 14.5f);
            } else {
                params.height = DeviceInfo.dpToPx(getContext(), 29.1f);
                params.leftMargin = DeviceInfo.dpToPx(getContext(), 21.8f);
                params.rightMargin = DeviceInfo.dpToPx(getContext(), 21.8f);
            }
            parent.setLayoutParams(params);
        }
        // 设置静音按钮和跳过倒计时的顶部间距
        List<View> topLeftViews = Arrays.asList(getVolumeBtnView(), getSkipCountDownView());
        // Both views get the same top margin, 29.8 dp in portrait and 21.8 dp otherwise;
        // Arrays.asList keeps null entries, so they are skipped here.
        for (View view : topLeftViews) {
            if (view == null) {
                continue;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (params == null) {
                // Fallback params are used only when a view has none; only topMargin is set on
                // either kind.
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.topMargin = screenOrientation == Configuration.ORIENTATION_PORTRAIT ?
                    DeviceInfo.dpToPx(getContext(), 29.8f) :
                    DeviceInfo.dpToPx(getContext(), 21.8f);
            view.setLayoutParams(params);
        }
    }

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract ViewFlipper getAppIconView();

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
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract RewardTemplateView getEndPageView();

    @Override
    public HandGuideBtn getHandGuideView() {
        // No hand guide by default; a subclass that shows one overrides this.
        return null;
    }

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract RelativeLayout getAnimView();
}
