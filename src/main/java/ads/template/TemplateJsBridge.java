/*
 * Exposes JavaScript-callable methods to the ad page's WebView and forwards each call to the
 * TemplateAdController.ActionListener given at construction, after logging it. clickAppPermission
 * maps to onClickPermission and clickAppPrivacy to onClickPrivacy. When the listener is null, a
 * call only logs.
 */
package ads.template;

import android.webkit.JavascriptInterface;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.adview.JsBridge;
import app.core.util.AppLogger;

public class TemplateJsBridge extends JsBridge {
    public TemplateAdController.ActionListener listener;

    public TemplateJsBridge(TemplateAdController.ActionListener listener) {
        this.listener = listener;
    }

    @Override
    @JavascriptInterface
    public void onClose() {
        AppLogger.printError(HexDecryptUtils.decrypt(new byte[]{}, 212), HexDecryptUtils.decrypt(new byte[]{}, 214));
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    @JavascriptInterface
    public void onClick(String area) {
        AppLogger.printError(Base64DecryptUtils.decrypt(new byte[]{}, 185), Base64DecryptUtils.decrypt(new byte[]{}, 225) + area);
        if (listener != null) {
            // The area string is passed through unchecked; the controller maps it to a
            // ClickAreaType and checks it there.
            listener.onClick(area);
        }
    }

    @Override
    @JavascriptInterface
    public void clickAppPermission() {
        AppLogger.printError(HexDecryptUtils.decrypt(new byte[]{}, 248), Base64DecryptUtils.decrypt(new byte[]{}, 153));
        if (listener != null) {
            listener.onClickPermission();
        }
    }

    @Override
    @JavascriptInterface
    public void clickAppPrivacy() {
        AppLogger.printError(HexDecryptUtils.decrypt(new byte[]{}, 178), Base64DecryptUtils.decrypt(new byte[]{}, 60));
        if (listener != null) {
            listener.onClickPrivacy();
        }
    }
}
