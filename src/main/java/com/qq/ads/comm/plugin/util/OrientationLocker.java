package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class OrientationLocker {
    public static final Set<Integer> supportedOrientations;
    public Map<Activity, Integer> originalOrientations = new WeakHashMap(1);

    static {
        Set hashSet;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            hashSet = new HashSet(
                    Arrays.asList(new Integer[]{Integer.valueOf(-1), Integer.valueOf(2), Integer.valueOf(10), Integer.valueOf(4), Integer.valueOf(13)}));
        } else {
            hashSet = new HashSet(
                    Arrays.asList(new Integer[]{Integer.valueOf(-1), Integer.valueOf(2), Integer.valueOf(10), Integer.valueOf(4)}));
        }
        supportedOrientations = Collections.unmodifiableSet(hashSet);
    }

    private boolean isApiAbove8() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO;
    }

    public void lockOrientation(Activity activity) {
        try {
            applyOrientationLock(activity);
        } catch (IllegalStateException e) {
            Logger2.a(HexDecryptUtils.decrypt(new byte[]{}, 2), e);
        }
    }

    public void safeRestoreOrientations() {
        try {
            restoreOrientations();
        } catch (IllegalStateException e) {
            Logger2.a(Base64DecryptUtils.decrypt(new byte[]{}, 117), e);
        }
    }

    // Pins the activity to its current orientation (including reverse variants) and remembers the original request.
    public void applyOrientationLock(Activity activity) {
        int requestedOrientation = activity.getRequestedOrientation();
        if (supportedOrientations.contains(Integer.valueOf(requestedOrientation))) {
            int i = activity.getResources().getConfiguration().orientation;
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            Logger2.a(new StringBuilder().append(Base64DecryptUtils.decrypt(new byte[]{}, 253)).append(i == 2 ? Base64DecryptUtils.decrypt(new byte[]{}, 189) : HexDecryptUtils.decrypt(new byte[]{}, 213)).append(HexDecryptUtils.decrypt(new byte[]{}, 217)).append(rotation).toString(), new Object[0]);
            if (i == 2) {
                if (!isApiAbove8() || (rotation != 2 && rotation != 3)) {
                    activity.setRequestedOrientation(0);
                } else {
                    activity.setRequestedOrientation(8);
                }
            } else if (!isApiAbove8() || (rotation != 2 && rotation != 1)) {
                activity.setRequestedOrientation(1);
            } else {
                activity.setRequestedOrientation(9);
            }
            this.originalOrientations.put(activity, Integer.valueOf(requestedOrientation));
        }
    }

    public void restoreOrientations() {
        if (this.originalOrientations == null) {
            Logger2.a(HexDecryptUtils.decrypt(new byte[]{}, 188));
            return;
        }
        if (this.originalOrientations.size() > 1) {
            Logger2.a(Base64DecryptUtils.decrypt(new byte[]{}, 122));
        }
        for (Activity activity : this.originalOrientations.keySet()) {
            if (activity != null) {
                activity.setRequestedOrientation(((Integer) this.originalOrientations.get(activity)).intValue());
            }
        }
        this.originalOrientations.clear();
    }
}
