/*
 * Reads an integer type for a setting name from the ad URL resolver, following large values into
 * ConfigCenter, and derives a name lookup and predicates from it. resolveType stores each result
 * in the static cachedType.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.ContextHolder;
import com.qq.e.comm.plugin.config.ConfigCenter;

import java.util.HashMap;
import java.util.Map;

public class TypeUtils {
  public static Integer cachedType;
  public static Map<Integer, String> typeNames;

  /**
   * Only types 2, 3 and 4 have names; any other type returns null.
   */
  public static String getTypeName(String str) {
    if (typeNames == null) {
      typeNames = new HashMap();
      typeNames.put(2, HexDecryptUtils.decrypt(new byte[] {}, 11));
      typeNames.put(3, Base64DecryptUtils.decrypt(new byte[] {}, 213));
      typeNames.put(4, HexDecryptUtils.decrypt(new byte[] {}, 42));
    }
    return typeNames.get(Integer.valueOf(resolveType(str)));
  }

  /**
   * True for every type but 0 and 2, including negative and unknown values.
   */
  public static boolean isCustomType(String str) {
    int type = resolveType(str);
    return (type == 0 || type == 2) ? false : true;
  }

  /**
   * Strict bounds: 0.0, 1.0 and NaN all return false.
   */
  public static boolean isFraction(double d) {
    return d > 0.0d && d < 1.0d;
  }

  public static boolean isType4(String str) {
    return resolveType(str) == 4;
  }

  public static boolean isZero(double d) {
    return d == 0.0d;
  }

  // Values of 10000 and above are keys into the remote config
  public static int resolveType(String str) {
    int type;
    cachedType = Integer.valueOf(ContextHolder.getInstance().getAdUrlResolver().getInt(str, 0));
    if (cachedType.intValue() < 10000) {
      type = cachedType.intValue();
    } else {
      // Example: a stored 10005 reads ConfigCenter key "10005" with default 0, while a stored 42
      // is returned unchanged.
      type = ConfigCenter.getInstance().getInt(String.valueOf(cachedType), 0);
    }
    cachedType = Integer.valueOf(type);
    return type;
  }
}
