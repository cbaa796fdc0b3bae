package app.tracking;

import android.view.View;

/**
 * Sets a click listener on a view of an ad template.
 */
public final class ClickListenerHelper {

    private ClickListenerHelper() {
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
