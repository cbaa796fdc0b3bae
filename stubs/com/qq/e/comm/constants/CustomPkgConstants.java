/* Stand-in for the ad SDK's custom component names (the SDK is not in this project): none set, so the defaults apply. */
package com.qq.e.comm.constants;

public class CustomPkgConstants {
    public static String getADActivityName() {
        return null;
    }

    public static String getLandscapeADActivityName() {
        return null;
    }

    public static String getPortraitADActivityName() {
        return null;
    }

    public static String getRewardvideoLandscapeADActivityName() {
        return null;
    }

    public static String getRewardvideoPortraitADActivityName() {
        return null;
    }

    public static String getDownLoadServiceName() {
        return null;
    }
}
