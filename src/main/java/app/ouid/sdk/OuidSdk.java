/*
 * Static front end: init records whether the provider is installed, and isReady and getOuid throw
 * if called before init.
 */
package app.ouid.sdk;

import android.content.Context;

import app.ouid.connect.OuidConnector;
import app.ouid.connect.SdkState;

public class OuidSdk {

    public static boolean isReady() {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }

        return SdkState.ready;
    }

    public static String getOuid(Context context) {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }

        // Passes the application context, so the service binding is not tied to the caller's
        // component.
        return OuidConnector.SingletonHolder.INSTANCE.getOuid(context.getApplicationContext(), "OUID");
    }

    public static void init(Context context) {
        // ready reflects the install check made at init time only.
        SdkState.ready = OuidConnector.SingletonHolder.INSTANCE.isInstalled(context.getApplicationContext());
        SdkState.initialized = true;
    }

}
