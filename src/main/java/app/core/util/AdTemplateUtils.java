/*
 * Classifies an ad by its template. One check compares the ad's raw template-type string against a
 * fixed set of values from the decrypt helpers. The other maps the ad through
 * InterstitialTemplateType.typeOf and tests the resulting enum constant. Both return false rather
 * than throwing when the ad is null.
 */
package app.core.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class AdTemplateUtils {
    public static boolean isSupportedTemplate(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            return false;
        }
        String templateType = baseAdInfo.getTemplateType();
        if (TextUtils.isEmpty(templateType)) {
            return false;
        }
        // An exact, case-sensitive comparison against eight values produced at call time. The
        // chain stops at the first match, so later values are decrypted only when earlier ones
        // miss.
        return templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 48))
                || templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 22))
                || templateType.equals(HexDecryptUtils.decrypt(new byte[]{}, 155))
                || templateType.equals(HexDecryptUtils.decrypt(new byte[]{}, 1))
                || templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 72))
                || templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 96))
                || templateType.equals(HexDecryptUtils.decrypt(new byte[]{}, 50))
                || templateType.equals(HexDecryptUtils.decrypt(new byte[]{}, 126));
    }

    public static boolean isCdTemplate(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            return false;
        }
        InterstitialTemplateType typeOf = InterstitialTemplateType.typeOf(baseAdInfo);
        // A null mapping from typeOf is treated as not being a CD template.
        if (typeOf == null) {
            return false;
        }
        // Four constants count as CD: the regular and horizontal variants of both the default and
        // the plain CD template. Every other constant falls through to default.
        switch (typeOf) {
            case TEMPLATE_DEFAULT_CD:
            case TEMPLATE_DEFAULT_CD_HORIZONTAL:
            case TEMPLATE_CD:
            case TEMPLATE_CD_HORIZONTAL:
                return true;
            default:
                return false;
        }
    }
}
