/*
 * Delivers the outcome of an ad load: either the list of loaded ads or an error.
 */
package ads.request;

import app.ad.error.ErrorInfo;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

/**
 * Callback for ad loading results.
 */
public interface AdLoadListener {
    void onAdsLoaded(List<BaseAdInfo> ads);
    void onAdError(ErrorInfo error);
}
