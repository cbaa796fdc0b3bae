package app.core.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;

public class ActivityUtils {
    /**
     * 当 Activity 为 null、已 finish 或已 destroy 时，认为已销毁，不可用于 UI 操作。
     */
    public static boolean isActivityGone(Activity a) {
        return a == null || a.isFinishing() || a.isDestroyed();
    }

    /**
     * 从 View 的 context 向上沿父 View 解析出 Activity，找不到时返回 null。
     */
    public static Activity findActivity(View view) {
        if (view == null) return null;
        Context ctx = view.getContext();
        while (ctx instanceof Activity == false) {
            ViewParent p = view.getParent();
            if (p instanceof View) {
                view = (View) p;
                ctx = view.getContext();
            } else {
                return null;
            }
        }
        return (Activity) ctx;
    }
}
