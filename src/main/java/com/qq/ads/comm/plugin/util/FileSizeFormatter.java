/*
 * Turns a byte count into a formatted string, using megabytes only when it exceeds 1048576
 * (1024×1024). Exactly 1048576 bytes goes to the kilobyte pattern as 1024.0. Locale.ENGLISH keeps
 * the decimal separator a dot.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Locale;

public class FileSizeFormatter {
   public static String formatSize(long size) {
      return size > 1048576 ? formatMegabytes(size) : formatKilobytes(size);
   }

   public static String formatKilobytes(long size) {
      return String.format(Locale.ENGLISH, Base64DecryptUtils.decrypt(new byte[]{}, 123), Float.valueOf(((float) size) / 1024.0f));
   }

   public static String formatMegabytes(long size) {
      return String.format(Locale.ENGLISH, HexDecryptUtils.decrypt(new byte[]{}, 170), Float.valueOf(((float) size) / 1048576.0f));
   }
}
