/**
 * Stand-in for the host game's main activity (the game engine is not in this repository). It is the
 * MAIN/LAUNCHER activity and does the game's part only: it passes its lifecycle to the shell's activity hooks
 * and asks for privacy consent at start; its buttons ask for ads by name, pay, exit and
 * record a game event, as the game does.
 */
package com.jh.hdrqjh.mi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.TemplateAd;

import com.u.dispatch.TrackerDispatcher;

import app.ads.manager.AdCallback;
import app.ads.sdk.internal.core.loader.nativead.NativeAdData;
import launcher.ui.core.exit.LaunchHelper;

public class GameActivity extends Activity {

    /** The slot ids the game asks the shell's own ad SDK for. */
    public static final String SPLASH_SLOT = "splash";
    public static final String FEED_SLOT = "feed";
    public static final String BANNER_SLOT = "banner";
    public static final String NATIVE_SLOT = "native";
    public static final String INTERSTITIAL_SLOT = "interstitial";
    public static final String TEMPLATE_SLOT = "template";

    public TextView adStatus;
    public FrameLayout adContainer;
    public SplashAd splashAd;
    public FeedAd feedAd;
    public BannerAd bannerAd;
    public NativeAd nativeAd;
    public InterstitialAd interstitialAd;
    public TemplateAd templateAd;
    /** The ad names the game shows ads by. */
    public static final String[] AD_NAMES = {"banner", "splash", "interstitial", "reward", "feed", "template"};
    /** The event the game records through com.talmetec.game.GameEventFacade. */
    public static final String GAME_EVENT = "game_event";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Game");
        root.addView(title);
        // the game's ad calls: one control per ad type, each asks the ad manager to show an ad by name
        for (final String adName : AD_NAMES) {
            Button button = new Button(this);
            button.setText(adName);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.manager.core.AdManager.getInstance().showAd(adName);
                }
            });
            root.addView(button);
        }
        // The game's pay call (fee point 1) and its exit call.
        Button pay = new Button(this);
        pay.setId(R.id.pay_launcher_pay);
        pay.setText(R.string.pay_launcher_pay);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.config2.PayManager.getInstance().orderPay(1);
            }
        });
        root.addView(pay);
        Button exit = new Button(this);
        exit.setId(R.id.pay_launcher_exit);
        exit.setText(R.string.pay_launcher_exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.config2.PayManager.getInstance().openExitGame();
            }
        });
        root.addView(exit);
        // the game's own analytics call: an event through the game-side facade
        Button event = new Button(this);
        event.setText("event");
        event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.talmetec.game.GameEventFacade.recordEvent(GAME_EVENT);
            }
        });
        root.addView(event);
        addAdControls(root);
        setContentView(root);
        ad.manager.core.AdManager.getInstance().activityOnCreate(this);
        TrackerDispatcher.getInstance().activityOnCreate(this);
        app.config2.PayManager.getInstance().activityOnCreate(this);
        // the game asks for privacy consent at start: agreed -> the SDKs start, refused -> the game exits
        app.ads.manager.AdManager.launchWithCallback(this, 0, new AdCallback() {
            @Override
            public void onSuccess() {
                TrackerDispatcher.getInstance().init(GameActivity.this);
            }

            @Override
            public void onFailure() {
                LaunchHelper.exitApp(GameActivity.this);
            }
        });
        com.torletor.manager.SocialAgentManager.getInstance().activityOnCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        app.config2.PayManager.getInstance().activityOnStart(this);
        com.torletor.manager.SocialAgentManager.getInstance().activityonStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ad.manager.core.AdManager.getInstance().activityOnResume(this);
        TrackerDispatcher.getInstance().activityOnResume(this);
        app.config2.PayManager.getInstance().activityOnResume(this);
        com.torletor.manager.SocialAgentManager.getInstance().activityOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ad.manager.core.AdManager.getInstance().activityOnPause(this);
        TrackerDispatcher.getInstance().activityOnPause(this);
        app.config2.PayManager.getInstance().activityOnPause(this);
        com.torletor.manager.SocialAgentManager.getInstance().activityOnPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyAds();
        ad.manager.core.AdManager.getInstance().notifyActivityDestroy(this);
        TrackerDispatcher.getInstance().activityOnDestroy(this);
        app.config2.PayManager.getInstance().activityOnDestroy(this);
        com.torletor.manager.SocialAgentManager.getInstance().activityOnDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TrackerDispatcher.getInstance().activityOnActivityResult(this, requestCode, resultCode, data);
        app.config2.PayManager.getInstance().activityOnActivityResult(this, requestCode, resultCode, data);
        com.torletor.manager.SocialAgentManager.getInstance().activityOnActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        app.config2.PayManager.getInstance().activityOnNewIntent(intent);
        com.torletor.manager.SocialAgentManager.getInstance().activityOnNewIntent(this, intent);
    }

    // the game's calls to the shell's own ad SDK: load, show and destroy a splash, feed, banner, native,
    // interstitial or H5 template ad for a slot
    public void addAdControls(LinearLayout root) {
        adStatus = new TextView(this);
        adContainer = new FrameLayout(this);
        final AdCallbacks callbacks = new AdCallbacks();
        root.addView(button("Self-rendered splash", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroyAds();
                splashAd = new SplashAd();
                splashAd.loadAndShow(adContainer, SPLASH_SLOT, callbacks);
            }
        }));
        root.addView(button("Self-rendered feed", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroyAds();
                feedAd = new FeedAd();
                feedAd.load(FEED_SLOT, callbacks);
            }
        }));
        root.addView(button("Self-rendered banner", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroyAds();
                bannerAd = new BannerAd();
                bannerAd.loadAd(BANNER_SLOT, callbacks);
            }
        }));
        root.addView(button("Self-rendered native", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroyAds();
                nativeAd = new NativeAd();
                nativeAd.load(NATIVE_SLOT, callbacks);
            }
        }));
        root.addView(button("Self-rendered interstitial", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroyAds();
                interstitialAd = new InterstitialAd();
                interstitialAd.loadAd(INTERSTITIAL_SLOT, callbacks);
            }
        }));
        root.addView(button("H5 template", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroyAds();
                templateAd = new TemplateAd();
                templateAd.load(TEMPLATE_SLOT, callbacks);
            }
        }));
        root.addView(button("Destroy self-rendered ads", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroyAds();
            }
        }));
        root.addView(adStatus);
        root.addView(adContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Button button(String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(listener);
        return button;
    }

    public void destroyAds() {
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
        if (feedAd != null) {
            feedAd.destroy();
            feedAd = null;
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (templateAd != null) {
            templateAd.destroy();
            templateAd = null;
        }
    }

    // Shows each ad callback in the status line; a loaded feed, banner or template ad is then shown in the
    // container, a loaded interstitial over the activity.
    public class AdCallbacks implements SplashAd.SplashAdListener, FeedAd.FeedLoadListener,
            FeedAd.FeedInteractionListener, BannerAd.BannerLoadListener, BannerAd.BannerInteractionListener,
            NativeAd.NativeAdLoadListener, NativeAd.NativeAdInteractionListener,
            InterstitialAd.InterstitialAdLoadListener, InterstitialAd.InterstitialAdInteractionListener,
            TemplateAd.TemplateAdLoadListener, TemplateAd.TemplateAdInteractionListener {

        public void status(final String event) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adStatus.setText(event);
                }
            });
        }

        @Override public void onAdRenderFailed(int code, String message) { status("ad render failed: " + code); }

        @Override
        public void onAdLoaded() {
            status("ad loaded");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (templateAd != null) {
                        templateAd.show(adContainer, AdCallbacks.this);
                    }
                }
            });
        }

        @Override
        public void onAdLoadSuccess() {
            status("ad loaded");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (interstitialAd != null) {
                        interstitialAd.show(GameActivity.this, AdCallbacks.this);
                    }
                }
            });
        }

        @Override public void onAdLoadFailed(int code, String message) { status("ad load failed: " + code); }
        @Override public void onAdShow() { status("ad shown"); }
        @Override public void onAdClick() { status("ad clicked"); }
        @Override public void onAdDismissed() { status("ad dismissed"); }
        @Override public void onAdRenderFailed() { status("ad render failed"); }
        @Override public void onAdRequestSuccess() { status("ad received"); }
        @Override public void onAdClosed() { status("ad closed"); }
        @Override public void onRenderFail(int code, String message) { status("ad render failed: " + code); }
        @Override public void onVideoStart() { status("video started"); }
        @Override public void onVideoPause() { status("video paused"); }
        @Override public void onVideoResume() { status("video resumed"); }
        @Override public void onAdDismiss() { status("ad dismissed"); }
        @Override public void onRenderSuccess() { status("ad rendered"); }

        @Override
        public void onAdResourceCached() {
            status("ad ready");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (feedAd == null) {
                        return;
                    }
                    View view = feedAd.getAdView();
                    adContainer.removeAllViews();
                    if (view != null) {
                        adContainer.addView(view);
                    }
                    feedAd.show(GameActivity.this, adContainer, AdCallbacks.this);
                }
            });
        }

        @Override
        public void onAdLoadSuccess(NativeAdData ad) {
            status("ad loaded");
            if (nativeAd != null) {
                nativeAd.registerAdView(adContainer, this);
            }
        }

        @Override
        public void onBannerAdLoadSuccess() {
            status("ad loaded");
            if (bannerAd != null) {
                bannerAd.showAd(GameActivity.this, adContainer, 1f, this);
            }
        }
    }
}
