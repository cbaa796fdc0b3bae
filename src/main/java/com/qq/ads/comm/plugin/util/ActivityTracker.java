/*
 * Tracks the lifecycle state of activities for each task as the platform's lifecycle callbacks
 * arrive. For each task id it keeps an insertion-ordered map from an activity's hash code to the
 * last state code recorded for it. onActivityCreated looks at the last entry of the new activity's
 * task: an entry in state 6 is dropped, and an entry in state 5 makes the new activity the current
 * one. onActivityDestroyed removes the entry unless the destroy is for a configuration change, and
 * clears the current id when it matches. All callers share one instance obtained through
 * getInstance.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Keyed by Activity.getTaskId(). Each inner map holds activity hash code to latest state code,
     * ordered by when each activity was first recorded.
     */
    public SparseArray<LinkedHashMap<Integer, Integer>> taskStates = new SparseArray<>();
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    public static volatile ActivityTracker instance = null;

    public int getCurrentActivityId() {
        return currentActivityId;
    }

    /**
     * Hash code of an activity created while its task's last entry was in state 5. It is 0 when
     * there is none and is reset to 0 when that activity is destroyed, including a destroy for a
     * configuration change.
     */
    public int currentActivityId;

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }


    private LinkedHashMap<Integer, Integer> getStates(Activity activity) {
        // Creates the task's map lazily, so callers never get null.
        LinkedHashMap<Integer, Integer> states = taskStates.get(activity.getTaskId());
        if (states == null) {
            states = new LinkedHashMap<>();
            taskStates.put(activity.getTaskId(), states);
        }
        return states;
    }

    // 状态：1 创建，2 启动，3 恢复，4 暂停，5 停止，6 因配置变更销毁
    private void recordState(Activity activity, int currentState) {
        // put on an existing key replaces the value but keeps the key's original position in the
        // LinkedHashMap.
        getStates(activity).put(activity.hashCode(), currentState);
    }

    /**
     * Walks the whole entry set to reach the final entry and returns null for an empty map.
     * Position is fixed at first insertion, so this is the entry first added most recently, not
     * the one updated most recently. For example, if A is created, then B, and then A resumes, the
     * result is still B.
     */
    private Map.Entry<Integer, Integer> getLastState(Activity activity) {
        LinkedHashMap<Integer, Integer> states = getStates(activity);
        Set<Map.Entry<Integer, Integer>> statesSet = states.entrySet();
        Map.Entry<Integer, Integer> lastState = null;
        for (Map.Entry<Integer, Integer> state : statesSet) {
            lastState = state;
        }
        return lastState;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Map.Entry<Integer, Integer> lastState = getLastState(activity);
        if (lastState != null) {
            // State 6 is recorded by onActivityDestroyed for a configuration-change teardown. The
            // recreated instance has its own hash code, so the old entry is removed here.
            if (lastState.getValue() == 6) {
                getStates(activity).remove(lastState.getKey());
            } else {
                if (lastState.getValue() == 5) {
                    currentActivityId = activity.hashCode();
                }
            }
        }
        traceEvent(activity, HexDecryptUtils.decrypt(new byte[] {}, 87));
        // Recorded only after the lookup above, so that lookup sees the task's previous last entry
        // rather than this activity's own.
        recordState(activity, 1);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity.isChangingConfigurations()) {
            // The entry is kept, marked 6, so the next onActivityCreated in the same task can find
            // and discard it.
            recordState(activity, 6);
        } else {
            getStates(activity).remove(activity.hashCode());
        }
        if (activity.hashCode() == currentActivityId) {
            currentActivityId = 0;

        }
        traceEvent(activity, Base64DecryptUtils.decrypt(new byte[] {}, 111));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        traceEvent(activity, Base64DecryptUtils.decrypt(new byte[] {}, 122));
        recordState(activity, 4);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        traceEvent(activity, HexDecryptUtils.decrypt(new byte[] {}, 125));
        recordState(activity, 3);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        traceEvent(activity, Base64DecryptUtils.decrypt(new byte[] {}, 50));
        recordState(activity, 2);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        traceEvent(activity, Base64DecryptUtils.decrypt(new byte[] {}, 186));
        recordState(activity, 5);
    }

    private void traceEvent(Activity activity, String eventName) {
    }
}
