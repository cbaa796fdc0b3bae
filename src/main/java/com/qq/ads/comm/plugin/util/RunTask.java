/*
 * Runnable that logs its thread name and calls TaskRunner.runTasks with TaskRunner's running flag
 * set to true around the call.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public final class RunTask implements Runnable {
  @Override
  public void run() {
    AdLog.log(Base64DecryptUtils.decrypt(new byte[] {}, 13), new Object[] {
      Thread.currentThread().getName()
    });
    TaskRunner.setRunning(true);
    TaskRunner.runTasks();
    TaskRunner.setRunning(false);
  }
}
