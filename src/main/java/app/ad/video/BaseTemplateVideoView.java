package app.ad.video;

import android.content.Context;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * Base of the template ads' video views: holds the ad, the mute state and the listener that hears the video's
 * events.
 */
public class BaseTemplateVideoView extends FrameLayout {

    public BaseAdInfo adInfo;
    public boolean isMuted = true;
    public VideoListener videoListener;

    public BaseTemplateVideoView(Context context) {
        super(context);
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
