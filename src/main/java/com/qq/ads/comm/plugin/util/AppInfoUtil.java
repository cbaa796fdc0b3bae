/*
 * Reads facts about the running app from Android's package data: the APK file size, whether it is
 * debuggable or a system app, whether a context belongs to the package recorded in ContextHolder,
 * and whether the app is the default handler for an intent built from decrypted strings. The
 * debuggable flag is kept in a static field after the first successful read. The other checks
 * query the system on each call.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.ContextHolder;

import java.io.File;

public class AppInfoUtil {

	public static Boolean debuggableCache;

	/**
	 * 获取安装包的大小
	 * @return 安装包大小（字节），获取失败时返回 0
	 */
	public static long getApkSize(Context context) {
		
		long length = 0;
		
		if (context != null) {
			try {
				String apkName = context.getPackageName();
				
				// Looks up the app's own ApplicationInfo; sourceDir is the path of the installed
				// APK file, whose length in bytes becomes the result.
				ApplicationInfo appInfo = context.getApplicationContext().getPackageManager().getApplicationInfo(apkName, 0);
				String path = appInfo.sourceDir;
				
				File file = new File(path);
				length = file.length();
			} catch (Exception e) {
				// Any lookup failure is logged with the exception message and leaves length at 0,
				// the documented failure value.
				AdLog.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 30) + e.getMessage());
			}
		}

		return length;
	}
	
	public static Boolean isDebuggable(Context context){
		// Once a read has succeeded, the cached value is returned for every later context, without
		// looking at the new one.
		if (debuggableCache != null){
			return debuggableCache;
		}
		try { 
			ApplicationInfo info= context.getApplicationInfo();   
			debuggableCache = ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) ; 
        }catch (Exception ex) { 
        	
        }
		return debuggableCache;
	}
	
	public static boolean isSystemApp(Context context) {
		return context != null
				&& (context.getApplicationInfo().flags
						& ApplicationInfo.FLAG_SYSTEM) != 0;
	}


	public static boolean isCurrentPackage(Context context) {
		String packageName = context.getApplicationContext().getPackageName();
		// Compares the given context's package with the package of the app info held by
		// ContextHolder; TextUtils.equals also treats two nulls as equal.
		String currentPackageName = ContextHolder.getInstance().getAppInfo().getPackageName();
		return TextUtils.equals(packageName, currentPackageName);
	}
	
    public static boolean isLauncherPackage(Context context) {
        if (null != context) {
            String packageName = context.getApplicationInfo().packageName;
            if (!TextUtils.isEmpty(packageName)) {
                Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 198));
                intent.addCategory(HexDecryptUtils.decrypt(new byte[]{}, 234));
                // resolveActivity picks the handler the system would use for this intent. The
                // result is true only when that handler's package is this app's own package, and
                // false for a null context, an empty package name or no match.
                ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
                if (resolveInfo != null && resolveInfo.activityInfo != null) {
                    return packageName.equals(resolveInfo.activityInfo.packageName);
                }
            }
        }
        return false;
    }

}
