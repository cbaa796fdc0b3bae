package game.sdk.ads.layout;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.bootstrap.SdkManager;

/** Gives each named ad place a FrameLayout laid over the current activity's content (made once, then reused). */
public class AdLayoutManager {
    private static final AdLayoutManager INSTANCE = new AdLayoutManager();

    public static AdLayoutManager getInstance() {
        return INSTANCE;
    }

    /** The place named {@code name} in the current activity, or null while no activity shows. */
    public FrameLayout getAdLayout(String name) {
        Activity activity = SdkManager.getSharedInstance().getActivity();
        if (activity == null) {
            return null;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout layout = content.findViewWithTag(name);
        if (layout == null) {
            layout = new FrameLayout(activity);
            layout.setTag(name);
            content.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        return layout;
    }
}
