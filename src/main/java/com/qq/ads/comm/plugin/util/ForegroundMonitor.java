/*
 * Tracks whether the host app is in the foreground by listening to activity lifecycle events, and
 * keeps a list of callbacks that are pruned on each transition. attach must be given the
 * Application so the lifecycle listener gets registered. Before the first event, isForeground asks
 * DeviceInfoUtil and stores the answer. Foreground begins when an activity starts or resumes while
 * no visible activity hash is recorded, and background begins when the recorded activity stops;
 * list changes run as main-thread runnables through ThreadUtils.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.ContextHolder;

import ads.banner.tracking.ThreadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ForegroundMonitor {

  /**
   * Each method is queried on the matching transition; returning true drops the callback from the
   * list, and false keeps it for later transitions.
   */
  public interface ForegroundCallback {
    boolean shouldRemoveOnForeground();

    boolean shouldRemoveOnBackground();
  }

  /**
   * onExpired is called after the configured timeout even if a transition already removed the
   * callback.
   */
  public interface TimedCallback extends ForegroundCallback {
    void onExpired();
  }

  public Context context;
  /**
   * Changed only inside runnables posted to the main thread, so additions, removals and the
   * pruning loops run one after another.
   */
  public final List<ForegroundCallback> callbacks = new ArrayList<ForegroundCallback>();
  public static class InstanceHolder {
    public static final ForegroundMonitor INSTANCE = new ForegroundMonitor();

    public static ForegroundMonitor getInstance() {
      return INSTANCE;
    }
  }

  public static ForegroundMonitor getInstance() {
    return InstanceHolder.getInstance();
  }

  /**
   * Volatile so a value written on a lifecycle event is seen by isForeground on any thread;
   * UNKNOWN means no event or lookup has set it yet.
   */
  public volatile int state = ForegroundState.UNKNOWN;
  // 最近一个可见 Activity 的 hashCode，0 表示应用在后台
  public int activityHash;

  public static class ForegroundState {
    public static int UNKNOWN = -1;
    public static int BACKGROUND = 0;
    public static int FOREGROUND = 1;
  }

  public void attach(Context context) {
    this.context = context;
    // Only an Application can register lifecycle listeners; with any other context, events never
    // update the state and isForeground rests on its single lookup.
    if (context instanceof Application) {
      ((Application)context).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }
  }

  public void addCallback(final ForegroundCallback callback) {
    if (callback == null) {
      return;
    }
    ThreadUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        // Duplicate registrations are ignored, so one callback is pruned from the list at most
        // once.
        if (!callbacks.contains(callback)) {
          callbacks.add(callback);
        }
      }
    });
  }

  public boolean addTimedCallback(final TimedCallback callback) {
    // A timed callback is only armed while the app is in the foreground; otherwise false is
    // returned and nothing is scheduled.
    if (!isForeground()) {
      return false;
    }
    addCallback(callback);
    // The timeout in milliseconds comes from the resolver config, with a default of 2000; with no
    // config value, the callback expires 2 seconds after it is added.
    long timeout = ContextHolder.getInstance().getAdUrlResolver().getInt(HexDecryptUtils.decrypt(new byte[]{}, 23), 2000);
    ThreadUtils.runOnMainThreadDelayed(new Runnable() {
      @Override
      public void run() {
        removeCallback(callback);
        if (callback != null) {
          callback.onExpired();
        }
      }
    }, timeout);
    return true;
  }

  public void removeCallback(final ForegroundCallback callback) {
    if (callback == null) {
      return;
    }
    ThreadUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        callbacks.remove(callback);
      }
    });
  }

  public boolean isForeground() {
    // The fallback lookup runs only while the state is UNKNOWN; after that, the stored state, or
    // one set by a later transition, is used.
    if (state == ForegroundState.UNKNOWN) {
      state = DeviceInfoUtil.isAppInForeground(
          context) ? ForegroundState.FOREGROUND : ForegroundState.BACKGROUND;
    }
    return state == ForegroundState.FOREGROUND;
  }

  private void onBackground() {
    // The state changes at once, while the callback pruning waits for its turn on the main thread.
    state = ForegroundState.BACKGROUND;
    ThreadUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        Iterator<ForegroundCallback> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
          ForegroundCallback callback = iterator.next();
          if (callback.shouldRemoveOnBackground()) {
            // Removing through the iterator lets callbacks drop out during the loop without a
            // ConcurrentModificationException.
            iterator.remove();
          }
        }
      }
    });
  }

  private void onForeground() {
    state = ForegroundState.FOREGROUND;
    ThreadUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        Iterator<ForegroundCallback> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
          ForegroundCallback callback = iterator.next();
          if (callback.shouldRemoveOnForeground()) {
            iterator.remove();
          }
        }
      }
    });
  }

  public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
      // The hash is 0 only before the first visible activity or after the recorded one has
      // stopped, so a start while it is 0 marks the switch to foreground; a null activity keeps
      // the old hash.
      int oldHash = activityHash;
      activityHash = activity != null ? activity.hashCode() : oldHash;

      if (oldHash == 0) {
        onForeground();
      }
    }

    @Override
    public void onActivityResumed(Activity activity) {
      int oldHash = activityHash;
      if (activity != null) {
        activityHash = activity.hashCode();
      }

      // When onActivityStarted has already set the hash, oldHash is nonzero here, so onForeground
      // is not fired a second time.
      if (oldHash == 0) {
        onForeground();
      }
    }

    @Override
    public void onActivityPaused(Activity activity) {
      // Records the paused activity if none is recorded, so that its later stop can still end the
      // foreground state.
      if (activityHash == 0 && activity != null) {
        activityHash = activity.hashCode();
      }
    }

    @Override
    public void onActivityStopped(Activity activity) {
      // Only the stop of the recorded activity counts. When moving from activity A to B, B starts
      // before A stops, so A's stop no longer matches the hash and the app stays in the
      // foreground.
      if (activity != null && activity.hashCode() == activityHash) {
        activityHash = 0;
        onBackground();
      }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
  };

}
