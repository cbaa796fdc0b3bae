/*
 * Process-wide singleton that uses a key's hash and a remote sampling percentage to decide between
 * writing DeviceInfo's UID to shared preferences and removing a preference key.
 */
package com.qq.ads.comm.plugin.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.ContextHolder;

public class SamplingManager {
  /**
   * volatile lets the double-checked locking in getInstance publish a fully constructed instance
   * to other threads.
   */
  public static volatile SamplingManager instance;

  private void clearPrefs() {
    SharedPreferences.Editor editor = ContextHolder.getInstance().getContext()
      .getApplicationContext()
      .getSharedPreferences(Base64DecryptUtils.decrypt(new byte[] {}, 124), 0).edit();
    editor.remove(HexDecryptUtils.decrypt(new byte[] {}, 239));
    // apply updates in memory at once and writes to disk in the background, reporting no error.
    editor.apply();
  }

  public static SamplingManager getInstance() {
    if (instance == null) {
      synchronized (SamplingManager.class) {
        if (instance == null) {
          instance = new SamplingManager();
        }
      }
    }
    return instance;
  }

  private void saveUid() {
    SharedPreferences.Editor editor = ContextHolder.getInstance()
      .getContext()
      .getApplicationContext()
      .getSharedPreferences(Base64DecryptUtils.decrypt(new byte[] {}, 55), 0).edit();
    editor.putString(HexDecryptUtils.decrypt(new byte[] {}, 116), DeviceInfo.getUid());
    editor.apply();
  }

  public void applySampling(String str) {
    try {
      // Percentage of keys that fall into the sample
      int rate = ContextHolder.getInstance().getAdUrlResolver()
        .getInt(HexDecryptUtils.decrypt(new byte[] {}, 51), 0);
      // hashCode % 100 may be negative, hence abs: a hash of -1234 gives 34, which is sampled when
      // the rate is 50. The default rate of 0 samples nothing, and a null or empty key always
      // clears.
      if (TextUtils.isEmpty(str) || Math.abs(str.hashCode() % 100) >= rate) {
        clearPrefs();
      } else {
        saveUid();
      }
    } catch (Exception e) {
      AdLog.log(Base64DecryptUtils.decrypt(new byte[] {}, 234) + e.getMessage(), new Object[0]);
    }
  }
}
