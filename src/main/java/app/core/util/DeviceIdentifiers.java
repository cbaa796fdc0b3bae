/*
 * Answers device and build queries through static methods. The build checks read fields of
 * BuildFlags, the identifier getters pass the context to IdProvider, and isTrackingLimited and
 * getProviderId look up a class and a method by name at runtime, then call it with the context's
 * ContentResolver. getSourceName turns the build flags into one label, checking them in a fixed
 * order.
 */
package app.core.util;

import android.content.ContentResolver;
import android.content.Context;

import app.ad.device.IdProvider;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Arrays;
import java.util.HashSet;

public final class DeviceIdentifiers {

    static {
        new HashSet<>(Arrays.asList(
            Base64DecryptUtils.decrypt(new byte[]{  }, 121), HexDecryptUtils.decrypt(new byte[]{  }, 58), HexDecryptUtils.decrypt(new byte[]{  }, 65), HexDecryptUtils.decrypt(new byte[]{  }, 176),
            Base64DecryptUtils.decrypt(new byte[]{  }, 107), Base64DecryptUtils.decrypt(new byte[]{  }, 240), HexDecryptUtils.decrypt(new byte[]{  }, 140), HexDecryptUtils.decrypt(new byte[]{  }, 227),
            Base64DecryptUtils.decrypt(new byte[]{  }, 4), Base64DecryptUtils.decrypt(new byte[]{  }, 20), Base64DecryptUtils.decrypt(new byte[]{  }, 8), Base64DecryptUtils.decrypt(new byte[]{  }, 15),
            Base64DecryptUtils.decrypt(new byte[]{  }, 148), Base64DecryptUtils.decrypt(new byte[]{  }, 224), Base64DecryptUtils.decrypt(new byte[]{  }, 129), HexDecryptUtils.decrypt(new byte[]{  }, 141),
            Base64DecryptUtils.decrypt(new byte[]{  }, 202), HexDecryptUtils.decrypt(new byte[]{  }, 72), Base64DecryptUtils.decrypt(new byte[]{  }, 239), HexDecryptUtils.decrypt(new byte[]{  }, 228),
            HexDecryptUtils.decrypt(new byte[]{  }, 32), HexDecryptUtils.decrypt(new byte[]{  }, 211), Base64DecryptUtils.decrypt(new byte[]{  }, 145), Base64DecryptUtils.decrypt(new byte[]{  }, 153),
            HexDecryptUtils.decrypt(new byte[]{  }, 184), Base64DecryptUtils.decrypt(new byte[]{  }, 129), HexDecryptUtils.decrypt(new byte[]{  }, 59), Base64DecryptUtils.decrypt(new byte[]{  }, 159)
        ));
    }

    public static boolean hasSystemFeature() {
        return BuildFlags.hasSystemFeature;
    }

    public static boolean isGuidEnabled() {
        // Unlike the other flag getters, this calls a BuildFlags method on each use rather than
        // reading a field.
        return BuildFlags.checkSystemFlag();
    }

    public static boolean isUserBuild() {
        return BuildFlags.isUserBuild;
    }

    public static String getAnonymousId(Context ctx) {
        return IdProvider.getId(ctx);
    }

    public static String getUniqueId(Context ctx) {
        return IdProvider.getAltId(ctx);
    }

    public static boolean isVersionMatched() {
        return BuildFlags.isVersionMatched;
    }

    public static String getSourceName() {
        // The order sets precedence: when isNotRestricted is true, its label is returned even if
        // isUserBuild or isVersionMatched is also true.
        if (isNotRestricted()) {
            return HexDecryptUtils.decrypt(new byte[]{  }, 236);
        } else if (isUserBuild()) {
            return Base64DecryptUtils.decrypt(new byte[]{  }, 124);
        } else if (isVersionMatched()) {
            return Base64DecryptUtils.decrypt(new byte[]{  }, 133);
        } else {
            return Base64DecryptUtils.decrypt(new byte[]{  }, 0);
        }
    }

    public static String getVendorId(Context ctx) {
        return IdProvider.getThirdId(ctx);
    }

    public static boolean isTrackingLimited(Context ctx) {
        String cls = Base64DecryptUtils.decrypt(new byte[]{  }, 164);
        Class<?> c;
        try {
            // A missing class is treated as "not limited" rather than raised, so callers always
            // get a boolean.
            c = Class.forName(cls);
        } catch (Exception ignored) {
            return false;
        }
        String mtd = HexDecryptUtils.decrypt(new byte[]{  }, 98);
        try {
            // invoke with a null receiver needs a static method; a missing method, an instance
            // method, an exception thrown by the call, or a non-Boolean result all end in false.
            Object r = c.getDeclaredMethod(mtd, ContentResolver.class).invoke(null, ctx.getContentResolver());
            if (r instanceof Boolean) {
                return (Boolean) r;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isNotRestricted() {
        return BuildFlags.isNotRestricted;
    }

    public static String getProviderId(Context ctx) {
        String cls = HexDecryptUtils.decrypt(new byte[]{  }, 21);
        Class<?> c;
        try {
            c = Class.forName(cls);
        } catch (Exception ignored) {
            // Every failure yields an empty string rather than null, so callers can use the result
            // without a null check.
            return "";
        }
        String mtd = HexDecryptUtils.decrypt(new byte[]{  }, 89);
        try {
            Object r = c.getDeclaredMethod(mtd, ContentResolver.class).invoke(null, ctx.getContentResolver());
            // A null or non-String result also falls through to the empty string.
            if (r instanceof String) {
                return (String) r;
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
