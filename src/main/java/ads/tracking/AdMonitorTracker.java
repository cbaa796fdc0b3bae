/*
 * Builds analytics actions for ad events, attaches the ad's monitor URLs to them, and sends them.
 * trackEvent and trackEventAsync hand the work to the shared worker pool. On that thread,
 * buildAction from AdTracker creates the action, reportMonitorUrls picks the URL list that matches
 * the event and adds it, and trackAction submits the action. Only click URLs are rewritten.
 * convertMonitorUrls passes each non-empty click URL through buildTrackingUrl, which reads a JSON
 * map from one query parameter, replaces each value with a number taken from AdDimensions, and
 * appends the result as another encoded parameter.
 */
package ads.tracking;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import app.core.util.AppLogger;
import app.core.util.ThreadPools;
import app.ad.device.DeviceInfo;
import app.net.util.UrlUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Generic over the ad info type, so callers pass their own BaseAdInfo subclass; context and
 * placementId come from AdTracker.
 */
public class AdMonitorTracker<T extends BaseAdInfo> extends AdTracker {

    public AdMonitorTracker(Context activity, String appKey) {
        super(activity, appKey);
    }

    /**
     * Chooses one URL list and one event label per event. Events other than click, view, video
     * start, pause and finish leave urls null, so nothing is logged or added. A null adObject
     * returns before adAction is touched.
     */
    public void reportMonitorUrls(AdAction adAction, AdEvent eventId, AdDimensions adDimensions, T adObject) {
        if (adObject == null) {
            return;
        }
        List<String> urls = null;
        String event = "";
        // Click URLs are the only list whose dimension placeholders get filled in; the other lists
        // are passed on as the ad object returns them.
        if (eventId == AdEvent.CLICK) {
            event = Base64DecryptUtils.decrypt(new byte[] {}, 179);
            urls = convertMonitorUrls(adDimensions, adObject.getClickMonitorUrls());
        } else if (eventId == AdEvent.VIEW) {
            event = Base64DecryptUtils.decrypt(new byte[] {}, 58);
            urls = adObject.getViewMonitorUrls();
        } else if (eventId == AdEvent.VIDEO_START) {
            event = Base64DecryptUtils.decrypt(new byte[] {}, 218);
            urls = adObject.getPlayMonitorUrls();
        } else if (eventId == AdEvent.VIDEO_PAUSE) {
            event = HexDecryptUtils.decrypt(new byte[] {}, 169);
            urls = adObject.getStopMonitorUrls();
        } else if (eventId == AdEvent.VIDEO_FINISH) {
            event = HexDecryptUtils.decrypt(new byte[] {}, 220);
            urls = adObject.getFinishMonitorUrls();
        }

        // A missing or empty list is skipped, and the caller still sends the action without
        // monitor URLs.
        if (urls != null && urls.size() > 0) {
            AppLogger.printInfo(Base64DecryptUtils.decrypt(new byte[] {}, 149), HexDecryptUtils.decrypt(new byte[] {}, 178) + event + HexDecryptUtils.decrypt(new byte[] {}, 232) + GsonHolder.b().toJson(urls));
            adAction.addAdMonitor(urls);
        }
    }

    /**
     * Returns the input list itself when either argument is null, otherwise a new list. Empty or
     * null entries are dropped, so three URLs with one empty string give two rewritten URLs.
     */
    public final List<String> convertMonitorUrls(AdDimensions adDimensions, List<String> trackingUrls) {
        if (adDimensions == null || trackingUrls == null) {
            return trackingUrls;
        }

        List<String> list = new ArrayList<>();
        for (int i = 0; i < trackingUrls.size(); i++) {
            String url = trackingUrls.get(i);
            if (!TextUtils.isEmpty(url)) {
                list.add(buildTrackingUrl(url, adDimensions));
            }
        }

        return list;
    }

    /**
     * Tracks without dimensions, so convertMonitorUrls returns click URLs unchanged and
     * buildAction adds no dimension params.
     */
    public void trackEvent(AdEvent eventId, T adObject) {
        trackEventAsync(eventId, adObject, null);
    }

    /**
     * Returns to the caller at once and reports later on ThreadPools.workerPool. adObject and
     * adDimensions are captured by reference and read on the worker thread, so field changes made
     * after the call can appear in the report.
     */
    public void trackEventAsync(final AdEvent eventId, final T adObject, final AdDimensions adDimensions) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                // The ad's pass-back value goes to buildAction, which adds it as a param only when
                // it is non-empty.
                String appId = adObject != null ? adObject.getAdPassBack() : null;
                AdAction adAction = buildAction(placementId, eventId, adDimensions, appId);
                // Monitor URLs are attached before trackAction sends the action, so they travel
                // with it.
                reportMonitorUrls(adAction, eventId, adDimensions, adObject);

                trackAction(adAction);
            }
        });
    }

    /**
     * Returns the URL unchanged when the dimension parameter is missing or empty, or when its JSON
     * cannot be read as a string map. Otherwise it appends a new encoded parameter and keeps the
     * original one in place.
     */
    public final String buildTrackingUrl(String trackingUrl, final AdDimensions adDimensions) {
        String adDimensionStr = "";
        try {
            // Any exception while parsing leaves adDimensionStr empty, which returns the URL
            // unchanged below.
            adDimensionStr = Uri.parse(trackingUrl).getQueryParameter(HexDecryptUtils.decrypt(new byte[] {}, 237));
        } catch (Exception e) {

        }

        if (TextUtils.isEmpty(adDimensionStr)) {
            return trackingUrl;
        }

        LinkedHashMap<String, String> linkedTreeMap = null;
        try {
            // LinkedHashMap keeps the JSON key order, so the rebuilt map lists keys in the same
            // order as the incoming parameter.
            linkedTreeMap = new Gson().fromJson(adDimensionStr, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
        } catch (Exception e) {

        }

        if (linkedTreeMap == null) {
            return trackingUrl;
        }

        LinkedHashMap<String, String> adDimensionMap = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : linkedTreeMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            String adDimensionKey = entry.getKey();
            String adDimensionValue = entry.getValue();
            // Entries with an empty key or value are left out of the rebuilt map rather than
            // copied through.
            if (!(TextUtils.isEmpty(adDimensionKey) || TextUtils.isEmpty(adDimensionValue))) {
                // -999 marks a placeholder that matches no known dimension
                int value = -999;
                // The checks run in this order and the first substring match wins, so a value
                // containing two markers takes the earlier field. Each chosen field is passed
                // through DeviceInfo.pxToDp before it is stored.
                if (adDimensionValue.contains(HexDecryptUtils.decrypt(new byte[] {}, 163))) {
                    value = DeviceInfo.pxToDp(context, adDimensions.adPosition);
                } else if (adDimensionValue.contains(Base64DecryptUtils.decrypt(new byte[] {}, 181))) {
                    value = DeviceInfo.pxToDp(context, adDimensions.adCategory);
                } else if (adDimensionValue.contains(Base64DecryptUtils.decrypt(new byte[] {}, 127))) {
                    value = DeviceInfo.pxToDp(context, adDimensions.videoType);
                } else if (adDimensionValue.contains(Base64DecryptUtils.decrypt(new byte[] {}, 69))) {
                    value = DeviceInfo.pxToDp(context, adDimensions.actionType);
                } else if (adDimensionValue.contains(HexDecryptUtils.decrypt(new byte[] {}, 119))) {
                    value = DeviceInfo.pxToDp(context, adDimensions.viewType);
                } else if (adDimensionValue.contains(HexDecryptUtils.decrypt(new byte[] {}, 122))) {
                    value = DeviceInfo.pxToDp(context, adDimensions.adType);
                } else if (adDimensionValue.contains(HexDecryptUtils.decrypt(new byte[] {}, 56))) {
                    value = DeviceInfo.pxToDp(context, adDimensions.adSource);
                } else if (adDimensionValue.contains(HexDecryptUtils.decrypt(new byte[] {}, 250))) {
                    value = DeviceInfo.pxToDp(context, adDimensions.pageType);
                }
                // Numbers are stored as strings, so a result of 12 becomes "12" and the map
                // serialises as a JSON object of string values.
                adDimensionMap.put(adDimensionKey, String.valueOf(value));
            }
        }

        String adDimensionInfo = "";
        try {
            // If encoding throws, adDimensionInfo stays empty and that empty string is still
            // passed to UrlUtils.appendParam.
            adDimensionInfo = URLEncoder.encode(GsonHolder.b().toJson(adDimensionMap), Base64DecryptUtils.decrypt(new byte[] {}, 162));
        } catch (Exception e) {

        }

        return UrlUtils.appendParam(trackingUrl, HexDecryptUtils.decrypt(new byte[] {}, 233), adDimensionInfo);
    }
}
