/*
 * Stand-in for the mediation ad SDK (see com.xiaomi.ad.mediation.MMAdConfig): the plain ad it serves, a blank
 * view with no content. A tap on it is an ad click; its one button (Close or Skip) ends the ad.
 */
package com.xiaomi.ad.mediation.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

public class BlankAdView extends FrameLayout {
    public final Button button;

    public BlankAdView(Context context, String buttonLabel, final Runnable onClick, final Runnable onButton) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        if (buttonLabel != null) {
            button = new Button(context);
            button.setText(buttonLabel);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButton.run();
                }
            });
            addView(button, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        } else {
            button = null;
        }
    }

    public void removeSelf() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
