/*
 * Handles the back key inside an SdkWebView, acting on key-down rather than release. When the view
 * has native back turned off, it only logs and notifies the view's back handler, consuming the
 * key. Otherwise it first loads the page given by the view's own history manager, falls back to
 * WebView history, and returns false when neither has a page so the host handles back.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class SdkWebViewKeyListener implements View.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SdkWebView webView;

    public SdkWebViewKeyListener(SdkWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Hot-patch dispatch: a loaded patch may replace this method.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 2019, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Action 0 is ACTION_DOWN and key code 4 is KEYCODE_BACK; any other event is left
        // unhandled.
        if (event.getAction() != 0 || keyCode != 4) {
            return false;
        }
        if (!SdkWebView.isNativeBackEnabled(this.webView)) {
            Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 242));
            this.webView.notifyBack(HexDecryptUtils.decrypt(new byte[]{}, 226));
            return true;
        }
        Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 168), Base64DecryptUtils.decrypt(new byte[]{}, 8));
        Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 224));
        // The manager is asked before the WebView's own history, so pages it tracks take priority;
        // an empty or null result falls through.
        String gobackHistory = this.webView.historyManager.gobackHistory();
        Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 147) + gobackHistory);
        if (!TextUtils.isEmpty(gobackHistory)) {
            this.webView.loadPage(gobackHistory);
            return true;
        } else if (this.webView.getWebView().canGoBack()) {
            this.webView.getWebView().goBack();
            return true;
        } else {
            return false;
        }
    }
}
