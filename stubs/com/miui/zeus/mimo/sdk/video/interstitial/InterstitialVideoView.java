// Stand-in for the ad SDK's interstitial video player (outside code): a plain container that plays nothing; keeps
// the mute state (f) and the listener, stops (k) and releases (p).
package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import c.a.a.a.a.n.a_2;

public class InterstitialVideoView extends FrameLayout {
    public boolean f = true;
    private boolean playing;
    private a_2.iIi1i_2 listener;

    public interface d_2 {
        void a();

        void a(View view);

        void onVideoEnd();

        void onVideoPause();

        void onVideoResume();

        void onVideoStart();
    }

    public InterstitialVideoView(Context context) {
        super(context);
    }

    public InterstitialVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMute(boolean mute) {
        f = mute;
    }

    public void setOnVideoAdListener(a_2.iIi1i_2 listener) {
        this.listener = listener;
    }

    public void k() {
        if (playing && listener != null) {
            listener.onVideoPause();
        }
        playing = false;
    }

    public void p() {
        playing = false;
        listener = null;
    }
}
