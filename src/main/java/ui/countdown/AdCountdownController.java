/*
 * Shows a countdown label and a mute toggle over a template video view, driven by the video's
 * progress and mute callbacks. initViews inflates the layout, finds both views and registers this
 * object as click listener and video listener. It must run before any callback arrives, because
 * onProgressUpdate and setMuted use those views. Progress callbacks store position and duration,
 * which canSkip and canShowSkipButton read, while start and end callbacks set and clear the ended
 * flag.
 */
package ui.countdown;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ad.video.BaseTemplateVideoView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.core.util.ResourceIds;
import app.core.util.ViewUtils;

/**
 * 广告计时器控制器
 *
 */
public class AdCountdownController implements View.OnClickListener, 
        BaseTemplateVideoView.VideoListener {

    public View rootView;
    public Context context;
    public TextView countdownText;
    public BaseTemplateVideoView videoView;
    public ImageView muteButton;
    
    /**
     * Last position and total duration in milliseconds, as reported by onProgressUpdate; both stay
     * 0 until the first update.
     */
    public long currentPosition;
    public long duration;
    /**
     * Set by onVideoEnd and cleared by onVideoStart; while true, canSkip succeeds regardless of
     * position.
     */
    public boolean videoEnded;
    
    public AdCountdownController(Context context, BaseTemplateVideoView videoView) {
        this.context = context;
        this.videoView = videoView;
    }
    
    @Override
    public void onClick(View view) {
        int idToCheck = ResourceIds.getId(HexDecryptUtils.decrypt(new byte[]{}, 131));
        if (view.getId() == idToCheck) {
            // Toggles from the video view's current isMuted field, so a mute change made elsewhere
            // is taken into account.
            boolean newMuteState = !videoView.isMuted;
            setMuted(newMuteState);
        }
    }
    
    @Override
    public void onMuteChanged(boolean mute) {
        // Keeps the button's selected state in step with mute changes reported by the video view.
        setMuted(mute);
    }
    
    @Override
    public void onVideoResume() {
        // 不需要处理
    }
    
    @Override
    public void onVideoPause() {
        // 不需要处理
    }
    
    @Override
    public void onVideoRefresh() {
        // 不需要处理
    }
    
    @Override
    public void onVideoStart() {
        // A restart after the end clears the flag, so canSkip again depends on position alone.
        videoEnded = false;
    }
    
    @Override
    public void onVideoPrepared() {
        // 不需要在准备阶段做任何事
    }
    
    @Override
    public void onProgressUpdate(int currentPos, int totalDuration) {
        currentPosition = currentPos;
        duration = totalDuration;
        
        // 计算剩余秒数
        long remainingMs = Math.max(totalDuration - currentPos, 0);
        // Rounds to the nearest second: 4,499 ms left gives 4 and 4,500 gives 5; a position past
        // the total is clamped to 0 above.
        long totalSeconds = Math.round(remainingMs / 1000.0);
        
        // 显示倒计时
        String text = totalSeconds + Base64DecryptUtils.decrypt(new byte[]{}, 169);
        
        // 可以显示跳过按钮时追加后缀文本
        if (canShowSkipButton()) {
            // The suffix is added only while the ad allows a skip button at the stored position.
            text = text + HexDecryptUtils.decrypt(new byte[]{}, 13);
        }
        
        // countdownText is assigned only in initViews, so progress updates require that call
        // first.
        countdownText.setText(text);
    }
    
    @Override
    public void onVideoError() {
        // 不需要处理
    }
    
    @Override
    public void onVideoEnd() {
        videoEnded = true;
    }
    
    @Override
    public void onControlsHidden() {
        if (muteButton != null) {
            // GONE also removes the button from layout, not just from view.
            muteButton.setVisibility(View.GONE);
        }
    }
    
    /**
     * 初始化视图
     */
    public void initViews(ViewGroup parent) {
        // The guard makes initViews effective once; later calls, even with a different parent, do
        // nothing.
        if (rootView == null) {
            String layoutName = HexDecryptUtils.decrypt(new byte[]{}, 177);
            int layoutId = ResourceIds.getLayoutId(layoutName);
            
            rootView = ViewUtils.inflateLayoutInto(context, layoutId, parent);
            int idName = ResourceIds.getId(Base64DecryptUtils.decrypt(new byte[]{}, 75));
            countdownText = (TextView) ViewUtils.findViewWithClickArea(rootView, idName, ClickAreaType.TYPE_COUNTDOWN);
            
            int muteIdName = ResourceIds.getId(Base64DecryptUtils.decrypt(new byte[]{}, 54));
            muteButton = (ImageView) ViewUtils.findChildView(rootView, muteIdName);
            // The button is assumed present in the layout; its clicks come back to onClick.
            muteButton.setOnClickListener(this);
            
            // Registration happens after the views are found, so callbacks never see unset fields
            // from this path.
            videoView.setOnVideoAdListener(this);
        }
    }
    
    /**
     * 是否可以跳过广告
     */
    public boolean canSkip() {
        // 视频结束后可以跳过，或者播放超过30秒后可以跳过
        return videoEnded || currentPosition >= 30 * 1000;
    }
    
    /**
     * 设置静音状态
     */
    public void setMuted(boolean muted) {
        videoView.setMute(muted);
        // Selected means sound on, the inverse of muted.
        muteButton.setSelected(!muted);
    }
    
    /**
     * 设置跳过点击监听
     */
    public void setSkipListener(View.OnClickListener listener) {
        // Before initViews this does nothing, and the listener is not kept for later.
        if (countdownText != null) {
            countdownText.setOnClickListener(listener);
        }
    }
    
    /**
     * 检查是否显示跳过按钮
     */
    public boolean canShowSkipButton() {
        if (videoView == null) {
            return false;
        }
        
        // 获取广告信息
        BaseAdInfo adInfo = videoView.getAdInfo();
        // With no video view or ad info the skip suffix is never shown; otherwise the ad decides
        // from the stored position and duration plus fixed arguments.
        if (adInfo == null) {
            return false;
        }
        
        // 检查广告是否支持在当前时间点显示跳过按钮
        return adInfo.isShowSkipButton(currentPosition, duration, 30, 30, false);
    }
}
