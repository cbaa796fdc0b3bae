package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

public final class LayoutHelper {

    // Whenever the view's width changes (an ad's media view sizing itself), its parent lays out again
    public static void observeWidth(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastWidth = -1;

            @Override
            public void onGlobalLayout() {
                int width = view.getWidth();
                if (width != lastWidth) {
                    lastWidth = width;
                    if (view.getParent() instanceof View) {
                        ((View) view.getParent()).requestLayout();
                    }
                }
            }
        });
    }
}
