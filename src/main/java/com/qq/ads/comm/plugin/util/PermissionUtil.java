/*
 * Checks whether the calling process or this app holds one permission, named by a decrypted
 * string, and returns true only when it is granted.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class PermissionUtil {
  public static boolean hasPermission(Context context) {
    return context.checkCallingOrSelfPermission(HexDecryptUtils.decrypt(new byte[]{}, 210)) ==
        PackageManager.PERMISSION_GRANTED;
  }
}
