/*
 * Decodes Base64 image text into a Bitmap, optionally rescales it to an exact size, and resolves a
 * drawable from its resource name. Empty input or a failed image decode yields null rather than an
 * exception.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class BitmapDecoder {
    public static Bitmap decodeBase64Bitmap(String base64Data) {
        Bitmap decodedBitmap = null;
        if (!TextUtils.isEmpty(base64Data)) {
            // Flag 0 is Base64.DEFAULT; malformed input makes Base64.decode throw
            // IllegalArgumentException, which is not caught here.
            byte[] decodedData = Base64.decode(base64Data, 0);
            if (decodedData != null && decodedData.length > 0) {
                // BitmapFactory returns null when the bytes are not a decodable image, so this
                // method can return null even for nonempty input.
                decodedBitmap = BitmapFactory.decodeByteArray(decodedData, 0, decodedData.length);
            }
        }
        return decodedBitmap;
    }

    public static Bitmap decodeScaledBitmap(String base64Data, int targetWidth, int targetHeight) {
        Bitmap originalBitmap = decodeBase64Bitmap(base64Data);
        // Scaling happens only when both targets are positive and the size differs; e.g. a 100x50
        // image with target 200x100 is scaled, while target 0x100 returns it unchanged.
        if (originalBitmap != null && targetWidth > 0 && targetHeight > 0 && (originalBitmap.getWidth() != targetWidth || originalBitmap.getHeight() != targetHeight)) {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, targetWidth, targetHeight, true);
            // createScaledBitmap may return the same instance; the source is recycled only when a
            // new bitmap was made, so the caller never gets a recycled one.
            if (scaledBitmap != originalBitmap) {
                originalBitmap.recycle();
                return scaledBitmap;
            }
        }
        return originalBitmap;
    }

    public static Drawable getResourceDrawable(Context context, String drawableName) {
        if (context != null && !TextUtils.isEmpty(drawableName)) {
            Resources resources = context.getResources();
            if (resources != null) {
                String defType = HexDecryptUtils.decrypt(new byte[]{}, 150);
                try {
                    // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws
                    // Resources.NotFoundException; the catch below turns that into null.
                    int drawableId = resources.getIdentifier(drawableName, defType, context.getPackageName());
                    return resources.getDrawable(drawableId);
                } catch (Exception exception) {
                    AdLog.log(HexDecryptUtils.decrypt(new byte[]{}, 217));
                }
            }
        }
        return null;
    }
}
