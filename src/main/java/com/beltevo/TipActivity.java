/*
 * Shows a small window pinned to the top of the screen that displays a message taken from the
 * launching intent. onCreate reads the orientation from AppConfig, sizes and positions the window
 * before calling super.onCreate, then fills the layout and stores a true flag through PrefsHelper.
 * getTopOffset gives the downward shift for non-landscape windows. Touches outside the window
 * reach onTouchEvent as ACTION_OUTSIDE and close the activity, as does a click on the view
 * R.id.naa.
 */
package com.beltevo;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.hdrqjh.mi.R;

import app.remoteconfig.AppConfig;
import ads.banner.tracking.LogUtils;
import ads.banner.tracking.PrefsHelper;
import app.toast.DensityUtils;

public class TipActivity extends Activity {

    public TextView messageView;
    public String message;

    /**
     * Looks up a dimension resource by a name, type and package, each built by
     * Base64DecryptUtils.decrypt, and returns its pixel size. If the lookup gives 0, the offset
     * stays 0 and no fallback is used.
     */
    public int getTopOffset() {
        int topOffset = 0;
        try {
            int resourceId = getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 117), Base64DecryptUtils.decrypt(new byte[]{}, 219), Base64DecryptUtils.decrypt(new byte[]{}, 115));
            if (resourceId > 0) {
                topOffset = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            // Only an exception selects the 30 dp fallback, converted to pixels by DensityUtils.
            topOffset = DensityUtils.dpToPx(this, 30);
        }
        return topOffset;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Target SDK of this app, compared with the device API level below.
        int daquanxianbaooooooo = getApplicationInfo().targetSdkVersion;
        int jkawdhjahj = AppConfig.getInstance().getScreenOrientation();
        // With target 28 or higher on a device at API 26 or 27, no orientation is requested and
        // only a debug line is logged; every other combination applies the orientation from
        // AppConfig.
        if (daquanxianbaooooooo >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // 兼容8.0和9.0俩个版本
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 100), HexDecryptUtils.decrypt(new byte[]{}, 234));
        } else {
            setRequestedOrientation(jkawdhjahj);
        }

        Window window = getWindow();
        // FLAG_NOT_TOUCH_MODAL passes touches outside the window to the windows behind it, and
        // FLAG_WATCH_OUTSIDE_TOUCH still reports them here as ACTION_OUTSIDE, which onTouchEvent
        // uses to finish.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.TOP;
        attributes.horizontalMargin = 0;
        // In landscape the window spans the full width with no vertical shift; otherwise it is
        // moved down by getTopOffset from its top gravity.
        if (jkawdhjahj == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.verticalMargin = 0;
            attributes.y = 0;
        } else {
            attributes.y = getTopOffset();
        }
        window.setAttributes(attributes);

        // The window attributes are set before super.onCreate and setContentView run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yxf);
        findViewById(R.id.naa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipActivity.this.finish();
            }
        });

        message = getIntent().getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 194));
        messageView = findViewById(R.id.vq0);
        // In landscape the text is shrunk to 10 sp, left-aligned and given 10 dp side margins and
        // a 2 dp top margin, replacing its layout params.
        if (jkawdhjahj == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 195), Base64DecryptUtils.decrypt(new byte[]{}, 1));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            messageView.setGravity(Gravity.LEFT);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DensityUtils.dpToPx(this, 10);
            layoutParams.rightMargin = DensityUtils.dpToPx(this, 10);
            layoutParams.topMargin = DensityUtils.dpToPx(this, 2);
            messageView.setLayoutParams(layoutParams);
        }
        messageView.setText(message);
        PrefsHelper.setBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 89), Base64DecryptUtils.decrypt(new byte[]{}, 28), true);


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // a touch outside the window closes it
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            // Consuming the outside touch ends the activity without passing the event on.
            finish();
            return true;
        }

        return super.onTouchEvent(event);
    }
}
