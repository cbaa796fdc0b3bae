/*
 * Computes build and system-property flags once, in the static initializer, when the class is
 * first loaded. Each flag compares a Build field, or a property read through ReflectionUtils, with
 * a string decoded at runtime. The public fields therefore stay fixed for the life of the process.
 */
package app.core.util;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.device.ReflectionUtils;

/**
 * Build 信息工具类（app.ads.sdk.internal.core.util）
 */
public class BuildFlags extends Build {

    public static final boolean isVersionMatched;

    public static final boolean isUserBuild;

    public static final boolean isNotRestricted;
    public static final boolean hasSystemFeature;

    static {
        isVersionMatched = !TextUtils.isEmpty(VERSION.INCREMENTAL)
                && VERSION.INCREMENTAL.matches(Base64DecryptUtils.decrypt(new byte[]{}, 232));
        // This flag reads isVersionMatched, so that assignment must stay ahead of this one. It is
        // true only when TYPE equals the decoded string and the incremental version did not match.
        isUserBuild = Base64DecryptUtils.decrypt(new byte[]{}, 21).equals(TYPE) && !isVersionMatched;
        // Either of the two property reads ending with its own decoded suffix is enough to set
        // isNotRestricted.
        isNotRestricted = ReflectionUtils.invokeStringMethod(Base64DecryptUtils.decrypt(new byte[]{}, 235), "")
                .endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 177))
                || ReflectionUtils.invokeStringMethod(Base64DecryptUtils.decrypt(new byte[]{}, 240), "")
                .endsWith(HexDecryptUtils.decrypt(new byte[]{}, 49));
        Base64DecryptUtils.decrypt(new byte[]{}, 146).equals(ReflectionUtils.invokeStringMethodDefault(Base64DecryptUtils.decrypt(new byte[]{}, 232)));
        hasSystemFeature = ReflectionUtils.invokeStringMethod(Base64DecryptUtils.decrypt(new byte[]{}, 32), "")
                .contains(Base64DecryptUtils.decrypt(new byte[]{}, 119));
        checkSystemFlag();
    }

    /**
     * Reads the property named by a decoded key through invokeStringMethodDefault on every call,
     * and returns true when the value contains the decoded substring.
     */
    public static boolean checkSystemFlag() {
        if (ReflectionUtils.invokeStringMethodDefault(HexDecryptUtils.decrypt(new byte[]{}, 48))
                .contains(Base64DecryptUtils.decrypt(new byte[]{}, 252))) {
            return true;
        }
        return false;
    }
}
