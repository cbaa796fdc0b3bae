/*
 * Handles back-key release for the VerifyIDWebFragment it holds, following the same steps as the
 * login listener but through an SdkWebView wrapper. No callback closes the fragment, and a missing
 * wrapper sends onBack to the callback. Otherwise WebView history is walked back until the home
 * URL or the start of history is reached, at which point a count event is tracked and the fragment
 * exits.
 */
package com.xiaomi.gamecenter.sdk.web;

import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

public class VerifyIDWebKeyListener implements View.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyIDWebFragment fragment;

    public VerifyIDWebKeyListener(VerifyIDWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Hot-patch dispatch: a loaded patch may replace this method.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 1995, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (VerifyIDWebFragment.getCallback(fragment) == null) {
                VerifyIDWebFragment.close(fragment);
            } else if (VerifyIDWebFragment.getSdkWebView(fragment) == null) {
                VerifyIDWebFragment.getCallback(fragment).onBack();
            } else {
                // The URL comes from the wrapper, while the history check and navigation use its
                // inner WebView.
                String currentUrl = VerifyIDWebFragment.getSdkWebView(fragment).getCurrentUrl();
                boolean canGoBack = VerifyIDWebFragment.getSdkWebView(fragment).getWebView().canGoBack();
                if (canGoBack && !VerifyIDWebFragment.getHomeUrl(fragment).equals(currentUrl)) {
                    if (currentUrl != null) {
                        VerifyIDWebFragment.setPreviousUrl(fragment, currentUrl);
                    }
                    VerifyIDWebFragment.getSdkWebView(fragment).getWebView().goBack();
                } else {
                    // Each exit through this path records a count event numbered 2024 with the
                    // shared statistics collector before the fragment's exit runs.
                    DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2024).build());
                    VerifyIDWebFragment.exit(fragment);
                }
            }
            return true;
        }
        return false;
    }
}
