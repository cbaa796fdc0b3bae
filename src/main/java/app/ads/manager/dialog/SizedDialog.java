/*
 * Dialog with a given layout and theme, sized in dp and centred on the screen.
 */
package app.ads.manager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.ads.manager.AdManager;

public class SizedDialog extends Dialog {
    public SizedDialog(Context context, float dialogWidth, float dialogHeight, int layout, int themeResId) {
        super(context, themeResId);
        setContentView(layout);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // Width is always converted from dp, so a negative width is not passed through the way
        // heights are.
        params.width = AdManager.dpToPx(context, dialogWidth);
        // Negative heights are layout constants (MATCH_PARENT / WRAP_CONTENT) and are used as-is
        if (dialogHeight < 0) {
            params.height = (int) dialogHeight;
        } else {
            params.height = AdManager.dpToPx(context, dialogHeight);
        }

        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}
