/*
 * Performs one ad request as a POST. load stores the context, request description and start time,
 * then calls the inherited request method through prepareTask. The overrides createRequest, parse
 * and onResponseReceived read the fields that load set, so load must run first. createRequest
 * assembles a JSON body from app, device, extra and request sections plus the slot id. parse turns
 * the reply into an AdResponse and switches analytics on or off from a flag in the ad data. load
 * then reports one of three outcomes to analytics, keyed by slot id.
 */
package ads.request;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.download.api.ApiRequest;
import app.download.api.ApiResult;
import app.download.api.CacheResponse;
import app.ads.response.AdRequest;
import app.ads.response.AdResponse;
import app.core.util.AppLogger;
import app.core.util.SdkGlobals;
import app.analytics.broadcast.AnalyticsReporter;
import app.device.DeviceInfoCollector;
import com.adsdk.mediation.platform.core.util.params.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestTask extends ApiRequest<AdResponse> {
    /**
     * Set by load. Its slotId, requestId and attempt feed the request body, and every analytics
     * event here is keyed by its slotId, so it must be non-null before any override runs.
     */
    public AdRequest   info;
    public Context     context;
    /**
     * Wall-clock milliseconds taken in load. Events from load and parse pass this as their timing
     * value, whereas onResponseReceived passes its own elapsed value.
     */
    public long        startTime;

    public AdRequestTask(String url) {
        super(url);
    }

    @Override
    public AdResponse parse(String json) {
        try {
            AdResponse result = AdResponse.parse(json);
            if (result.isSuccess() && result.getAdData() != null) {
                // A missing flag defaults to true, so analytics stays enabled unless the ad data
                // explicitly turns it off.
                boolean enabled = result.getAdData().optBoolean(HexDecryptUtils.decrypt(new byte[]{}, 253), true);
                AnalyticsReporter.setEnabled(enabled);
            }
            return result;
        } catch (Exception e) {
            AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 135), HexDecryptUtils.decrypt(new byte[]{}, 104), e);
            AnalyticsReporter.trackEvent(info.slotId, HexDecryptUtils.decrypt(new byte[]{}, 161), HexDecryptUtils.decrypt(new byte[]{}, 170), startTime, e.getMessage());
            return null;
        }
    }

    @Override
    public void onResponseReceived(CacheResponse response, long elapsed) {
        // The base handling runs first. Only a non-null, unsuccessful response is then reported,
        // with its status code appended to the message.
        super.onResponseReceived(response, elapsed);
        if (response != null && !response.isSuccessful()) {
            AppLogger.printError(Base64DecryptUtils.decrypt(new byte[]{}, 95), Base64DecryptUtils.decrypt(new byte[]{}, 118));
            AnalyticsReporter.trackEvent(info.slotId, HexDecryptUtils.decrypt(new byte[]{}, 108), HexDecryptUtils.decrypt(new byte[]{}, 40), elapsed, Base64DecryptUtils.decrypt(new byte[]{}, 137) + response.getCode());
        }
    }

    @Override
    public HttpRequest createRequest() {
        HttpRequest request = HttpRequest.a(baseUrl);
        request.a(HttpRequest.Method.POST);
        try {
            // Six sections are collected into one JSON object, which is passed as a single string
            // value to request.b together with the slot id.
            JSONObject root = new JSONObject();
            root.put(HexDecryptUtils.decrypt(new byte[]{}, 95), buildAppInfo());
            root.put(HexDecryptUtils.decrypt(new byte[]{}, 205), DeviceInfoCollector.collectExtraInfo(context));
            root.put(Base64DecryptUtils.decrypt(new byte[]{}, 57), DeviceInfoCollector.collectCurrentAppInfo(context));
            root.put(Base64DecryptUtils.decrypt(new byte[]{}, 22), buildInfoArray());
            root.put(HexDecryptUtils.decrypt(new byte[]{}, 7), buildDeviceInfo());
            root.put(Base64DecryptUtils.decrypt(new byte[]{}, 74), RequestParams.collectRequestInfo(context, info.requestId));
            request.b(Base64DecryptUtils.decrypt(new byte[]{}, 155), root.toString());
            request.b(HexDecryptUtils.decrypt(new byte[]{}, 51), info.slotId);
            // String.valueOf(2.1) yields "2.1", which is sent as a fixed value.
            request.b(Base64DecryptUtils.decrypt(new byte[]{}, 34), String.valueOf(2.1));
            request.a(Base64DecryptUtils.decrypt(new byte[]{84, 83, 74, 77, 79, 70, 48, 122, 82, 50, 111, 43, 82, 122, 100, 83, 10}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 23));
            // The body and the request are dumped to the log only in debug mode.
            if (SdkGlobals.isDebugMode()) {
                AppLogger.debugConcat(HexDecryptUtils.decrypt(new byte[]{}, 65), Base64DecryptUtils.decrypt(new byte[]{}, 184), root.toString());
                AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[]{}, 3), Base64DecryptUtils.decrypt(new byte[]{}, 6), request.toString());
            }
        } catch (Exception e) {
            AppLogger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 220), Base64DecryptUtils.decrypt(new byte[]{}, 112), e);
        }
        return request;
    }

    public ApiResult<AdResponse> load(Context context, AdRequest info) {
        this.context = context;
        this.info = info;
        this.startTime = System.currentTimeMillis();
        // A null result skips all reporting and is returned unchanged.
        ApiResult<AdResponse> result = prepareTask();
        if (result != null) {
            if (result.isSuccess()) {
                AnalyticsReporter.trackEvent(this.info.slotId, Base64DecryptUtils.decrypt(new byte[]{}, 69), Base64DecryptUtils.decrypt(new byte[]{}, 79), startTime, "");
            } else if (result.getValue() == null || result.getValue().getAdCount() == 0) {
                AnalyticsReporter.trackEvent(this.info.slotId, HexDecryptUtils.decrypt(new byte[]{}, 160), Base64DecryptUtils.decrypt(new byte[]{}, 32), startTime, result.getError().name());
            } else {
                AnalyticsReporter.trackEvent(this.info.slotId, Base64DecryptUtils.decrypt(new byte[]{}, 37), HexDecryptUtils.decrypt(new byte[]{}, 101), startTime, "" + result.getValue().getAdCount());
            }
        }
        return result;
    }

    @Override
    public String getModuleName() {
        return HexDecryptUtils.decrypt(new byte[]{}, 33);
    }

    /**
     * Delegates to the inherited request method with two fixed decrypted arguments. context must
     * already have been set by load.
     */
    public ApiResult<AdResponse> prepareTask() {
        return request(context,
                HexDecryptUtils.decrypt(new byte[]{}, 130),
                HexDecryptUtils.decrypt(new byte[]{}, 254));
    }

    /**
     * Returns a one-element array holding the slot id and attempt. If a put fails, the item is
     * never added and the array comes back empty.
     */
    public final JSONArray buildInfoArray() {
        JSONArray array = new JSONArray();
        try {
            JSONObject item = new JSONObject();
            item.put(Base64DecryptUtils.decrypt(new byte[]{}, 176), info.slotId);
            item.put(Base64DecryptUtils.decrypt(new byte[]{}, 116), info.attempt);
            array.put(item);
        } catch (Exception e) {
            AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 65), e);
        }
        return array;
    }

    /**
     * Holds one fixed key and value. A failed put is ignored, and an empty object is returned.
     */
    public final JSONObject buildDeviceInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put(Base64DecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 213));
        } catch (Exception ignored) {}
        return info;
    }

    /**
     * Starts from DeviceInfoCollector.collectDeviceInfo and adds one fixed entry. A JSONException
     * propagates up to the catch in createRequest.
     */
    public final JSONObject buildAppInfo() throws JSONException {
        JSONObject info = DeviceInfoCollector.collectDeviceInfo(context);
        info.put(Base64DecryptUtils.decrypt(new byte[]{}, 92), HexDecryptUtils.decrypt(new byte[]{}, 65));
        return info;
    }
}
