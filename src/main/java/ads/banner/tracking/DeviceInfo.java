/*
 * Static helpers that read facts about the app and device from an Android Context: resource IDs,
 * manifest meta-data, screen size and layout, and the active network type. The class also has a
 * window UI-flag setter and a decimal division helper. The methods share no state, and each reads
 * fresh from the Context or a system service on every call. Most lookups swallow errors and return
 * 0 or an empty string, but isLargeScreen and getScreenSize do no such checks.
 */
package ads.banner.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.math.BigDecimal;

public final class DeviceInfo {
    public static int getSystemResourceId(Context context) {
        // Returns 0 both for a null context and when the name/type pair is not defined, so callers
        // can't tell these cases apart.
        if (context == null) return 0;
        String decrypt = HexDecryptUtils.decrypt(new byte[]{}, 63);
        String decrypt2 = HexDecryptUtils.decrypt(new byte[]{}, 228);
        int resourceId = getResourceId(context, decrypt, decrypt2);
        return resourceId;
    }

    public static int getResourceId(Context context, String name, String type) {
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                Resources res = pm.getResourcesForApplication(context.getPackageName());
                // getIdentifier answers 0 when no resource matches, the same value returned after
                // a NameNotFoundException.
                return res.getIdentifier(name, type, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static String getMetaData(Context context, String name) {
        String metaData = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            // Any error, such as a null context or an app with no meta-data bundle, is caught and
            // leaves the result as "". Concatenating onto "" turns non-string values into text, so
            // an integer 5 becomes "5".
            if (info.metaData.get(name) != null) {
                metaData = metaData + info.metaData.get(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaData;
    }

    public static void setImmersiveMode(Activity activity) {
        // Runs only from KitKat on; older versions leave the decor view unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(5894);
        }
    }

    public static double divide2(double v1, double v2, int scale) {
        // Going through Double.toString keeps the short decimal form, so 0.1 stays 0.1 rather than
        // its exact binary expansion. Example: divide2(1, 3, 2) yields 0.33, and a v2 of 0 throws
        // ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, 4).doubleValue();
    }

    public static boolean isLargeScreen(Context context) {
        Configuration cfg = context.getResources().getConfiguration();
        // Keeps the low four bits of screenLayout and treats any value of 3 or more as large.
        return (cfg.screenLayout & 15) >= 3;
    }

    public static String getNetworkType(Context context) {
        if (context == null) return "";

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 50));
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // No active network, or one that is neither connected nor connecting, gives an empty
        // string.
        if (networkInfo == null) return "";
        if (!networkInfo.isConnectedOrConnecting()) return "";
        // This type-name match returns before subtypes are examined, so its fixed string wins
        // whatever the subtype.
        if (networkInfo.getTypeName().toLowerCase().equals(Base64DecryptUtils.decrypt(new byte[]{}, 5))) {
            return HexDecryptUtils.decrypt(new byte[]{}, 30);
        }
        // Default kept for any subtype not listed below, such as 4 or 11.
        String netType = Base64DecryptUtils.decrypt(new byte[]{}, 227);
        switch (networkInfo.getSubtype()) {
            case 3: //int TYPE_UMTS = 3;
                netType = Base64DecryptUtils.decrypt(new byte[]{}, 200);
                break;
            case 5: //int TYPE_EVDO_0 = 5;
                netType = Base64DecryptUtils.decrypt(new byte[]{}, 120);
                break;
            case 6: //int TYPE_EVDO_A = 6;
                netType = Base64DecryptUtils.decrypt(new byte[]{}, 118);
                break;
            case 7: //int TYPE_1xRTT = 7;
                netType = Base64DecryptUtils.decrypt(new byte[]{}, 201);
                break;
            case 8: //int TYPE_HSDPA = 8;
                netType = HexDecryptUtils.decrypt(new byte[]{}, 7);
                break;
            case 9: //int TYPE_HSUPA = 9;
                netType = Base64DecryptUtils.decrypt(new byte[]{}, 18);
                break;
            case 10://int TYPE_HSPA = 10;
                netType = HexDecryptUtils.decrypt(new byte[]{}, 28);
                break;
            case 12: //int TYPE_EVDO_B = 12;
                netType = HexDecryptUtils.decrypt(new byte[]{}, 250);
                break;
            case 13: //int TYPE_LTE = 13;
                netType = HexDecryptUtils.decrypt(new byte[]{}, 199);
                break;
            case 14: //int TYPE_EHRPD = 14;
                netType = HexDecryptUtils.decrypt(new byte[]{}, 18);
                break;
            case 15: //int TYPE_HSPAP = 15;
                netType = Base64DecryptUtils.decrypt(new byte[]{}, 220);
                break;
            default:
                break;
        }
        return netType;
    }

    // Screen size in pixels: first = width, second = height
    public static IntPair getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new IntPair(metrics.widthPixels, metrics.heightPixels);
    }
}
