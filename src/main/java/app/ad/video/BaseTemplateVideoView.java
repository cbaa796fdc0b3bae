package app.ad.video;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * Base of the template ads' video views: holds the ad, the mute state and the listener that hears the video's
 * events. A subclass inflates its own layout in {@link #inflateVideoViews(Context)}.
 */
public abstract class BaseTemplateVideoView extends FrameLayout {

    public BaseAdInfo adInfo;
    public boolean isMuted = true;
    public VideoListener videoListener;

    public BaseTemplateVideoView(Context context) {
        super(context);
        inflateVideoViews(context);
    }

    public abstract void inflateVideoViews(Context context);

    public abstract TextureVideoView getTextureVideoView();

    public abstract ImageView getBackgroundImageView();

    /** Sets the mute state and tells the subclass's own listener. */
    public abstract void setMuted(boolean mute);

    /** Lays the views out for {@link android.content.res.Configuration#ORIENTATION_LANDSCAPE} or portrait. */
    public void applyOrientation(int orientation) {
    }

    public BaseAdInfo getAdInfo() {
        return adInfo;
    }

    public void setMute(boolean mute) {
        this.isMuted = mute;
    }

    public void setOnVideoAdListener(VideoListener listener) {
        this.videoListener = listener;
    }

    public interface VideoListener {
        void onMuteChanged(boolean mute);

        void onVideoResume();

        void onVideoPause();

        void onVideoRefresh();

        void onVideoStart();

        void onVideoPrepared();

        void onProgressUpdate(int currentPos, int totalDuration);

        void onVideoError();

        void onVideoEnd();

        void onControlsHidden();
    }
}
