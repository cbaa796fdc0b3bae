/*
 * Finds which ids from a config string belong to installed apps and returns them joined into one
 * string. getInstalledAppIds reads the config and splits it into entries. parseIdMap turns each
 * entry into an id-to-package pair, and buildInstalledIds checks each package and joins the
 * matching ids. The result is cached together with the config text it came from and is rebuilt
 * only when that text changes.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.core.ContextHolder;

import java.util.HashMap;
import java.util.Map;

public class InstalledAppIds {
   /**
    * cachedResult is valid only while cachedConfig equals the current config string. Both are
    * written only after a successful build.
    */
   public static volatile String cachedResult;
   public static volatile String cachedConfig;

   public static String buildInstalledIds(Context context, Map<Integer, String> map) {
      StringBuilder sb = new StringBuilder();
      for (Map.Entry<Integer, String> entry : map.entrySet()) {
         if (ApkManager.isAppInstalled(context, entry.getValue())) {
            // Each installed id is preceded by the separator. HashMap iteration order means the
            // ids come out in no defined order.
            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 217)).append(entry.getKey());
         }
      }
      // Drop the leading separator
      return sb.length() > 1 ? sb.substring(1) : "";
   }

   public static String getInstalledAppIds() {
      try {
         Context context = ContextHolder.getInstance().getContext();
         String config = ContextHolder.getInstance().getConfigManager().getStringValue(HexDecryptUtils.decrypt(new byte[]{}, 6));
         if (TextUtils.isEmpty(config)) {
            return "";
         }
         // A cache miss happens on the first call or whenever the config text differs from the
         // cached one.
         if (cachedConfig == null || !cachedConfig.equals(config)) {
            // A null context skips the build without caching, so the next call tries again.
            if (!(context == null || TextUtils.isEmpty(config))) {
               String result = buildInstalledIds(context, parseIdMap(config.split(HexDecryptUtils.decrypt(new byte[]{}, 233))));
               cachedResult = result;
               cachedConfig = config;
               return result;
            }
         } else {
            AdLog.d(Base64DecryptUtils.decrypt(new byte[]{}, 22), new Object[0]);
            return cachedResult;
         }
      } catch (Throwable unused) {
      }
      // Reached for a null context and for any Throwable, both of which give an empty string.
      return "";
   }

   /**
    * Keeps only entries that split into exactly two parts with an integer first part. For a
    * duplicate id, the last entry wins, and failed parses are skipped silently.
    */
   @SuppressLint({"UseSparseArrays"})
   public static Map<Integer, String> parseIdMap(String[] entries) {
      HashMap hashMap = new HashMap();
      for (String entry : entries) {
         if (!TextUtils.isEmpty(entry)) {
            String[] split = entry.split(Base64DecryptUtils.decrypt(new byte[]{}, 0));
            if (split.length == 2) {
               try {
                  hashMap.put(Integer.valueOf(Integer.parseInt(split[0])), split[1]);
               } catch (Throwable unused) {
               }
            }
         }
      }
      return hashMap;
   }
}
