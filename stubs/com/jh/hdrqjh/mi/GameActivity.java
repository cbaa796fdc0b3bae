package com.jh.hdrqjh.mi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.u.dispatch.TrackerDispatcher;

import app.ads.manager.AdCallback;
import launcher.ui.core.exit.LaunchHelper;

/**
 * Stand-in for the host game's main activity (the game engine is not in this repository). It is the
 * MAIN/LAUNCHER activity and does the game's part only: it passes its lifecycle to the shell's activity hooks
 * and asks for privacy consent at start; its buttons ask for ads by name, as the game does.
 */
public class GameActivity extends Activity {
    /** The ad names the game shows ads by. */
    public static final String[] AD_NAMES = {"banner", "splash", "interstitial", "reward", "feed", "template"};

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
                    ad.manager.core.AdManager.getInstance2().showAd(adName);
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
        setContentView(root);
        ad.manager.core.AdManager.getInstance2().activityOnCreate(this);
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
        ad.manager.core.AdManager.getInstance2().activityOnResume(this);
        TrackerDispatcher.getInstance().activityOnResume(this);
        app.config2.PayManager.getInstance().activityOnResume(this);
        com.torletor.manager.SocialAgentManager.getInstance().activityOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ad.manager.core.AdManager.getInstance2().activityOnPause(this);
        TrackerDispatcher.getInstance().activityOnPause(this);
        app.config2.PayManager.getInstance().activityOnPause(this);
        com.torletor.manager.SocialAgentManager.getInstance().activityOnPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ad.manager.core.AdManager.getInstance2().notifyActivityDestroy(this);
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
}
