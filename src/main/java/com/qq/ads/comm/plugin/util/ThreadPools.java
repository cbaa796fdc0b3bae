/*
 * Holds process-wide executors created once when the class loads: a cached pool that adds threads
 * on demand and reuses idle ones, a single-thread executor that runs tasks one at a time in
 * submission order, and a single-thread scheduled executor for delayed or periodic work.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public class ThreadPools {
  public static final ExecutorService cachedThreadPool = Executors.newCachedThreadPool(new ThreadFactory() {
    @Override
    public Thread newThread(Runnable r) {
      return new Thread(r, Base64DecryptUtils.decrypt(new byte[]{}, 58));
    }
  });
  /**
   * Alias of cachedThreadPool rather than a separate pool, so shutting down either one shuts down
   * both.
   */
  public static final ExecutorService defaultExecutor = cachedThreadPool;

  public static final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
    @Override
    public Thread newThread(Runnable r) {
      return new Thread(r,
              Base64DecryptUtils.decrypt(new byte[]{}, 109));
    }
  });

  public static final ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
    @Override
    public Thread newThread(Runnable r) {
      return new Thread(r,
              HexDecryptUtils.decrypt(new byte[]{}, 85));
    }
  });
  /**
   * Alias of scheduledExecutor, sharing its single thread and queue.
   */
  public static final ScheduledExecutorService defaultScheduledExecutor = scheduledExecutor;
}
