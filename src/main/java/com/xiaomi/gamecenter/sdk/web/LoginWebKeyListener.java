/*
 * Handles the back key for the login web fragment, acting once on key release. With no callback it
 * just closes the fragment, and with a callback but no WebView it reports back to the callback.
 * Otherwise it steps back through WebView history, or, on the home page or with no history left,
 * reports close and then closes the fragment.
 */
package com.xiaomi.gamecenter.sdk.web;

import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class LoginWebKeyListener implements View.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final LoginWebFragment fragment;

    public LoginWebKeyListener(LoginWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Hot-patch dispatch: a loaded patch may replace this method.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 1977, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Only the release of the back key is consumed; its key-down and every other key return
        // false and reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (LoginWebFragment.getCallback(fragment) == null) {
                LoginWebFragment.close(fragment);
            } else if (LoginWebFragment.getWebView(fragment) == null) {
                LoginWebFragment.getCallback(fragment).onBack(null);
            } else {
                String url = LoginWebFragment.getWebView(fragment).getUrl();
                boolean canGoBack = LoginWebFragment.getWebView(fragment).canGoBack();
                // Being on the home URL ends navigation even if history remains, so that back
                // press closes instead of going back.
                if (canGoBack && !LoginWebFragment.getHomeUrl(fragment).equals(url)) {
                    if (url != null) {
                        // The page being left is stored before goBack runs, while getUrl still
                        // returns it.
                        LoginWebFragment.setPreviousUrl(fragment, url);
                    }
                    LoginWebFragment.getWebView(fragment).goBack();
                } else {
                    if (LoginWebFragment.getCallback(fragment) != null) {
                        LoginWebFragment.getCallback(fragment).onClose(null);
                    }
                    LoginWebFragment.close(fragment);
                }
            }
            return true;
        }
        return false;
    }
}
