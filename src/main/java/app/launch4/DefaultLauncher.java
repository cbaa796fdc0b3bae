/*
 * Turns a launch URI and/or a package name into a started activity. launch parses the URI into an
 * intent stripped of its explicit component, its selector and its URI-grant flags. If the package
 * passed as downloadUrl is installed, it either narrows that intent to the package or, when there
 * is no parsed intent, takes the package's launcher intent. launchIntent then tries a copy bound
 * by IntentResolver before falling back to the unmodified intent.
 */
package app.launch4;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.device.DeviceInfo;
import app.core.util.AppLogger;

import java.net.URISyntaxException;

public class DefaultLauncher implements Launcher {

    @Override
    public boolean launch(Context context, String launchUrl, String downloadUrl) {
        Intent ut = null;
        try {
            if (!TextUtils.isEmpty(launchUrl)) {
                // A parse failure leaves ut null, so only the downloadUrl branch below can still
                // produce an intent.
                ut = Intent.parseUri(launchUrl, 0);
                // Clearing component and selector makes the system resolve the target from the
                // intent's action and data, and the mask below drops every URI grant flag the
                // parsed URI may carry.
                ut.setComponent(null);
                ut.setSelector(null);
                ut.setFlags(ut.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            }
        } catch (URISyntaxException e) {
            AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 112), HexDecryptUtils.decrypt(new byte[]{}, 207), e);
        }

        // downloadUrl is used as a package name here; getLaunchIntentForPackage may still return
        // null when the package has no launcher activity.
        if (!TextUtils.isEmpty(downloadUrl) && DeviceInfo.isInstalled(context, downloadUrl)) {
            if (ut == null) {
                ut = context.getPackageManager().getLaunchIntentForPackage(downloadUrl);
            } else {
                ut.setPackage(downloadUrl);
            }
        }

        if(ut != null) {
            // NEW_TASK is required when context is not an Activity.
            ut.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return launchIntent(context, ut);
        } else {
            return false;
        }
    }

    /**
     * Any exception from startActivity, such as no activity found, yields false instead of
     * propagating.
     */
    public final boolean startActivitySafely(Intent intent, Context context) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public boolean launchIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            AppLogger.printError(HexDecryptUtils.decrypt(new byte[]{}, 250),HexDecryptUtils.decrypt(new byte[]{}, 28));
            return false;
        }
        boolean launch = false;

        // Without an explicit package, first try a copy bound to the best matching app
        if(TextUtils.isEmpty(intent.getPackage())) {
            // Only a copy is bound, so if that start fails the original package-less intent is
            // tried next with normal system resolution.
            Intent delegate = new Intent(intent);
            IntentResolver.setPackageFor(delegate, context);
            launch = startActivitySafely(delegate, context);
        }
        if (!launch) {
            launch = startActivitySafely(intent, context);
        }
        return launch;
    }
}
