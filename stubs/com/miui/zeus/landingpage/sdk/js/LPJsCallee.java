// Stand-in for the ad SDK landing page's JavaScript callee (outside code): the object a landing page's script
// calls; downloadStart is where the page asks for an app download (the SDK's own download is not rebuilt).
package com.miui.zeus.landingpage.sdk.js;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class LPJsCallee {
    protected final Context context;
    protected final WebView webView;

    public LPJsCallee(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public void downloadStart(String url) {
    }
}
