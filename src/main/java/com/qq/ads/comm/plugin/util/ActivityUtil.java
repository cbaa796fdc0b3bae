/*
 * Finds the Activity behind a Context or View by unwrapping ContextWrapper chains or scanning a
 * view tree. It also brings this app's task to the front, checks whether an Activity is still
 * usable, and reads a global system setting. The View overload starts from the root view, the
 * ViewGroup overload recurses through children, and both resolve each context through the Context
 * overload. Nothing is stored between calls.
 */
package com.qq.ads.comm.plugin.util;

import android.content.pm.PackageManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.ContextHolder;

import java.util.List;

public class ActivityUtil {
    /**
     * Children are checked in order, and the first Activity found from a child's context is
     * returned. A child that yields none but is a ViewGroup is searched recursively, and that
     * result is returned at once, so siblings after it are not checked.
     */
    public static Activity findActivity(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return null;
        }
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt != null) {
                Activity findActivity = findActivity(childAt.getContext());
                if (findActivity != null) {
                    return findActivity;
                }
                if ((childAt instanceof ViewGroup)) {
                    return findActivity((ViewGroup) childAt);
                }
            }
        }
        return null;
    }

    /**
     * Null or any non-ContextWrapper ends the walk with null; otherwise base contexts are
     * unwrapped until an Activity appears, so a ContextThemeWrapper around an Activity resolves to
     * that Activity.
     */
    public static Activity findActivity(Context context) {
        if (!(context instanceof ContextWrapper)) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return findActivity(((ContextWrapper) context).getBaseContext());
    }

    public static Activity findActivity(View view) {
        if (view == null) {
            return null;
        }
        View rootView = view.getRootView();
        if (rootView == null) {
            return null;
        }
        Activity findActivity = findActivity(rootView.getContext());
        if (findActivity != null) {
            return findActivity;
        }
        if ((rootView instanceof ViewGroup)) {
            return findActivity((ViewGroup) rootView);
        }
        return null;
    }

    @SuppressLint({"MissingPermission"})
    public static void moveAppToFront() {
        // Runs only when this config entry is non-zero; the default of 1 leaves the feature on
        // when the entry is absent.
        if (ContextHolder.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 228), 1) != 0) {
            try {
                Context context = ContextHolder.getInstance().getContext();
                // Below Android M there is no runtime permission check; from M on, the permission
                // must be granted or nothing happens.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(HexDecryptUtils.decrypt(new byte[]{}, 223)) == PackageManager.PERMISSION_GRANTED) {
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 64));
                    List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(20);
                    if (runningTasks != null) {
                        // brings the first task whose top activity belongs to this app to the front
                        for (ActivityManager.RunningTaskInfo info : runningTasks) {
                            if (context.getPackageName().equals(info.topActivity.getPackageName())) {
                                // Flag 1 is ActivityManager.MOVE_TASK_WITH_HOME.
                                activityManager.moveTaskToFront(info.id, 1);
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in the lookup or move is logged and swallowed, so callers never see
                // it.
                AdLog.error(Base64DecryptUtils.decrypt(new byte[]{}, 102), e);
            }
        }
    }

    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        // isDestroyed exists only from API 17, so older versions rely on the finishing flag alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isFinishing() ^ true;
        }
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isGlobalSettingEnabled() {
        boolean enabled = false;
        // Before API 17 the result is false; otherwise the setting must be exactly 1, and a
        // missing one reads as 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && Settings.Global.getInt(ContextHolder.getInstance().getContext().getContentResolver(), HexDecryptUtils.decrypt(new byte[]{}, 113), 0) == 1) {
            enabled = true;
        }
        return enabled;
    }
}
