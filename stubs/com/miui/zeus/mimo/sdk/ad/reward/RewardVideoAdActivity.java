/**
 * Stand-in for the ad SDK's reward video screen (outside code): it finds the ad by the id the loader put in the
 * intent, "plays" it for VIDEO_MS (a tap on it is a click), then reports the video complete and the reward; its
 * Close button ends the ad.
 */
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.reward.video.loader.RewardVideoAdRegistry;
import app.tracking.AdInfoCache;

public class RewardVideoAdActivity extends Activity {
    public static final long VIDEO_MS = 3000L;
    public long adId = -1;
    public RewardVideoAd.RewardVideoInteractionListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (extras.get(key) instanceof Long) {
                    adId = extras.getLong(key);
                }
            }
        }
        listener = RewardVideoAdRegistry.getInstance().getListener(adId);
        BaseAdInfo adInfo = AdInfoCache.getAdInfo(adId);
        if (adInfo == null) {
            if (listener != null) {
                listener.onAdFailed("no ad");
            }
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView video = new TextView(this);
        video.setText("Reward video " + adId);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        root.addView(video, new LinearLayout.LayoutParams(-1, 0, 1));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close);
        setContentView(root);
        if (listener != null) {
            listener.onAdPresent();
            listener.onVideoStart();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoComplete();
                    listener.onReward();
                }
            }
        }, VIDEO_MS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onAdDismissed();
        }
        RewardVideoAdRegistry.getInstance().release(adId);
        super.onDestroy();
    }
}
