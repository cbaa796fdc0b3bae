/*
 * Exposes four methods to JavaScript in a WebView through @JavascriptInterface. Each only writes a
 * debug message through AppLogger and returns nothing, so clicks, closes and privacy or permission
 * taps from the page trigger no other action here. WebView calls such methods on a background
 * thread, not the UI thread.
 */
package app.adview;

import android.webkit.JavascriptInterface;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.util.AppLogger;

public class JsBridge {

    @JavascriptInterface
    public void onClick(String clickArea) {
        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 190), Base64DecryptUtils.decrypt(new byte[]{}, 76));
    }

    @JavascriptInterface
    public void onClose() {
        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 137), HexDecryptUtils.decrypt(new byte[]{}, 255));
    }

    @JavascriptInterface
    public void clickAppPrivacy() {
        AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 253), HexDecryptUtils.decrypt(new byte[]{}, 22));
    }

    @JavascriptInterface
    public void clickAppPermission() {
        AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 83), HexDecryptUtils.decrypt(new byte[]{}, 50));
    }
}
