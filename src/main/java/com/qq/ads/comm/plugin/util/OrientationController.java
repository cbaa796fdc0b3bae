/*
 * Rotates an Activity to follow the device sensor and also lets the user flip orientation by hand.
 * An OrientationEventListener maps sensor angles to three states (portrait, landscape, reverse
 * landscape), requests the matching Activity orientation and notifies an OrientationCallback.
 * toggleOrientation flips between portrait and landscape and sets manualOrientation. While that
 * flag is set, the listener ignores readings that disagree with the chosen state until a matching
 * reading clears it. The listener only runs after setEnabled(true), and release disables it.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.ref.WeakReference;

/**
 * desc: 横竖屏变更controller
 */
public class OrientationController {
    /**
     * State codes kept in orientationState: 0 is portrait, 1 is landscape and 2 is reverse
     * landscape, so "greater than portrait" means either landscape.
     */
    private static final int ORIENTATION_PORTRAIT_NORMAL = 0;
    private static final int ORIENTATION_LANDSCAPE_NORMAL = 1;
    private static final int ORIENTATION_LANDSCAPE_INVERTED = 2;

    /**
     * Weak, so the controller does not keep a finished Activity alive; release sets it to null.
     */
    public WeakReference<Activity> activityRef;
    public OrientationCallback callback;
    public OrientationEventListener orientationListener;
    public int orientationState;
    /**
     * Written by the listener but not read anywhere in this class.
     */
    public int pendingOrientation;
    /**
     * Set when a landscape reading clears manual mode and cleared when toggling into landscape;
     * while it is false, portrait readings cannot undo a manual landscape.
     */
    public boolean landscapeFlag;
    /**
     * Set when a portrait reading clears manual mode and cleared when toggling into portrait;
     * while it is false, landscape readings in manual mode are ignored unless the state already
     * matches.
     */
    public boolean reverseFlag;
    public boolean manualOrientation;

    /**
     * Only records the last value passed to setEnabled.
     */
    public boolean enabled;

    /**
     * The listener is created here but not enabled; call setEnabled(true) to start receiving
     * angles. It uses the application context.
     */
    public OrientationController(Activity activity) {
        activityRef = new WeakReference<>(activity);
        initListener(activity.getApplicationContext());
    }

    private void initListener(final Context context) {
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(context) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // Sensor-driven rotation is skipped unless the system setting read here equals
                    // 1; a missing setting reads as 0, so nothing happens.
                    boolean accelerometerDeviceIsOn = Settings.System.getInt(context.getContentResolver(),
                            HexDecryptUtils.decrypt(new byte[]{}, 79), 0)
                            == 1;
                    if (!accelerometerDeviceIsOn) {
                        return;
                    }
                    // Angles 0–30 and 330 and above count as portrait, 240–300 as landscape, and
                    // 61–119 as reverse landscape. Anything else, such as 45, 180 or the
                    // listener's unknown value -1, returns with the state unchanged.
                    if ((orientation >= 0 && orientation <= 30) || orientation >= 330) {
                        if (manualOrientation) {
                            // 锁定时拦截方向变更
                            if (orientationState > ORIENTATION_PORTRAIT_NORMAL) {
                                if (!landscapeFlag) {
                                    return;
                                }
                            }
                            // Example: after toggling to portrait, the state is 0 and reverseFlag
                            // is false. A reading of 10 degrees passes the check because the state
                            // is 0, sets reverseFlag and ends manual mode without rotating the
                            // Activity.
                            reverseFlag = true;
                            manualOrientation = false;
                            orientationState = ORIENTATION_PORTRAIT_NORMAL;
                            return;
                        }
                        // 跟随系统方向变更
                        if (orientationState <= ORIENTATION_PORTRAIT_NORMAL) {
                            return;
                        }
                        pendingOrientation = ORIENTATION_LANDSCAPE_NORMAL;
                        if (callback != null) {
                            callback.onPortrait();
                        }
                        // The state updates only while the Activity is alive, so a later reading
                        // retries the rotation.
                        if (activityRef != null && activityRef.get() != null) {
                            activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            orientationState = ORIENTATION_PORTRAIT_NORMAL;
                        }
                    } else if ((orientation >= 240 && orientation <= 300)) {
                        if (manualOrientation) {
                            // 锁定时拦截方向变更
                            if (orientationState != ORIENTATION_LANDSCAPE_NORMAL) {
                                if (!reverseFlag) {
                                    return;
                                }
                            }
                            landscapeFlag = true;
                            manualOrientation = false;
                            orientationState = ORIENTATION_LANDSCAPE_NORMAL;
                            return;
                        }
                        // 没锁定时跟随系统方向变更
                        if (orientationState == ORIENTATION_LANDSCAPE_NORMAL) {
                            return;
                        }
                        pendingOrientation = ORIENTATION_PORTRAIT_NORMAL;
                        if (callback != null) {
                            callback.onLandscape();
                        }
                        if (activityRef != null && activityRef.get() != null) {
                            activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            orientationState = ORIENTATION_LANDSCAPE_NORMAL;
                        }
                    } else if (orientation > 60 && orientation < 120) {
                        if (manualOrientation) {
                            // 锁定时拦截方向变更
                            if (orientationState != ORIENTATION_LANDSCAPE_INVERTED) {
                                if (!reverseFlag) {
                                    return;
                                }
                            }
                            landscapeFlag = true;
                            manualOrientation = false;
                            orientationState = ORIENTATION_LANDSCAPE_INVERTED;
                            return;
                        }
                        // 没锁定时跟随系统方向变更
                        if (orientationState == ORIENTATION_LANDSCAPE_INVERTED) {
                            return;
                        }
                        pendingOrientation = ORIENTATION_PORTRAIT_NORMAL;
                        if (callback != null) {
                            callback.onReverseLandscape();
                        }
                        if (activityRef != null && activityRef.get() != null) {
                            activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            orientationState = ORIENTATION_LANDSCAPE_INVERTED;
                        }
                    } else {
                        return;
                    }
                    // Reached only after a sensor-driven rotation; every manual-mode branch
                    // returns before this point.
                    manualOrientation = false;
                }
            };
        }
    }

    /**
     * Disables the listener and drops the Activity but keeps the callback. Afterwards
     * toggleOrientation only logs. A later setEnabled(true) would still deliver callbacks but can
     * no longer set the orientation.
     */
    public void release() {
        if (orientationListener != null) {
            orientationListener.disable();
            activityRef = null;
        }
    }

    public void setCallback(OrientationCallback cb) {
        this.callback = cb;
    }

    /**
     * orientationListener is always non-null after construction, so it can be toggled directly.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    /**
     * Flips only between portrait and normal landscape. Any non-zero state, reverse landscape
     * included, takes the else branch and goes to portrait.
     */
    public void toggleOrientation() {
        if (activityRef == null) {
            AdLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 210));
            return;
        }

        // Set before the Activity liveness check, so if the Activity is gone the flag stays true
        // while the state is unchanged.
        manualOrientation = true;
        if (orientationState == ORIENTATION_PORTRAIT_NORMAL) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (callback != null) {
                callback.onLandscape();
            }
            orientationState = ORIENTATION_LANDSCAPE_NORMAL;
            landscapeFlag = false;
        } else {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (callback != null) {
                callback.onPortrait();
            }
            orientationState = ORIENTATION_PORTRAIT_NORMAL;
            reverseFlag = false;
        }
    }

    public interface OrientationCallback {
        void onReverseLandscape();

        void onPortrait();

        void onLandscape();
    }
}
