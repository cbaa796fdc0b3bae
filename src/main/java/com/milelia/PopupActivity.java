/*
 * Shows a centered, full-width popup that only its dg2 view can close. Orientation and window mode
 * come from AppConfig before the layout is set, and back presses do nothing.
 */
package com.milelia;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.jh.hdrqjh.mi.R;

import app.remoteconfig.AppConfig;

public class PopupActivity extends FragmentActivity implements View.OnClickListener{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the window already has AppConfig's
        // orientation and mode when the layout is inflated.
        setRequestedOrientation(AppConfig.getInstance().getOrientation());
        AppConfig.getInstance().applyWindowMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x1m);
        findViewById(R.id.dg2).setOnClickListener(this);
        // Width fills the screen and height fits the content, so with CENTER gravity the popup
        // sits as a band across the middle.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.dg2){
            finish();
        }
    }


    /**
     * Left empty so the back key does not finish the activity.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
