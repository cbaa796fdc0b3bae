/*
 * Hosts a WebView that loads the home URL given to newInstance and hands key events to
 * LoginWebKeyListener. The static accessors let that listener reach the callback, web view, home
 * URL and previous URL, and close the fragment.
 */
package com.xiaomi.gamecenter.sdk.web;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/** The game centre's web sign-in page; the back key goes back in the page, then closes it. */
public class LoginWebFragment extends Fragment {
    /** Told when the page is left by the back key or closed. */
    public interface Callback {
        void onBack(Bundle result);

        void onClose(Bundle result);
    }

    private Callback callback;
    private WebView webView;
    /**
     * Set only by newInstance; a fragment built by the no-argument constructor loads an empty URL
     * and has no callback.
     */
    private String homeUrl = "";
    private String previousUrl;

    public static LoginWebFragment newInstance(String homeUrl, Callback callback) {
        LoginWebFragment fragment = new LoginWebFragment();
        fragment.homeUrl = homeUrl;
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        // Focusable in touch mode so that the web view receives the key events the listener
        // handles.
        webView.setFocusableInTouchMode(true);
        webView.setOnKeyListener(new LoginWebKeyListener(this));
        webView.loadUrl(homeUrl);
        return webView;
    }

    public static Callback getCallback(LoginWebFragment f) {
        return f.callback;
    }

    public static void close(LoginWebFragment f) {
        if (f.getFragmentManager() != null) {
            // Allowing state loss lets removal run even after the activity saved its state;
            // without a fragment manager nothing happens.
            f.getFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
        }
    }

    public static WebView getWebView(LoginWebFragment f) {
        return f.webView;
    }

    public static String getHomeUrl(LoginWebFragment f) {
        return f.homeUrl;
    }

    public static void setPreviousUrl(LoginWebFragment f, String url) {
        f.previousUrl = url;
    }
}
