package app.launch4;

import android.content.Context;

public interface Launcher {

    /**
     * @return true if success, otherwise false.
     */
    boolean launch(Context context, String launchUrl, String download_url);
}
