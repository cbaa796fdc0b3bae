/*
 * A frame layout that hosts a WebView, renders ad HTML passed in as a string, and exposes a
 * JavaScript bridge that forwards page actions to the action listener. The WebView is built in the
 * constructor with JavaScript on, file access off and a transparent background. The listener has
 * to be set before loadHtml, because the bridge captures it at load time. When the view is
 * detached, the WebView is destroyed and the field is nulled, so loadHtml must not be called
 * afterwards.
 */
package app.ad.webview;

import android.view.ViewGroup;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import ads.template.TemplateJsBridge;
import ads.template.TemplateAdController;

public class HtmlAdView extends EventRecordFrameLayout {
    public TemplateAdController.ActionListener adListener;
    public WebView webView;

    // Keeps page navigation inside this WebView.
    public WebViewClient webViewClient = new WebViewClient() {};

    public HtmlAdView(Context context) {
        super(context);
        initWebView(context);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public final void initWebView(Context context) {
        // The WebView is built from the application context, so it holds no reference to the
        // hosting Activity.
        WebView webView = new WebView(context.getApplicationContext());
        this.webView = webView;
        webView.setWebViewClient(this.webViewClient);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSavePassword(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.getSettings().setAllowFileAccess(false);
        // Colour 0 is fully transparent, so whatever is behind this layout shows through the page.
        this.webView.setBackgroundColor(0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(this.webView, layoutParams);
    }

    public void loadHtml(String html) {
        // Null or empty HTML is ignored: nothing is loaded and the JavaScript interfaces are left
        // as they were.
        if (TextUtils.isEmpty(html)) {
            return;
        }
        // Three interface names are removed before the bridge is added, so those names cannot be
        // reached from the page being loaded.
        this.webView.removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 229));
        this.webView.removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 233));
        this.webView.removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 92));
        // The bridge takes the listener as it is now. Calling setTemplateUIControllerAdListener
        // later does not reach an HTML page that is already loaded.
        TemplateJsBridge adJsBridge = new TemplateJsBridge(this.adListener);
        this.webView.addJavascriptInterface(adJsBridge, HexDecryptUtils.decrypt(new byte[]{}, 135));
        // There is no base URL and no history URL. The MIME type and encoding come from strings
        // resolved at runtime.
        this.webView.loadDataWithBaseURL(null, html, HexDecryptUtils.decrypt(new byte[]{}, 234), Base64DecryptUtils.decrypt(new byte[]{}, 73), null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The WebView is removed from this layout before it is torn down. After stopLoading,
        // onPause and clearHistory, destroy runs last. Setting the field to null means a later
        // detach skips the teardown.
        removeAllViews();
        WebView webView = this.webView;
        if (webView != null) {
            webView.stopLoading();
            this.webView.onPause();
            this.webView.clearHistory();
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }
    }

    public void setTemplateUIControllerAdListener(TemplateAdController.ActionListener adActionListener) {
        this.adListener = adActionListener;
    }
}
