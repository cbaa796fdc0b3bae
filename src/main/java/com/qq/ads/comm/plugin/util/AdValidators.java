/*
 * Static checks for a response code of exactly 100, a non-empty string of at most 12 characters,
 * and a fixed prefix.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.response.data.AdResponse;

public class AdValidators {
  public static boolean hasStatus100(AdResponse adResponse) {
    return adResponse.getCode() == 100;
  }

  public static boolean isShortNonEmpty(String str) {
    return (TextUtils.isEmpty(str) || str.length() > 12) ? false : true;
  }

  /**
   * A null str throws NullPointerException.
   */
  public static boolean startsWithPrefix(String str) {
    return str.startsWith(Base64DecryptUtils.decrypt(new byte[] {}, 82));
  }
}
