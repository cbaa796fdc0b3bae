package com.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import ad.manager.core.AdData;
import ad.manager.core.AdManager2;

/** Shows a web ad: the native ad manager starts it with the ad's id; it loads the ad's url in a WebView. */
public class BrowserActivity extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        // the native ad manager's extra key for the ad id
        int adId = getIntent().getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 166), -1);
        AdData adData = AdManager2.getInstance().getAdInfoById(adId);
        if (adData == null || TextUtils.isEmpty(adData.getUrl())) {
            finish();
            return;
        }
        webView.loadUrl(adData.getUrl());
        adData.onShown();
    }

    @Override
    protected void onDestroy() {
        AdData adData = AdManager2.getInstance().getAdInfoById(
                getIntent().getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 166), -1));
        if (adData != null) {
            adData.onClosed();
        }
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }
}
