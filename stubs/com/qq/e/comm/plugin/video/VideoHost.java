/* Stand-in for the ad SDK's video activity (the SDK is not in this project): a context that is one holds a player. */
package com.qq.e.comm.plugin.video;

import android.content.Context;

public interface VideoHost {
    VideoPlayer getPlayer();

    static VideoHost from(Context context) {
        return context instanceof VideoHost ? (VideoHost) context : null;
    }
}
