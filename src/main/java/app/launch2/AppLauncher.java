/*
 * Starts another installed app through its package manager launch intent and returns whether an
 * activity was started.
 */
package app.launch2;

import app.launch.Logger2;

import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.HexDecryptUtils;

public final class AppLauncher {
    public static boolean launchApp(Context context, String packageName){
        boolean isLaunched = false;
        try {
            Intent intent = context
                    .getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            // A package with no launch intent returns false without starting anything.
            if (intent != null) {
                context.startActivity(intent);
                isLaunched = true;
            }
        } catch (Exception e) {
            // Any exception is logged and turned into a false result instead of being thrown.
            Logger2.logException(HexDecryptUtils.decrypt(new byte[]{}, 187), HexDecryptUtils.decrypt(new byte[]{}, 213), e);
        }

        return isLaunched;
    }
}
