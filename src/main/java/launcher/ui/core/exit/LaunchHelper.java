package launcher.ui.core.exit;

import android.app.Activity;
import android.os.Process;

import app.bootstrap.SdkManager;

/** The game's readiness and exit. */
public final class LaunchHelper {

    /** Ready once the SDK is up and an activity of the game is live. */
    public static boolean isReady() {
        Activity activity = SdkManager.getSharedInstance().getActivity();
        return SdkManager.getSharedInstance().isInitialized() && activity != null && !activity.isFinishing();
    }

    /** Closes the game's activities and ends the process. */
    public static void exitApp(Activity activity) {
        if (activity != null) {
            activity.finishAffinity();
        }
        Process.killProcess(Process.myPid());
    }
}
