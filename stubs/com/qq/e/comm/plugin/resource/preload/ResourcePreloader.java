/* Stand-in for the ad SDK's resource preloader (the SDK and its resource server are not in this project). */
package com.qq.e.comm.plugin.resource.preload;

import android.content.Context;

public class ResourcePreloader {
    public static void init(Context context) {
        // nothing to preload without the ad server
    }
}
