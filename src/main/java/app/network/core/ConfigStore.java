/*
 * Keeps one shared set of persisted settings and helpers behind a lazily created singleton, backed
 * by MmkvStore key-value storage. Two in-memory maps, extraData and cachedMap, mirror JSON strings
 * in storage. The load methods merge the stored JSON into a map, and the save methods write the
 * whole map back as one JSON object. A map must therefore be loaded before it is edited and saved,
 * or its earlier stored entries are lost. Other methods read or update single stored values, gzip
 * and ungzip byte arrays, and turn an asset into configuration text. The remaining methods build
 * event names and parameters for AnalyticsManager.trackEvent.
 */
package app.network.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.umeng.commonsdk.UMConfigure;

import app.bootstrap.AnalyticsBridge;
import app.bootstrap.SdkManager;
import ads.banner.tracking.LogUtils;
import ads.banner.tracking.TimeSync;
import app.core.util.Md5Utils;
import ads.banner.tracking.AssetUtils;
import ads.banner.tracking.MmkvStore;
import ads.banner.tracking.AesUtils;
import app.analytics.core.AnalyticsManager;
import app.strings.StringConstants;
import app.util.timer.SessionTimer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class ConfigStore {
    public static ConfigStore instance;
    /**
     * Free-form values merged from JSON by loadExtras and parseExtras and written back whole by
     * saveExtras. Each value is whatever JSONObject.get returned, such as a string, a number, a
     * boolean or a nested JSON object.
     */
    public HashMap<String, Object> extraData = new HashMap<>();
    /**
     * Mirrors another stored JSON object: loadCachedMap fills it, saveMap replaces it wholesale,
     * putProperties extends it, and saveCachedMap persists it.
     */
    public HashMap<String, Object> cachedMap = new HashMap<>();

    /**
     * The instance is created on the first call and the same one is returned afterwards, so both
     * maps are shared by every caller.
     */
    public static ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }

        return instance;
    }

    /**
     * Ungzips a whole array by copying 1024-byte chunks into a growing buffer until read returns
     * -1. When reading fails before the result is built, the catch branch returns null, so callers
     * must handle null.
     */
    public static byte[] decompress(byte[] compressedTxt) {
        ByteArrayOutputStream out = null;
        GZIPInputStream gzip = null;
        ByteArrayInputStream in = null;
        byte[] transformed = null;
        byte[] buffer;
        int n;

        try {
            in = new ByteArrayInputStream(compressedTxt);
            gzip = new GZIPInputStream(in);
            buffer = new byte[1024];
            out = new ByteArrayOutputStream();

            while ((n = gzip.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, n);
            }

            transformed = out.toByteArray();
            out.flush();

        } catch (Throwable e) {
            try {
                e.printStackTrace();
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 153), HexDecryptUtils.decrypt(new byte[]{}, 35) + e);

            } catch (Throwable logError) {
                // Logging itself failed: release the streams and rethrow
                try {
                    if (out != null) {
                        out.close();
                    }

                    if (gzip != null) {
                        gzip.close();
                    }

                    if (in != null) {
                        in.close();
                    }

                } catch (Throwable closeError) {
                    closeError.printStackTrace();
                    LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 138), HexDecryptUtils.decrypt(new byte[]{}, 111) + closeError);
                }

                throw logError;
            }

            // Normal error path: each stream that was opened is closed, in reverse order of
            // creation, and whatever was built is returned.
            try {
                if (out != null) {
                    out.close();
                }

                if (gzip != null) {
                    gzip.close();
                }

                if (in != null) {
                    in.close();
                }

            } catch (Throwable closeError) {
                closeError.printStackTrace();
                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 37), HexDecryptUtils.decrypt(new byte[]{}, 112) + closeError);
            }

            return transformed;
        }

        // On the success path all three streams exist, so they are closed without null checks.
        try {
            out.close();
            gzip.close();
            in.close();

        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 149), HexDecryptUtils.decrypt(new byte[]{}, 238) + e);
        }

        return transformed;
    }

    /**
     * Reads a whole asset into memory, sizing the array from available(). Returns null when
     * AssetUtils reports the asset missing or when opening it throws IOException.
     */
    public byte[] readAssetFile(String fileName, Context context) {
        byte[] fileBytes = null;

        try {
            if (AssetUtils.assetExists(fileName, context)) {
                InputStream is = context.getAssets().open(fileName);
                int size = is.available();
                fileBytes = new byte[size];
                is.read(fileBytes);
                is.close();
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return fileBytes;
    }

    /**
     * Replaces the contents of cachedMap with map and persists them. A null or empty map leaves
     * both memory and storage unchanged, and any exception is logged and swallowed.
     */
    public void saveMap(Map<String, Object> map) {
        try {
            if (map != null && map.size() > 0) {
                LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 23) + map);

                if (cachedMap != null) {
                    cachedMap.clear();
                    cachedMap.putAll(map);

                    saveCachedMap();
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 193), Base64DecryptUtils.decrypt(new byte[]{}, 144) + e);
        }
    }

    /**
     * Adds delta to a stored int, taken as 0 when absent, and returns the new total: stored 3 with
     * delta 2 stores and returns 5. Being synchronized keeps the read and write of one call
     * together against other calls to this method on the same instance.
     */
    public synchronized int incrementCounter(String key, int delta) {
        int value = MmkvStore.getInt(key, 0) + delta;

        MmkvStore.putInt(key, value);

        return value;
    }

    /**
     * Checks the active network through ConnectivityManager. Returns false when the service or an
     * active network is missing, but true if the check itself throws.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 178));

            if (connectivity == null) {
                return false;

            } else {
                NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();

                return networkInfo != null && networkInfo.isAvailable();
            }

        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 16), Base64DecryptUtils.decrypt(new byte[]{}, 186) + e);
        }

        return true;
    }

    /**
     * Returns the ZID cached in storage; otherwise it asks UMConfigure and stores any non-empty
     * answer. Returns an empty string when neither source has one.
     */
    public String getUmengZid(Context context) {
        String uMengZid = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 42), "");

        try {
            if (TextUtils.isEmpty(uMengZid)) {
                uMengZid = UMConfigure.getUmengZID(context);

                if (TextUtils.isEmpty(uMengZid)) {
                    return "";
                } else {
                    MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 70), uMengZid);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return uMengZid;
    }

    /**
     * Returns false when the flag was never written.
     */
    public boolean isFlagEnabled() {
        return MmkvStore.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 47), false);
    }

    public String getStoredString() {
        return MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 107), "");
    }

    /**
     * Defaults to 1 when nothing is stored.
     */
    public int getStoredInt() {
        return MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 173), 1);
    }

    /**
     * Writes all of extraData as one JSON string. An empty map is never written, so a previously
     * stored value stays in place.
     */
    public void saveExtras() {
        if (extraData != null && extraData.size() > 0) {
            JSONObject json = new JSONObject(extraData);
            MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 41), json.toString());
        }
    }

    /**
     * Falls back to StringConstants.decryptedValue when the stored string is missing or empty.
     */
    public String getStoredIdOrDefault() {
        String storedId = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 193), "");

        if (TextUtils.isEmpty(storedId)) {
            storedId = StringConstants.decryptedValue;
        }

        return storedId;
    }

    /**
     * Merges a JSON object string into extraData, overwriting same-named keys and keeping the
     * others, then persists the whole map. Invalid JSON is logged and swallowed; any keys merged
     * before the error stay in memory but are not saved.
     */
    public void parseExtras(String extras) {
        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 133), Base64DecryptUtils.decrypt(new byte[]{}, 132) + extras);

        try {
            if (!TextUtils.isEmpty(extras)) {
                JSONObject object = new JSONObject(extras);

                for (Iterator itr = object.keys(); itr.hasNext(); ) {
                    String key = (String) itr.next();
                    Object value = object.get(key);

                    extraData.put(key, value);

                    LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 196), HexDecryptUtils.decrypt(new byte[]{}, 74) + key + HexDecryptUtils.decrypt(new byte[]{}, 33) + value);
                }
            }

            // Runs even when extras is empty, so an extraData that is already loaded is still
            // rewritten to storage.
            saveExtras();

        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 57), HexDecryptUtils.decrypt(new byte[]{}, 191) + e);
        }
    }


    /**
     * Builds timing parameters. The first is the gap between TimeSync's current time and
     * AnalyticsManager.lastActiveTime, narrowed to int. The second is a duration in seconds.
     */
    public HashMap<String, Object> buildParams(String stackTrace, int duration) {
        HashMap<String, Object> params = new HashMap<>();
        int sessionTime = (int) (TimeSync.getInstance().getNow().getTime() - AnalyticsManager.getInstance().lastActiveTime);

        // A lastActiveTime later than the current time would give a negative gap, so it is
        // reported as 0.
        sessionTime = sessionTime < 0 ? 0 : sessionTime;

        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 209), sessionTime);

        // Zero means the caller gave no duration. The time since AnalyticsBridge.getStartTime is
        // used instead, turned into whole seconds by dividing by 1000.
        if (duration == 0) {
            duration = (int) ((TimeSync.getInstance().getNow().getTime() - AnalyticsBridge.getStartTime()) / 1000);
        }

        // Durations are capped at 40
        if (duration > 40) {
            // For example, 55 stores 40 under two keys and adds a third fixed entry. A value of 12
            // stores 12 under the two keys of the else branch, with no third entry.
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 190), 40);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 255), 40);
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 168));

        } else {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 42), duration);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 126), duration);
        }

        return params;
    }

    /**
     * Merges the stored extras JSON into extraData, with stored values overwriting same-named keys
     * already in memory. Call it before parseExtras so that newly parsed values win.
     */
    public void loadExtras() {
        try {
            String extras = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 192), "");

            if (!TextUtils.isEmpty(extras)) {
                LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 102), Base64DecryptUtils.decrypt(new byte[]{}, 187) + extras);

                JSONObject object = new JSONObject(extras);

                for (Iterator itr = object.keys(); itr.hasNext(); ) {
                    String key = (String) itr.next();
                    Object value = object.get(key);

                    extraData.put(key, value);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 165), HexDecryptUtils.decrypt(new byte[]{}, 197) + e);
        }
    }

    /**
     * Gzips the bytes of the text in the platform default charset. The GZIPOutputStream is closed
     * before toByteArray so that the compressed data and the gzip trailer are fully written.
     * Returns null if writing throws.
     */
    public byte[] compress(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(text.getBytes().length);
        GZIPOutputStream gzip;
        byte[] compressedTxt = null;

        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(text.getBytes());
            gzip.close();
            compressedTxt = out.toByteArray();
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return compressedTxt;
    }

    /**
     * Reads an asset named by the MD5 of the az value, ungzips it, and passes the resulting text
     * with key to AesUtils.decryptBase64. A missing asset yields an empty string. Any failure is
     * logged and also yields the empty string, including decompress returning null, which makes
     * new String throw.
     */
    public String loadRemoteConfig(String key) {
        String identificationHash = Md5Utils.md5String(az.XWrjhGAOUL());
        String configData = "";

        try {
            byte[] facebookIdentificationMD5FileBytes = readAssetFile(identificationHash, SdkManager.getSharedInstance().getContext());

            if (facebookIdentificationMD5FileBytes != null) {
                byte[] decompressedBytes = ConfigStore.decompress(facebookIdentificationMD5FileBytes);

                configData = AesUtils.decryptBase64(new String(decompressedBytes), key);
            }

        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 200), Base64DecryptUtils.decrypt(new byte[]{}, 145) + e);
        }

        return configData;
    }


    /**
     * Merges the stored JSON into cachedMap. Run it before putProperties, because its
     * saveCachedMap call rewrites the whole stored object from memory.
     */
    public void loadCachedMap() {
        try {
            String map = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 247), "");

            if (!TextUtils.isEmpty(map)) {
                LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 10), HexDecryptUtils.decrypt(new byte[]{}, 65) + map);

                JSONObject object = new JSONObject(map);

                for (Iterator itr = object.keys(); itr.hasNext(); ) {
                    String key = (String) itr.next();
                    Object value = object.get(key);

                    cachedMap.put(key, value);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 41) + e);
        }
    }


    /**
     * Returns 60 when nothing is stored.
     */
    public int getTimeoutSeconds() {
        return MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 125), 60);
    }

    /**
     * As with saveExtras, an empty map is never written, so clearing cachedMap does not clear
     * storage.
     */
    public void saveCachedMap() {
        if (cachedMap != null && cachedMap.size() > 0) {
            JSONObject json = new JSONObject(cachedMap);
            MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 255), json.toString());
        }
    }

    /** A stored value: type 1 is text, any other an int. */
    public Object getStoredValue(String key, int type) {
        if (type == 1) {
            return MmkvStore.getString(key, "");
        }
        return MmkvStore.getInt(key, 0);
    }

    /** Named properties that go with every event from now on. */
    public void putProperties(String key, HashMap<String, String> props) {
        if (props == null) {
            return;
        }
        // Stored as a nested JSONObject, so the saved JSON holds props as an object under key, and
        // loadCachedMap reads it back as a JSONObject value.
        cachedMap.put(key, new JSONObject(props));
        saveCachedMap();
    }

    /**
     * Overwrites the stored int directly, without the synchronization that incrementCounter uses.
     */
    public void setStoredInt(String key, int value) {
        MmkvStore.putInt(key, value);
    }

    /**
     * Takes the device clock, unlike buildParams, which reads the time from TimeSync.
     */
    public void recordTimestamp() {
        SessionTimer.getInstance().startTime = System.currentTimeMillis();
    }

    /**
     * Sends an event to AnalyticsManager. Recognized event names are renamed and prefixed with
     * values taken from params; other events go out under their own name.
     */
    public void reportEvent(String event, HashMap<String, String> params) {
        HashMap<String, Object> eventParams = new HashMap<>();
        String eventName = "";

        // Map known events to their tracked names
        if (event.equals(HexDecryptUtils.decrypt(new byte[]{}, 248))) {
            eventName = HexDecryptUtils.decrypt(new byte[]{}, 137);
        } else if (event.equals(Base64DecryptUtils.decrypt(new byte[]{}, 76))) {
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 176);
        } else if (event.equals(HexDecryptUtils.decrypt(new byte[]{}, 230))) {
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 149);
        } else if (event.equals(Base64DecryptUtils.decrypt(new byte[]{}, 104))) {
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 155);
        } else if (event.equals(Base64DecryptUtils.decrypt(new byte[]{}, 172))) {
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 60);
        } else if (event.equals(HexDecryptUtils.decrypt(new byte[]{}, 133))) {
            eventName = HexDecryptUtils.decrypt(new byte[]{}, 155);
        }

        // Copies params into eventParams, skipping one fixed key. Values under keys that contain a
        // marker become an Integer when they parse: "7" becomes 7, while "abc" or "7.5" stays a
        // string.
        for (String key : params.keySet()) {
            if (Base64DecryptUtils.decrypt(new byte[]{}, 123).equals(key)) {
                continue;
            }

            String value = params.get(key);

            if (key.contains(Base64DecryptUtils.decrypt(new byte[]{}, 136)) && !TextUtils.isEmpty(value)) {
                try {
                    eventParams.put(key, Integer.valueOf(value));
                } catch (Exception e) {
                    eventParams.put(key, value);
                }

            } else {
                eventParams.put(key, value);
            }
        }

        // Only renamed events reach this branch. Events equal to any of three further names first
        // send an extra event, named from a prefix, a params value and the new name.
        if (eventName.length() > 0) {
            if (event.equals(Base64DecryptUtils.decrypt(new byte[]{}, 42)) || event.equals(Base64DecryptUtils.decrypt(new byte[]{}, 244)) || event.equals(Base64DecryptUtils.decrypt(new byte[]{}, 155))) {
                AnalyticsManager.getInstance().trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 71) + params.get(HexDecryptUtils.decrypt(new byte[]{}, 195)) + HexDecryptUtils.decrypt(new byte[]{}, 54) + eventName, eventParams);
            }

            // The final name joins a prefix, a params value, and the new name. Between the last
            // two it puts either a fixed string or a second params value, depending on whether the
            // new name contains a marker. A missing params key is concatenated as the text null.
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 233) + params.get(HexDecryptUtils.decrypt(new byte[]{}, 100)) +
                    HexDecryptUtils.decrypt(new byte[]{}, 252) + (eventName.contains(Base64DecryptUtils.decrypt(new byte[]{}, 159)) ? Base64DecryptUtils.decrypt(new byte[]{}, 152) : params.get(Base64DecryptUtils.decrypt(new byte[]{}, 172))) +
                    HexDecryptUtils.decrypt(new byte[]{}, 235) + eventName;

            AnalyticsManager.getInstance().trackEvent(eventName, eventParams);

        } else {
            // Unrecognized events keep their own name but still get the converted parameters.
            AnalyticsManager.getInstance().trackEvent(event, eventParams);
        }
    }

    /**
     * Returns 30 when nothing is stored.
     */
    public int getMaxRecords() {
        return MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 142), 30);
    }

    /**
     * Returns the stored string, or the result of the az call when the stored string is empty. The
     * fallback is not written back, so it is computed again on each call.
     */
    public String getStoredAppKey() {
        String value = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 171), "");
        value = TextUtils.isEmpty(value) ? az.oDXobLZxqkukU(Base64DecryptUtils.decrypt(new byte[]{}, 40), Base64DecryptUtils.decrypt(new byte[]{}, 147)) : value;

        return value;
    }
}
