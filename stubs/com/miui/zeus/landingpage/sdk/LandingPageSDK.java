/*
 * Stand-in for the ad SDK's landing-page module (outside code). Only the debug switch that
 * app.core.util.SdkGlobals sets.
 */
package com.miui.zeus.landingpage.sdk;

public final class LandingPageSDK {
    private static boolean debugOn;

    private LandingPageSDK() {
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static boolean isDebugOn() {
        return debugOn;
    }
}
