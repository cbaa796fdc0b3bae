// Stand-in for the ad SDK's "open the app you installed" dialog body, style A (outside code): a title and
// cancel/open buttons.
package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivatePopupStyleViewA extends LinearLayout {
    private final TextView titleView;
    private final Button cancelButton;
    private final Button openButton;

    public ActivatePopupStyleViewA(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        cancelButton = new Button(context);
        cancelButton.setText("Cancel");
        openButton = new Button(context);
        openButton.setText("Open");
        addView(titleView);
        addView(cancelButton);
        addView(openButton);
    }

    public static ActivatePopupStyleViewA a(Activity activity) {
        return new ActivatePopupStyleViewA(activity);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setClickCancelBtn(OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setClickOpenBtn(OnClickListener listener) {
        openButton.setOnClickListener(listener);
    }
}
