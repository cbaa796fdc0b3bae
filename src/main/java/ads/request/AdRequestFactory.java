/*
 * Builds an AdRequestTask whose endpoint string depends on whether the SDK is enabled, choosing
 * between two fixed decrypted values.
 */
package ads.request;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.util.SdkGlobals;

public class AdRequestFactory {

    public static AdRequestTask create() {
        if (SdkGlobals.isSdkEnabled()) {
            return new AdRequestTask(HexDecryptUtils.decrypt(new byte[]{}, 9));
        }
        return new AdRequestTask(HexDecryptUtils.decrypt(new byte[]{}, 49));
    }
}
