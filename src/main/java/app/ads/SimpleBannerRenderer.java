/*
 * Loads ad batches off the calling thread with a cap on how many run at once, and turns each
 * server reply into either a list of parsed ads or an error callback on the request's config.
 * enqueue admits a request into activeTasks or parks it in pendingTasks. executeTask runs the load
 * on a shared executor and always ends in onTaskFinished, which frees the slot and starts the
 * oldest waiting request. Successful replies go through parseAds, which builds one BaseAdInfo per
 * JSON entry and applies the shared refresh settings to each. Both queues are shared state that
 * the synchronized methods change under the instance lock.
 */
package app.ads;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import ads.request.AdRequestFactory;
import app.download.api.ApiResult;
import app.ads.response.AdRequest;
import app.ads.response.AdResponse;
import app.core.util.AppLogger;
import app.core.util.SdkGlobals;
import app.core.util.ThreadUtils;
import app.ad.error.ErrorInfo;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleBannerRenderer {
    /**
     * Requests waiting for a free slot, in arrival order: add appends at the tail and poll takes
     * from the head, so they start first-in first-out.
     */
    public final Deque<AdRequest> pendingTasks = new ArrayDeque<>();
    /**
     * Requests currently loading. enqueue compares its size against the limit, and only the
     * synchronized methods change it.
     */
    public final Deque<AdRequest> activeTasks = new ArrayDeque<>();

    /**
     * Picks the message text by requestId: "0" and "1" wrap slotId between two strings. Anything
     * else, including null because TextUtils.equals is null-safe, returns a fixed string without
     * the slot.
     */
    public final String buildPrefixed(String slotId, String requestId) {
        if (TextUtils.equals(requestId, String.valueOf(0))) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 205) + slotId
                    + Base64DecryptUtils.decrypt(new byte[]{}, 9);
        } else if (TextUtils.equals(requestId, String.valueOf(1))) {
            return HexDecryptUtils.decrypt(new byte[]{}, 97) + slotId
                    + HexDecryptUtils.decrypt(new byte[]{}, 16);
        }
        return Base64DecryptUtils.decrypt(new byte[]{}, 32);
    }

    public final void executeTask(final AdRequest request) {
        // The load runs on the shared cached executor so the caller never blocks on it, and the
        // config callbacks therefore arrive on that worker thread.
        ThreadUtils.cachedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiResult<AdResponse> response = AdRequestFactory.create().load(SdkGlobals.getAppContext(), request);
                    // Any of three outcomes counts as failure: no result, an unsuccessful result,
                    // or a result without content. Each branch below sets a log tag and message
                    // and fills errorInfo before the single onAdError call.
                    if (response == null || !response.isSuccess() || !response.getValue().hasContent()) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        String tag;
                        String msg;
                        if (response == null) {
                            tag = Base64DecryptUtils.decrypt(new byte[]{}, 151);
                            StringBuilder errorBuilder = new StringBuilder();
                            errorBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 171));
                            // errorInfo is fresh here, so the logged code is whatever ErrorInfo
                            // holds by default.
                            errorBuilder.append(errorInfo.getCode());
                            msg = errorBuilder.toString();
                        } else if (response.getValue() != null
                                && response.getValue().getVersion() != 0) {
                            // A non-zero version from the server is treated as its error code and
                            // passed on with the server's message.
                            tag = HexDecryptUtils.decrypt(new byte[]{}, 153);
                            int code = response.getValue().getVersion();
                            String responseMessage = response.getValue().getMessage();
                            msg = HexDecryptUtils.decrypt(new byte[]{}, 129) + code;
                            // code 300255 is reported as 2002 with a slot-specific message
                            if (code == 300255) {
                                errorInfo.setCode(2002);
                                responseMessage = buildPrefixed(request.slotId, request.requestId);
                            } else {
                                errorInfo.setCode(code);
                            }
                            errorInfo.setMessage(responseMessage);
                        } else {
                            // Reached when the value is missing or its version is zero, so the
                            // code comes from the result's own error.
                            errorInfo.setCode(response.getError().value());
                            tag = HexDecryptUtils.decrypt(new byte[]{}, 34);
                            StringBuilder errorBuilder = new StringBuilder();
                            errorBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 103));
                            errorBuilder.append(errorInfo.getCode());
                            msg = errorBuilder.toString();
                        }
                        AppLogger.printError(tag, msg);
                        request.config.onAdError(errorInfo);
                    } else {
                        // 解析广告数据
                        List<BaseAdInfo> adInfoList = parseAds(response.getValue());
                        request.config.onAdsLoaded(adInfoList);
                    }
                } catch (Exception e) {
                    // Any exception while loading or parsing becomes an error callback carrying
                    // only a message, so the caller is still told the load ended.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setMessage(HexDecryptUtils.decrypt(new byte[]{}, 32));
                    request.config.onAdError(errorInfo);
                    AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 58),
                            HexDecryptUtils.decrypt(new byte[]{}, 122), e);
                } finally {
                    // Runs on every path, whether success, error or exception, so the slot is
                    // always released. Without it the ten active slots would fill and pending
                    // requests would never start.
                    onTaskFinished(request);
                }
            }
        });

    }

    public final synchronized void onTaskFinished(AdRequest request) {
        // Deque.remove drops the first element equal to request, and nothing changes if it is
        // absent.
        activeTasks.remove(request);
        // Only one waiting request is promoted per finished one, which keeps the active count at
        // or below the limit.
        if (pendingTasks.size() > 0) {
            final AdRequest nextAdRequest = pendingTasks.poll();
            activeTasks.add(nextAdRequest);
            executeTask(nextAdRequest);
        }
    }

    public synchronized void enqueue(AdRequest request) {
        // at most 10 requests run at once; the rest wait in pendingTasks
        if (activeTasks.size() < 10) {
            activeTasks.add(request);
            executeTask(request);
        } else {
            // With ten already active, an eleventh call lands here and starts only when one of the
            // ten reaches onTaskFinished.
            pendingTasks.add(request);
        }
    }

    public final void applyRefreshSettings(JSONObject adData, BaseAdInfo response) {
        // Does nothing when either argument is null.
        if (adData != null && response != null) {
            try {
                // optLong and optInt return 0 when a key is absent or not a number, so missing
                // settings become zero rather than an exception.
                long refreshInterval = adData.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 15));
                int circulationMaxTime = adData.optInt(HexDecryptUtils.decrypt(new byte[]{}, 183));
                response.setRefreshInterval(refreshInterval);
                response.setCirculationMaxTime(circulationMaxTime);
            } catch (Exception e) {
                AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 166),
                        Base64DecryptUtils.decrypt(new byte[]{}, 249), e);
            }
        }
    }

    public final List<BaseAdInfo> parseAds(AdResponse response) {
        List<BaseAdInfo> AdInfoList = new ArrayList<>();
        if (response != null && response.hasContent()) {
            JSONArray adList = response.getAdList();
            // The same adData settings are applied to every ad in the list.
            JSONObject adData = response.getAdData();
            for (int i = 0; i < adList.length(); i++) {
                try {
                    // A JSONException on one element is logged and that element skipped while the
                    // loop continues, so the result can be shorter than adList.
                    JSONObject o = adList.getJSONObject(i);
                    BaseAdInfo baseAdInfo = GsonHolder.b()
                            .fromJson(o.toString(), BaseAdInfo.class);
                    applyRefreshSettings(adData, baseAdInfo);
                    AdInfoList.add(baseAdInfo);
                } catch (JSONException e) {
                    AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 23),
                            HexDecryptUtils.decrypt(new byte[]{}, 73), e);
                }
            }
        }
        // Empty, never null, when response is null or has no content.
        return AdInfoList;
    }
}
