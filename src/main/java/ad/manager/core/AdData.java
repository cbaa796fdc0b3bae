/*
 * Copies the caller's settings into its own map and draws a unique id from a static counter, so
 * each object has an identity even when the settings lack one. Getters read the map as strings,
 * which are empty when missing, or as ints, which are -1 when missing or not numeric. Lifecycle
 * calls move the state among idle, loading, shown and finished. The loaded and shown flags make
 * repeated load and show reports fire only once until a close, failure or reset clears them, and
 * every event is passed on to AdManager's singleton.
 */
package ad.manager.core;

import ads.banner.tracking.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One ad request: the ad's settings as the ad manager hands them out (a map of string values), its state,
 * and the events that the per-type managers report on it. Every event goes on to the ad manager, which tells
 * the game's listeners and the native selection layer. Several callers name one event differently; the
 * synonyms below each do the same thing.
 */
public class AdData {
    public static final String TAG = "AdData";

    // keys of the settings map (the ad manager's ad-info JSON uses the same names)
    public static final String KEY_ID = "id";
    public static final String KEY_AD_ID = "adId";
    public static final String KEY_SLOT_ID = "slotId";
    public static final String KEY_SOURCE_ID = "sourceId";
    public static final String KEY_TYPE = "type";
    public static final String KEY_AD_TYPE = "adType";
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_PLACEMENT_ID = "placementId";
    public static final String KEY_AD_UNIT_ID = "adUnitId";
    public static final String KEY_POSITION = "position";
    public static final String KEY_URL = "url";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_RESULT_CODE = "resultCode";
    public static final String KEY_COUNTED = "counted";
    public static final String KEY_VIDEO = "video";
    public static final String KEY_OPEN_TYPE = "openType";
    public static final String KEY_ACTION_TYPE = "actionType";
    public static final String KEY_TEMPLATE_ID = "templateId";
    public static final String KEY_LAYOUT_TYPE = "layoutType";
    public static final String KEY_STYLE = "style";
    public static final String KEY_SHOW_TYPE = "showType";
    public static final String KEY_AD_NAME = "adName";
    public static final String KEY_VERTICAL_SIZE = "verticalSize";

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_SHOWN = 2;
    public static final int STATE_FINISHED = 3;

    public static final int EVENT_NONE = -1;
    public static final int EVENT_CLICKED = 0;
    public static final int EVENT_DISMISSED = 2;
    public static final int EVENT_LOAD_FAILED = 4;
    public static final int EVENT_REWARDED = 5;

    public enum Kind {ERROR, CLICK, SHOW, SHOWN, CLOSE}

    public enum ReportType {SHOW, FAIL}

    /**
     * Shared by all instances and read only under the class lock in the constructor, so the first
     * object gets 1 and concurrent constructions never share an id.
     */
    private static int nextId = 1;

    /**
     * The constructor copies entries in, so later changes to the caller's map do not reach this
     * object.
     */
    private final HashMap<String, String> params = new HashMap<>();
    /**
     * Kept apart from the settings and merged over them only in getReportData.
     */
    private final HashMap<String, String> trackingData = new HashMap<>();
    private final int uniqueId;
    private int state = STATE_IDLE;
    private int eventType = EVENT_NONE;
    /**
     * loaded blocks repeated onLoadSuccess calls; shown blocks repeated onShown calls.
     */
    private boolean loaded;
    private boolean shown;
    private boolean reported;
    private String lastError;

    public AdData(HashMap<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        synchronized (AdData.class) {
            this.uniqueId = nextId++;
        }
    }

    // ---- settings ----

    public String getExtra(String key) {
        return params.get(key);
    }

    public void putExtra(String key, String value) {
        params.put(key, value);
    }

    public String getParam(String key) {
        return getExtra(key);
    }

    public String getString(String key) {
        String value = getExtra(key);
        // Never null: a missing key gives an empty string, e.g. getPlacementId() returns empty
        // when no placementId was set.
        return value == null ? "" : value;
    }

    public int getIntParam(String key) {
        try {
            // Whitespace is trimmed first, so " 12 " gives 12; a missing key or "abc" throws and
            // yields -1, which looks the same as a stored -1.
            return Integer.parseInt(getString(key).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The id the ad manager gave this ad (-1 if it has none). */
    public int getAdId() {
        return getIntParam(KEY_AD_ID);
    }

    /** The id of this request: the settings' id, else one unique to this object. */
    public int getId() {
        int id = getIntParam(KEY_ID);
        // A missing, non-numeric or -1 id falls back to uniqueId, so ads without an id in their
        // settings still get distinct keys.
        return id == -1 ? uniqueId : id;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public int getSlotId() {
        return getIntParam(KEY_SLOT_ID);
    }

    public int getSourceId() {
        return getIntParam(KEY_SOURCE_ID);
    }

    public String getPlacementId() {
        return getString(KEY_PLACEMENT_ID);
    }

    public String getPlacement() {
        return getPlacementId();
    }

    public String getAdUnitId() {
        return getString(KEY_AD_UNIT_ID);
    }

    public String getPosition() {
        return getString(KEY_POSITION);
    }

    /** The mediation ad type (banner, splash, interstitial, reward video, feed or template). */
    public String getAdType() {
        return getString(KEY_AD_TYPE);
    }

    /** The ad's kind as the ad manager's selection names it. */
    public String getType() {
        return getString(KEY_TYPE);
    }

    public String getCategory() {
        return getString(KEY_CATEGORY);
    }

    public String getUrl() {
        return getString(KEY_URL);
    }

    public String getSourceLabel() {
        return getString(KEY_SOURCE);
    }

    public int getResultCode() {
        return getIntParam(KEY_RESULT_CODE);
    }

    public boolean isCounted() {
        // True only for the text true in any letter case; a missing value or any other text gives
        // false.
        return Boolean.parseBoolean(getString(KEY_COUNTED));
    }

    /** How a native ad opens (the native ad manager picks its view by it). */
    public String getOpenType() {
        return getString(KEY_OPEN_TYPE);
    }

    public String getActionType() {
        return getString(KEY_ACTION_TYPE);
    }

    public int getTemplateId() {
        return getIntParam(KEY_TEMPLATE_ID);
    }

    public int getLayoutType() {
        return getIntParam(KEY_LAYOUT_TYPE);
    }

    public int getStyle() {
        return getIntParam(KEY_STYLE);
    }

    public String getAdStyle() {
        return getString(KEY_STYLE);
    }

    public String getShowType() {
        return getString(KEY_SHOW_TYPE);
    }

    public String getAdName() {
        return getString(KEY_AD_NAME);
    }

    public String getVerticalSize() {
        return getString(KEY_VERTICAL_SIZE);
    }

    /** Takes over the settings of a newer record of the same ad. */
    public void attachChild(AdData child) {
        // The child's values overwrite equal keys, while tracking data, flags and state stay this
        // object's own; passing this object itself is skipped.
        if (child != null && child != this) {
            params.putAll(child.params);
        }
    }

    public boolean isVideo() {
        return Boolean.parseBoolean(getString(KEY_VIDEO));
    }

    public boolean matchesKey(Object key) {
        // An Integer key is compared with the boxed ad id, and a String key with its decimal text
        // or with the placement id. With no adId, a key of -1 or "-1" matches, and an empty string
        // matches an empty placement id.
        return key != null && (key.equals(getAdId()) || key.equals(String.valueOf(getAdId())) || key.equals(getPlacementId()));
    }

    public int getEventType() {
        return eventType;
    }

    public int getState() {
        return state;
    }

    public void setTrackingData(String key, String value) {
        trackingData.put(key, value);
    }

    public Map<String, String> getReportData() {
        // Returns a fresh map that callers can change; tracking values replace settings values
        // that have the same key.
        HashMap<String, String> data = new HashMap<>(params);
        data.putAll(trackingData);
        return data;
    }

    public void markReported() {
        reported = true;
    }

    // ---- state ----

    public void markShown() {
        state = STATE_SHOWN;
    }

    /** The SDK handed an ad: it stays loading unless it was finished meanwhile. */
    public void markLoaded() {
        // A finished ad stays finished when a late load answer comes in.
        if (state != STATE_FINISHED) {
            state = STATE_LOADING;
        }
    }

    public void markFinished() {
        state = STATE_FINISHED;
    }

    public void markReleased() {
        state = STATE_FINISHED;
    }

    public void resetState() {
        // Clearing both flags lets the next load and show be reported again; eventType is left as
        // it was.
        state = STATE_IDLE;
        loaded = false;
        shown = false;
    }

    public void prepareRelease() {
        markReleased();
    }

    public void clearData() {
        trackingData.clear();
    }

    /** Banners load when they are shown: a preload is answered at once. */
    public void hide() {
        // Goes through onLoadSuccess, so apart from the state change it does nothing if a load was
        // already reported.
        state = STATE_IDLE;
        onLoadSuccess();
    }

    /** Splash ads load when they are shown: a preload is answered at once. */
    public void finish() {
        onLoadSuccess();
    }

    // ---- events ----

    public void onLoadSuccess() {
        // Repeated success callbacks are reported only once; reportFailure, onClosed and
        // resetState clear the flag.
        if (loaded) {
            return;
        }
        loaded = true;
        // Cleared so that the show of the newly loaded ad is not ignored as a repeat.
        shown = false;
        AdManager.getInstance().onAdLoaded(this);
    }

    public void reportLoaded() {
        onLoadSuccess();
    }

    public void reportFilled() {
        onLoadSuccess();
    }

    public void onReady() {
        onLoadSuccess();
    }

    public void reportFailure(String step, String reason, String code, String message) {
        // Empty parts still add their separators, e.g. ("FeedAdController", "", "", "no ad")
        // becomes FeedAdController followed by three spaces and no ad.
        lastError = step + " " + reason + " " + code + " " + message;
        LogUtils.logDebug(TAG, getId() + " failed: " + lastError);
        // Clearing loaded lets a later success be reported; the state is not changed here.
        loaded = false;
        eventType = EVENT_LOAD_FAILED;
        AdManager.getInstance().notifyAdLoadFailure(this);
    }

    public void reportError(String step, String reason, String code, String message) {
        reportFailure(step, reason, code, message);
    }

    public void reportError(String code, String message) {
        reportFailure("", "", code, message);
    }

    public void onAdFailed(String step, String reason, String code, String message) {
        reportFailure(step, reason, code, message);
    }

    public void onLoadFailed(String step, String reason, String code, String message) {
        reportFailure(step, reason, code, message);
    }

    public void reportLoadError(String step, String reason, String code, String message) {
        reportFailure(step, reason, code, message);
    }

    public void onShown() {
        // A second show report is ignored until onLoadSuccess or resetState clears shown.
        if (shown) {
            return;
        }
        shown = true;
        state = STATE_SHOWN;
        AdManager manager = AdManager.getInstance();
        // AdManager is told in this order: first the event record, then the shown handler, then
        // the callback dispatch.
        manager.reportAdEvent(this, null);
        manager.onAdShown(this);
        manager.dispatchCallbacks(1, 0);
    }

    public void onShow() {
        onShown();
    }

    public void reportShown() {
        onShown();
    }

    public void reportShow() {
        onShown();
    }

    public void onImpression() {
        onShown();
    }

    public void reportImpression() {
        onShown();
    }

    public void reportDisplay() {
        onShown();
    }

    public void onShowFinished() {
        onShown();
    }

    public void onClicked() {
        // Not guarded by a flag, so every click is passed on.
        eventType = EVENT_CLICKED;
        AdManager manager = AdManager.getInstance();
        manager.handleAdEvent(this);
        manager.dispatchCallbacks(0, 0);
    }

    public void onClick() {
        onClicked();
    }

    public void reportClick() {
        onClicked();
    }

    public void onClosed() {
        eventType = EVENT_DISMISSED;
        // A closed ad counts as not loaded, so the next load is reported; shown stays set until
        // that load clears it.
        loaded = false;
        AdManager manager = AdManager.getInstance();
        manager.handleAdEvent(this);
        manager.handleAdDismissed(this);
        manager.dispatchCallbacks(2, 0);
    }

    public void onDismiss() {
        onClosed();
    }

    public void reportClose() {
        onClosed();
    }

    public void onRewarded() {
        // Only the event handler hears of a reward; no callback dispatch follows.
        eventType = EVENT_REWARDED;
        AdManager.getInstance().handleAdEvent(this);
    }

    // ---- reports without an ad object ----

    public static void reportEvent(String name, Kind kind, String slotId) {
        // Only writes a log line; nothing reaches AdManager.
        LogUtils.logVerbose(TAG, kind + " " + name + " slot " + slotId);
    }

    public static void report(String name, ReportType type, Object reportData) {
        LogUtils.logVerbose(TAG, type + " " + name + " " + reportData);
    }

    public static AdData fromJson(JSONObject json) {
        HashMap<String, String> map = new HashMap<>();
        java.util.Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString stores every value as text, so numbers and nested objects are kept in
            // their string form.
            map.put(key, json.optString(key));
        }
        // Each parsed object gets a fresh uniqueId.
        return new AdData(map);
    }

    @Override
    public String toString() {
        // Shows only the settings, not the state or the tracking data.
        return "AdData" + params;
    }
}
