package com.xiaomi.gamecenter.sdk.web.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The game centre's page view: a WebView with its own history of pages. Unless the page lets the native back key
 * act, a back key is handed to the page as a script call.
 */
public class SdkWebView extends FrameLayout {
    public final HistoryManager historyManager = new HistoryManager();
    private final WebView webView;
    private boolean nativeBackEnabled = true;

    /** The pages loaded through {@link #loadPage(String)}, newest last. */
    public static class HistoryManager {
        private final Deque<String> pages = new ArrayDeque<>();

        void push(String url) {
            if (!url.equals(pages.peekLast())) {
                pages.addLast(url);
            }
        }

        /** Drops the current page and gives the one before it, or null. */
        public String gobackHistory() {
            if (pages.size() < 2) {
                return null;
            }
            pages.removeLast();
            return pages.removeLast();
        }
    }

    public SdkWebView(Context context) {
        super(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setOnKeyListener(new SdkWebViewKeyListener(this));
        addView(webView);
    }

    public static boolean isNativeBackEnabled(SdkWebView view) {
        return view.nativeBackEnabled;
    }

    public void setNativeBackEnabled(boolean enabled) {
        nativeBackEnabled = enabled;
    }

    /** Hands the back key to the page's script. */
    public void notifyBack(String script) {
        webView.evaluateJavascript(script, null);
    }

    public void loadPage(String url) {
        historyManager.push(url);
        webView.loadUrl(url);
    }

    public WebView getWebView() {
        return webView;
    }

    public String getCurrentUrl() {
        return webView.getUrl();
    }
}
