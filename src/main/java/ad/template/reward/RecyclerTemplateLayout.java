/*
 * Base layout for reward templates that show their content in a RecyclerView. Subclasses supply
 * every child view through the abstract getters, and this class adds the shared behaviour on top.
 * After inflation, onFinishInflate calls initViews first so those getters can return bound views,
 * then rounds the app icon on API 21 and above. The layout serves as its own ad container, and
 * setScreenOrientation stores the orientation that getOrientation reads back while reshaping the
 * video background view to fit it.
 */
package ad.template.reward;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.ad.device.DeviceInfo;
import app.core.util.OutlineProvider;
import app.template.reward.view.RewardTemplateView;

/**
 * 模板视图 - 展示列表类广告
 */
public abstract class RecyclerTemplateLayout extends EventRecordRelativeLayout implements RewardTemplateView {
    /**
     * Last value passed to setScreenOrientation, normally a Configuration.ORIENTATION_* constant,
     * and 0 (undefined) until that call.
     */
    public int screenOrientation;

    public RecyclerTemplateLayout(Context context) {
        super(context);
    }

    public RecyclerTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化视图
     */
    public abstract void initViews();

    /**
     * 应用app图标圆角
     */
    public void applyAppIconOutline() {
        // Returns silently when the subclass has no icon view; otherwise the outline clips the
        // flipper and everything it shows to rounded corners of getAppIconRoundingRadius pixels.
        ViewFlipper view = getAppIconView();
        if (view != null) {
            view.setOutlineProvider(new OutlineProvider(getAppIconRoundingRadius()));
            view.setClipToOutline(true);
        }
    }

    /**
     * 获取app图标圆角，单位：px
     *
     * @return app图标圆角
     */
    @Override
    public int getAppIconRoundingRadius() {
        // 15.3 dp converted to pixels for the current display density, so the corner keeps the
        // same physical size on every screen.
        return DeviceInfo.dpToPx(getContext(), 15.3f);
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        // Hands out this layout itself as the ad container rather than any child view.
        return this;
    }

    /**
     * 获取屏幕方向
     *
     * @return 屏幕方向
     */
    public int getOrientation() {
        return screenOrientation;
    }

    @Override
    public abstract RecyclerView getRecyclerView();

    @Override
    public abstract ViewGroup getContentInfoView();

    @Override
    public abstract ImageView getVideoBackgroundView();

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
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplatePagerIndicatorView getPagerIndicatorView();

    @Override
    public abstract TextView getDspView();

    @Override
    public void setScreenOrientation(int screenOrientation) {
        // Stored before the null check so getOrientation reflects the call even when there is no
        // video background view.
        this.screenOrientation = screenOrientation;
        ImageView view = getVideoBackgroundView();
        if (view != null) {
            ViewGroup.LayoutParams videoBgParams = view.getLayoutParams();
            // Landscape fills the height and wraps the width; any other value, including
            // undefined, is treated as portrait and fills the width instead.
            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                videoBgParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                videoBgParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                videoBgParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoBgParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // Reassigning the params makes the view request a new layout; changing the fields
            // alone would not.
            view.setLayoutParams(videoBgParams);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // initViews must come before applyAppIconOutline so getAppIconView can return a bound
        // view.
        initViews();
        // View outlines only exist from API 21, so older devices keep square icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAppIconOutline();
        }
    }
}
