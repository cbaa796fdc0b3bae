package com.jh.hdrqjh.mi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.u.dispatch.TrackerDispatcher;

/**
 * Stand-in for the host game's main activity (the game engine is not in this repository). It is the
 * MAIN/LAUNCHER activity and does the game's part only: it passes its lifecycle to the shell's activity hooks
 * and asks for privacy consent at start. A line marked [area] is that area's call site.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Game");
        root.addView(title);
        setContentView(root);
        // [mediation] ad.manager.core.AdManager.getInstance2().activityOnCreate(this);
        TrackerDispatcher.getInstance().activityOnCreate(this);
        // [pay] app.config2.PayManager.getInstance().activityOnCreate(this);
        // [start] app.ads.manager.AdManager.launchWithCallback(this, 0, consent callback);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // [pay] app.config2.PayManager.getInstance().activityOnStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // [mediation] ad.manager.core.AdManager.getInstance2().activityOnResume(this);
        TrackerDispatcher.getInstance().activityOnResume(this);
        // [pay] app.config2.PayManager.getInstance().activityOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // [mediation] ad.manager.core.AdManager.getInstance2().activityOnPause(this);
        TrackerDispatcher.getInstance().activityOnPause(this);
        // [pay] app.config2.PayManager.getInstance().activityOnPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackerDispatcher.getInstance().activityOnDestroy(this);
        // [pay] app.config2.PayManager.getInstance().activityOnDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TrackerDispatcher.getInstance().activityOnActivityResult(this, requestCode, resultCode, data);
        // [pay] app.config2.PayManager.getInstance().activityOnActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // [pay] app.config2.PayManager.getInstance().activityOnNewIntent(intent);
    }
}
