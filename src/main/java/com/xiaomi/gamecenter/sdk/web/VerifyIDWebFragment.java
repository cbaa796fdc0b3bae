package com.xiaomi.gamecenter.sdk.web;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.gamecenter.sdk.web.webview.SdkWebView;

/** The game centre's real-name (ID) verification page; the back key goes back in the page, then leaves it. */
public class VerifyIDWebFragment extends Fragment {
    /** Told when the page is left by the back key. */
    public interface Callback {
        void onBack();
    }

    private Callback callback;
    private SdkWebView sdkWebView;
    private String homeUrl = "";
    private String previousUrl;

    public static VerifyIDWebFragment newInstance(String homeUrl, Callback callback) {
        VerifyIDWebFragment fragment = new VerifyIDWebFragment();
        fragment.homeUrl = homeUrl;
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sdkWebView = new SdkWebView(getActivity());
        sdkWebView.setFocusableInTouchMode(true);
        sdkWebView.setOnKeyListener(new VerifyIDWebKeyListener(this));
        sdkWebView.loadPage(homeUrl);
        return sdkWebView;
    }

    public static Callback getCallback(VerifyIDWebFragment f) {
        return f.callback;
    }

    public static void close(VerifyIDWebFragment f) {
        if (f.getFragmentManager() != null) {
            f.getFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
        }
    }

    /** Leaves verification: the caller hears of it, then the page closes. */
    public static void exit(VerifyIDWebFragment f) {
        if (f.callback != null) {
            f.callback.onBack();
        }
        close(f);
    }

    public static SdkWebView getSdkWebView(VerifyIDWebFragment f) {
        return f.sdkWebView;
    }

    public static String getHomeUrl(VerifyIDWebFragment f) {
        return f.homeUrl;
    }

    public static void setPreviousUrl(VerifyIDWebFragment f, String url) {
        f.previousUrl = url;
    }
}
