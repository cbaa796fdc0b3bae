package ad.manager.core;

import android.app.Activity;
import android.view.View;

/** Where an ad is shown: the host activity and a way to add the ad's view to the ad layer. */
public interface AdContainer {
    Activity getActivity();

    void addADView(View view, String tag);
}
