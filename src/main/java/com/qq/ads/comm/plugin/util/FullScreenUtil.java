/*
 * Captures and restores a host's full-screen state: whether the video is playing, whether the
 * action bar is visible, and the window's FLAG_FULLSCREEN. getFullScreenFlags encodes these as a
 * bit mask. enterFullScreen pauses the player, hides the action bar and sets full screen. A mask
 * taken before enterFullScreen can be passed to applyFullScreenFlags to return to that state.
 * Activities are found by unwrapping ContextWrapper chains.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.video.VideoHost;
import com.qq.e.comm.plugin.video.VideoPlayer;

public class FullScreenUtil {

    /**
     * Flags: 1/2 action bar shown/hidden, 4/8 player playing/not playing,
     * 16/32 window not full screen/full screen.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static int getFullScreenFlags(Context context) {
        // Example: a playing video, a shown action bar and a window that is not full screen give 4
        // | 1 | 16 = 21. An absent host, action bar or window attributes leave their bits as 0.
        int flags = 0;
        VideoHost host = VideoHost.from(context);
        if (host != null) {
            flags = isPlayerActive(host) ? 4 : 8;
        }
        Activity activity = getActivity(context);
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                flags |= actionBar.isShowing() ? 1 : 2;
            }
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            if (attributes != null) {
                // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN.
                if ((attributes.flags & 1024) > 0) {
                    flags |= 32;
                } else {
                    flags |= 16;
                }
            }
        }
        return flags;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void applyFullScreenFlags(Context context, int flags) {
        VideoHost host = VideoHost.from(context);
        if (host != null) {
            // When both bits are set, 4 (play) wins over 8, 2 (hide) over 1, and 16 (leave full
            // screen) over 32. When neither bit of a pair is set, that part is left untouched.
            if ((flags & 4) > 0) {
                setPlayingState(host, true);
            } else if ((flags & 8) > 0) {
                setPlayingState(host, false);
            }
        }
        Activity activity = getActivity(context);
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                if ((flags & 2) > 0) {
                    actionBar.hide();
                } else if ((flags & 1) > 0) {
                    actionBar.show();
                }
            }
            if ((flags & 16) > 0) {
                activity.getWindow().clearFlags(1024);
            } else if ((flags & 32) > 0) {
                activity.getWindow().addFlags(1024);
            }
        }
    }

    /**
     * Autoplay is switched off in both cases before play or pause is called; a null player is
     * ignored.
     */
    public static void setPlayingState(VideoHost host, boolean playing) {
        VideoPlayer player = host.getPlayer();
        if (player != null) {
            player.setAutoPlay(false);
            if (playing) {
                player.play();
            } else {
                player.pause();
            }
        }
    }

    /**
     * True only when the named class loads and the API level is at least ICE_CREAM_SANDWICH (14).
     */
    public static boolean isCompatClassAvailable() {
        boolean available = false;
        try {
            Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 77));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                available = true;
            }
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    public static boolean isApiLevelSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isPlayerActive(VideoHost host) {
        VideoPlayer player = host.getPlayer();
        return player == null ? false : player.isPlaying();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void enterFullScreen(Context context) {
        VideoHost host = VideoHost.from(context);
        if (host != null) {
            setPlayingState(host, false);
        }
        Activity activity = getActivity(context);
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            activity.getWindow().setFlags(1024, 1024);
        }
    }

    /**
     * Same check as isCompatClassAvailable but for a different class name.
     */
    public static boolean isClassAvailable() {
        boolean available = false;
        try {
            Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 71));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                available = true;
            }
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * Walks ContextWrapper base contexts recursively until it finds an Activity. It returns null
     * when the chain ends in a non-wrapper context, such as an application context.
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return context instanceof ContextWrapper ? getActivity(((ContextWrapper) context).getBaseContext()) : null;
    }
}
