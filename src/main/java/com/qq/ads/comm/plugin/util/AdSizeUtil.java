/*
 * Converts an ADSize into a width and height pair capped at the screen size. Nonpositive widths
 * fall back to the full screen width, and negative heights become zero.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.Pair;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.util.GDTLogger;

import app.ad.device.DeviceInfo;

public class AdSizeUtil {
    public static Pair<Integer, Integer> getAdSize(ADSize nativeSize, Context context) {
        // Warns only for nonpositive widths other than the FULL_WIDTH sentinel; the value is still
        // used below.
        if (nativeSize.getWidth() <= 0 && nativeSize.getWidth() != ADSize.FULL_WIDTH) {
            GDTLogger.w(HexDecryptUtils.decrypt(new byte[]{}, 233), null);
        }
        if (nativeSize.getHeight() <= 0 && nativeSize.getHeight() != ADSize.AUTO_HEIGHT) {
            GDTLogger.w(HexDecryptUtils.decrypt(new byte[]{}, 111), null);
        }
        // The screen caps go through pxToDp before they are compared with the requested size.
        int maxScreenWidth = DeviceInfo.pxToDp(context, DeviceInfo.getScreenWidth(context));
        int maxScreenHeight = DeviceInfo.pxToDp(context, DeviceInfo.getScreenHeight(context));
        // Any nonpositive width becomes the full screen width; e.g. -1 on a 360 dp screen gives
        // 360.
        int targetWidth = nativeSize.getWidth() <= 0 ? maxScreenWidth : nativeSize.getWidth();
        // Negative heights become 0; e.g. -2 gives 0, while 800 on a 640 dp screen is capped to
        // 640 below.
        int targetHeight = Math.max(nativeSize.getHeight(), 0);
        int finalWidth = targetWidth <= maxScreenWidth ? targetWidth : maxScreenWidth;
        int finalHeight = targetHeight <= maxScreenHeight ? targetHeight : maxScreenHeight;
        return new Pair<Integer, Integer>(finalWidth, finalHeight);
    }
}
