/*
 * Keeps a local cache of per-name configuration records in step with a remote server. syncOne or
 * syncList posts device and app fields, plus each requested name with its stored value, as a form,
 * and passes the reply to parseResponse. On a zero status, parseResponse starts a thirty-minute
 * cooldown for each name and turns the returned entries into CacheRecord objects saved through
 * ConfigManager. A static AtomicBoolean lets only one request run at a time, and cooldown
 * deadlines live in a shared static map. A main-looper Handler sends string messages with what 0
 * on to a background EventDispatcher task.
 */
package com.xiaomi.onetrack.storage;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.tracking.AppContextHolder;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.ServerConfig;
import com.xiaomi.onetrack.util.SystemInfo;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrategySync {
    private static final long TWO_DAYS_MS = 172800000L;
    private static final int MODE_DEFAULT = 0;
    private static final int MODE_ENABLED = 1;
    private static final int MODE_SPECIFIC = 2;
    private static final int DEFAULT_PERCENT = 100;
    private static final long THIRTY_MINUTES_MS = 1800000L;
    private static final int FLAG_NONE = 0;
    /**
     * Guards requestSync so at most one request body runs at once. A caller that arrives while
     * another request is in flight returns without sending anything, and its names are not queued
     * for later.
     */
    private static AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Maps each name to the absolute time in milliseconds at which its cooldown ends; markCooldown
     * writes it and isCooldownExpired reads it.
     */
    private static ConcurrentHashMap<String, Long> cooldownUntil = new ConcurrentHashMap<>();
    /**
     * Created when the class loads and bound to the main looper, so handleMessage always runs on
     * the main thread.
     */
    private static StrategySync.Handler handler = new StrategySync.Handler(Looper.getMainLooper());
    /**
     * This class never reads or writes the map itself; it only hands it out through getEnabledMap.
     */
    private static ConcurrentHashMap<String, Boolean> enabledMap = new ConcurrentHashMap<>();
    /**
     * These keys are decoded once at class load, while the methods below decode their own literals
     * inline.
     */
    private static final String KEY_EVENTS = HexDecryptUtils.decrypt(new byte[]{}, 98);
    public static final String KEY_STATUS = HexDecryptUtils.decrypt(new byte[]{}, 96);
    public static final String KEY_DATA = Base64DecryptUtils.decrypt(new byte[]{}, 108);
    public static final String KEY_TIME = Base64DecryptUtils.decrypt(new byte[]{}, 91);
    public static final String KEY_NAME = HexDecryptUtils.decrypt(new byte[]{}, 65);
    public static final String KEY_VERSION = Base64DecryptUtils.decrypt(new byte[]{}, 237);
    public static final String KEY_CONFIG = HexDecryptUtils.decrypt(new byte[]{}, 249);
    public static final String KEY_ENABLE = HexDecryptUtils.decrypt(new byte[]{}, 43);
    private static final String KEY_TYPE = HexDecryptUtils.decrypt(new byte[]{}, 138);
    private static final String KEY_SIZE = Base64DecryptUtils.decrypt(new byte[]{}, 73);
    private static final String KEY_PARAMS = HexDecryptUtils.decrypt(new byte[]{}, 10);
    public static final String KEY_PERCENT = HexDecryptUtils.decrypt(new byte[]{}, 160);
    private static final String KEY_FLAG = Base64DecryptUtils.decrypt(new byte[]{}, 215);
    private static final String KEY_EXTRA = HexDecryptUtils.decrypt(new byte[]{}, 108);
    private static final String KEY_MODE = Base64DecryptUtils.decrypt(new byte[]{}, 24);
    private static final String KEY_LEVEL = HexDecryptUtils.decrypt(new byte[]{}, 6);

    /**
     * Returns the static map itself rather than a copy, so anything a caller puts in it is shared
     * by every user of this class.
     */
    public static ConcurrentHashMap getEnabledMap() {
        return enabledMap;
    }

    public static StrategySync.Handler getHandler() {
        return handler;
    }

    /**
     * True when no cooldown is recorded, when the cooldown has passed, or when the stored deadline
     * lies more than thirty minutes ahead, which can only happen after the clock moves back.
     */
    public static boolean canRequest(String name) {
        return isCooldownExpired(name);
    }

    /**
     * Gives false when there is no network and true when nothing is cached for the name. Otherwise
     * it treats rowId as the expiry time and syncs once that time has passed. It also syncs when
     * the expiry lies more than two days ahead, which means the clock was moved back, since
     * processEntries never stores an expiry that far out.
     */
    private static boolean shouldSync(String name) {
        if (!NetworkUtils.isNetworkAvailable()) {
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 128),
                    Base64DecryptUtils.decrypt(new byte[]{}, 183));
            return false;
        } else {
            CacheRecord record = ConfigManager.getInstance().getEntry(name);
            if (record == null) {
                return true;
            } else {
                long expiry = record.rowId;
                // Example: with now at 1,000,000 and rowId at 900,000, the expiry has passed and
                // the result is true; with rowId at 50,000,000, it is 49,000,000 ahead, under two
                // days, so the result is false.
                return expiry < System.currentTimeMillis() || expiry - System.currentTimeMillis() > 172800000L;
            }
        }
    }

    /**
     * Example: a cooldown set at time T holds T+1,800,000. At T+600,000 the difference is
     * 1,200,000, which is neither negative nor above the limit, so the result is false. If the
     * clock is set back an hour, the difference becomes 5,400,000 and the result is true.
     */
    private static boolean isCooldownExpired(String name) {
        Long until = cooldownUntil.get(name);
        return until == null || until - System.currentTimeMillis() < 0L || until - System.currentTimeMillis() > 1800000L;
    }

    /**
     * Skips both the shouldSync and the cooldown checks. The same list object reaches
     * cleanupStale, which may call removeAll on it, so the caller's list can come back changed.
     */
    public static void syncList(List names) {
        requestSync(names);
    }

    /**
     * The single name is wrapped in a new mutable ArrayList because cleanupStale may later remove
     * items from it.
     */
    public static void syncOne(String name) {
        if (shouldSync(name)) {
            ArrayList<String> names = new ArrayList<>();
            names.add(name);
            requestSync(names);
        } else {
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 115),
                    HexDecryptUtils.decrypt(new byte[]{}, 167));
        }

    }

    /**
     * Gives each name a JSON object holding the name and the value ConfigManager currently stores
     * for it. If an exception occurs, the loop stops and the array built so far is returned; an
     * empty list gives "[]".
     */
    private static String buildEntriesJson(List<String> names) {
        JSONArray entries = new JSONArray();

        try {
            for (int i = 0; i < names.size(); ++i) {
                JSONObject entry = new JSONObject();
                String name = names.get(i);
                entry.put(Base64DecryptUtils.decrypt(new byte[]{}, 10), name);
                entry.put(Base64DecryptUtils.decrypt(new byte[]{}, 26), ConfigManager.getInstance().getValue(name));
                entries.put(entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entries.toString();
    }

    /**
     * Parsing is moved off the caller's thread by wrapping the raw response in a ResponseTask on
     * TaskExecutor.
     */
    public static void dispatchResponse(String response) {
        TaskExecutor.submit(new ResponseTask(response));
    }

    /**
     * A null or empty response is ignored, and a non-zero status stores nothing and starts no
     * cooldown. The cooldown is marked before the entries are processed, so it still holds if
     * processing then throws. A missing nested object makes optJSONObject return null, and the
     * resulting exception is caught and logged.
     */
    public static void parseResponse(String response, List<String> names) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 235)) == 0) {
                    markCooldown(names);
                    JSONArray entries = json.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 242))
                            .optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 151));
                    processEntries(entries, names);
                }
            } catch (Exception e) {
                Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 158),
                        HexDecryptUtils.decrypt(new byte[]{}, 83) + e.toString());
            }

        }
    }

    /**
     * A null or empty list does nothing. Each name gets a deadline thirty minutes from now,
     * overwriting any earlier one.
     */
    private static void markCooldown(List<String> names) {
        if (names != null && names.size() != 0) {
            for (int i = 0; i < names.size(); ++i) {
                cooldownUntil.put(names.get(i), System.currentTimeMillis() + 1800000L);
            }

        }
    }

    /**
     * Nothing is sent when SystemInfo.isBlocked returns true for the decoded key. The whole HTTP
     * exchange and the response handling run on the calling thread.
     */
    private static void requestSync(List<String> names) {
        Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 134),
                HexDecryptUtils.decrypt(new byte[]{}, 202) + names.toString());
        if (!SystemInfo.isBlocked(Base64DecryptUtils.decrypt(new byte[]{}, 112))) {
            // compareAndSet both tests and claims the flag in one atomic step, so two threads
            // cannot both get past this point.
            if (requesting.compareAndSet(false, true)) {
                Map<String, String> params = new HashMap<>();

                try {
                    Context context = AppContextHolder.getContext();
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 58), OaidManager.getInstance().getOaid(context));
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 234), SystemInfo.getAndroidVersion());
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 115), SystemInfo.getDeviceId());
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 71),
                            SystemInfo.isRooted() ? HexDecryptUtils.decrypt(new byte[]{}, 190)
                            : HexDecryptUtils.decrypt(new byte[]{}, 1));
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 24), HexDecryptUtils.decrypt(new byte[]{}, 129));
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 10), AppContextHolder.getPackageName());
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 84), SystemInfo.getRegion());
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 4), DeviceUtil.getModel());
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 130), SystemInfo.getLanguage());
                    // Embeds the requested names and their current stored values, so the server
                    // can compare them with its own versions.
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 218), buildEntriesJson(names));
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 110), AppContextHolder.getChannel());
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 140), Base64DecryptUtils.decrypt(new byte[]{}, 243));
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 99));
                    String url = ServerConfig.getInstance().getUrl();
                    Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 112),
                            Base64DecryptUtils.decrypt(new byte[]{}, 174) + url);
                    String response = HttpClient.postForm(url, params, true);
                    Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 55),
                            Base64DecryptUtils.decrypt(new byte[]{}, 146) + response);
                    // The same names list is passed on so cooldowns and placeholder records cover
                    // exactly what was requested.
                    parseResponse(response, names);
                } catch (Exception e) {
                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 53),
                            Base64DecryptUtils.decrypt(new byte[]{}, 114) + e.getMessage());
                } finally {
                    // The flag is cleared in finally, so a failed post or parse never blocks later
                    // requests.
                    requesting.set(false);
                }
            }

        }
    }

    /**
     * One expiry is computed per response and shared by every record saved from it. If the array
     * is null or empty, every requested name gets a placeholder record through saveEntries.
     * Entries without a name are skipped and do not count as returned.
     */
    private static void processEntries(JSONArray entries, List<String> names) throws JSONException {
        Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 138), HexDecryptUtils.decrypt(new byte[]{}, 168));
        // expiry between one and two days from now
        long expiry = System.currentTimeMillis() + 86400000L + (long) (new Random()).nextInt(86400000);
        // Example: at now = 0, with nextInt giving 3,600,000, the expiry is 90,000,000, one day
        // plus one hour. The result always falls in the range from one day up to, but not
        // including, two days ahead.
        if (entries != null && entries.length() > 0) {
            List<String> returnedNames = new ArrayList<>();

            for (int i = 0; i < entries.length(); ++i) {
                JSONObject entry = entries.optJSONObject(i);
                String name = entry == null ? "" : entry.optString(HexDecryptUtils.decrypt(new byte[]{}, 150));
                Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 51), HexDecryptUtils.decrypt(new byte[]{}, 54) + name);
                if (!TextUtils.isEmpty(name)) {
                    returnedNames.add(name);
                    processEntry(name, entry, expiry);
                }
            }

            // Requested names missing from the reply are handled here, after every returned entry
            // has been stored.
            cleanupStale(names, expiry, returnedNames);
        } else {
            saveEntries(names, expiry);
        }

    }

    /**
     * If the stored number for the name is positive and the incoming version is not newer, only
     * the expiry is refreshed through storeBasicRecord. Otherwise the mode decides what happens: 0
     * or 1 goes to storeRecordWithPercent, 2 goes to storeFullRecord, and any other value is only
     * logged, so nothing is saved.
     */
    private static void processEntry(String name, JSONObject entry, long expiry) throws JSONException {
        int version = entry == null ? 0 : entry.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 53));
        int storedVersion = ConfigManager.getInstance().getIntValue(name);
        Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 138),
                HexDecryptUtils.decrypt(new byte[]{}, 89) + storedVersion
                + HexDecryptUtils.decrypt(new byte[]{}, 76) + version);
        // Example: stored 3 with incoming 3 refreshes only the expiry, and stored 3 with incoming
        // 4 goes on to the mode check. Stored 0 always goes to the mode check, whatever the
        // incoming version.
        if (storedVersion > 0 && version <= storedVersion) {
            storeBasicRecord(entry, expiry);
        } else {
            int mode;
            if (entry != null) {
                mode = entry.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 44));
            } else {
                // The -1 is not a mode that is handled, so a null entry falls through to the
                // log-only branch. processEntries never passes null, because an empty name skips
                // the entry.
                mode = -1;
            }

            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 65), HexDecryptUtils.decrypt(new byte[]{}, 194) + mode);
            if (mode != 0 && mode != 1) {
                if (mode == 2) {
                    storeFullRecord(entry, expiry);
                } else {
                    Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 64), Base64DecryptUtils.decrypt(new byte[]{}, 6));
                }
            } else {
                storeRecordWithPercent(entry, expiry, version);
            }

        }
    }

    /**
     * A record is built only when the entry carries the required field; otherwise nothing is
     * saved. The record's params come from mergeParams, which merges the cached array with the
     * incoming one and can return null, in which case params is null.
     */
    private static void storeFullRecord(JSONObject entry, long expiry) {
        ArrayList<CacheRecord> records = new ArrayList<>();
        if (entry != null && entry.has(Base64DecryptUtils.decrypt(new byte[]{}, 25))) {
            CacheRecord record = new CacheRecord();
            record.content = entry.optString(Base64DecryptUtils.decrypt(new byte[]{}, 46));
            String name = entry.optString(Base64DecryptUtils.decrypt(new byte[]{}, 148));
            record.key = name;
            record.time = parsePercent(entry);
            record.rowId = expiry;
            record.params = mergeParams(name, entry);
            records.add(record);
        } else {
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 93), HexDecryptUtils.decrypt(new byte[]{}, 141));
        }

        if (!records.isEmpty()) {
            ConfigManager.getInstance().saveAsync(records);
        } else {
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 140), Base64DecryptUtils.decrypt(new byte[]{}, 115));
        }

    }

    /**
     * Only key and rowId are set, so this path just pushes the expiry forward for an entry the
     * server reports as unchanged.
     */
    private static void storeBasicRecord(JSONObject entry, long expiry) {
        ArrayList<CacheRecord> records = new ArrayList<>();
        if (entry != null) {
            CacheRecord record = new CacheRecord();
            record.key = entry.optString(Base64DecryptUtils.decrypt(new byte[]{}, 244));
            record.rowId = expiry;
            records.add(record);
        }

        if (!records.isEmpty()) {
            ConfigManager.getInstance().saveAsync(records);
        } else {
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 140), Base64DecryptUtils.decrypt(new byte[]{}, 31));
        }

    }

    /**
     * The entry object itself becomes params, so any field added to it here is stored too. When
     * the entry lacks the array field, the array from the previously cached record is copied onto
     * the entry so the stored list survives the update.
     */
    private static void storeRecordWithPercent(JSONObject entry, long expiry, int version) throws JSONException {
        ArrayList<CacheRecord> records = new ArrayList<>();
        if (entry != null) {
            CacheRecord record = new CacheRecord();
            record.content = entry.optString(Base64DecryptUtils.decrypt(new byte[]{}, 224));
            record.key = entry.optString(HexDecryptUtils.decrypt(new byte[]{}, 38));
            record.time = parsePercent(entry);
            record.rowId = expiry;
            if (!entry.has(Base64DecryptUtils.decrypt(new byte[]{}, 128))) {
                // carry over the previously stored array when the entry brings none
                CacheRecord stored = ConfigManager.getInstance().getEntry(record.key);
                if (stored != null) {
                    JSONObject storedParams = stored.params;
                    if (storedParams != null && storedParams.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 207)) != null) {
                        JSONArray storedArray = stored.params.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 192));
                        entry.put(Base64DecryptUtils.decrypt(new byte[]{}, 139), storedArray);
                    }
                }
            }

            record.params = entry;
            records.add(record);
        }

        if (!records.isEmpty()) {
            ConfigManager.getInstance().saveAsync(records);
        } else {
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 235), Base64DecryptUtils.decrypt(new byte[]{}, 121));
        }

    }

    /**
     * Example: a value of 40 gives 40, while 150, -5 or a missing field all give 100, since only
     * values from 0 to 100 are kept.
     */
    private static int parsePercent(JSONObject entry) {
        int percent = 100;

        try {
            int value = entry.optInt(HexDecryptUtils.decrypt(new byte[]{}, 243), 100);
            if (value >= 0 && value <= 100) {
                percent = value;
            }
        } catch (Exception e) {
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 45),
                    Base64DecryptUtils.decrypt(new byte[]{}, 112) + e.getMessage());
        }

        return percent;
    }

    /**
     * Writes the merged array back into the entry and returns that same entry. Any exception is
     * logged and yields null.
     */
    private static JSONObject mergeParams(String name, JSONObject entry) {
        try {
            CacheRecord stored = ConfigManager.getInstance().getEntry(name);
            JSONArray storedArray = stored != null && stored.params != null
                    ? stored.params.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 119)) : null;
            JSONArray newArray = entry.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 64));
            entry.put(HexDecryptUtils.decrypt(new byte[]{}, 66), mergeArrays(storedArray, newArray));
            return entry;
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 69),
                    HexDecryptUtils.decrypt(new byte[]{}, 166) + e.toString());
            return null;
        }
    }

    /**
     * For each update, this deletes the first target item whose matched field equals the update's.
     * The update is then appended if it lacks one decoded field, or if it has another and a
     * field's value differs from a decoded constant; otherwise the update only removes the
     * matching item. An exception, such as a non-object element, stops the loop and drops any
     * later updates. A null target with nothing appended is returned as null.
     */
    private static JSONArray mergeArrays(JSONArray target, JSONArray updates) {
        for (int i = 0; updates != null && i < updates.length(); ++i) {
            try {
                JSONObject update = updates.optJSONObject(i);
                String id = update.optString(Base64DecryptUtils.decrypt(new byte[]{}, 248));

                // drop the existing item with the same id
                for (int j = 0; target != null && j < target.length(); ++j) {
                    if (TextUtils.equals(id,
                            target.optJSONObject(j).optString(Base64DecryptUtils.decrypt(new byte[]{}, 206)))) {
                        // The break stops after one removal, so if several target items share the
                        // matched field, only the first is replaced.
                        target.remove(j);
                        break;
                    }
                }

                if (!update.has(Base64DecryptUtils.decrypt(new byte[]{}, 173))
                        || update.has(HexDecryptUtils.decrypt(new byte[]{}, 155))
                        && !TextUtils.equals(update.optString(HexDecryptUtils.decrypt(new byte[]{}, 192)),
                        HexDecryptUtils.decrypt(new byte[]{}, 137))) {
                    if (target == null) {
                        target = new JSONArray();
                    }

                    target.put(update);
                }
            } catch (Exception e) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 21),
                        Base64DecryptUtils.decrypt(new byte[]{}, 229) + e.toString());
                break;
            }
        }

        return target;
    }

    /**
     * When the counts differ, this strips the returned names from the caller's list and saves
     * placeholders for the rest. Example: requested [a, b, c] with only a returned saves
     * placeholders for b and c. The check compares counts only, so equal counts with different
     * names save nothing.
     */
    private static void cleanupStale(List<String> names, long expiry, List<String> returnedNames) {
        try {
            if (names.size() != returnedNames.size()) {
                names.removeAll(returnedNames);
                saveEntries(names, expiry);
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 166),
                    Base64DecryptUtils.decrypt(new byte[]{}, 249) + e.toString());
        }

    }

    /**
     * Each placeholder has no content, a time of 100 and the shared expiry, which is enough for
     * shouldSync to skip that name until the expiry passes. An empty list still calls saveAsync,
     * with an empty list.
     */
    private static void saveEntries(List<String> names, long expiry) {
        try {
            ArrayList<CacheRecord> records = new ArrayList<>();

            for (int i = 0; i < names.size(); ++i) {
                CacheRecord record = new CacheRecord();
                record.key = names.get(i);
                record.time = 100L;
                record.rowId = expiry;
                records.add(record);
            }

            ConfigManager.getInstance().saveAsync(records);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 25),
                    Base64DecryptUtils.decrypt(new byte[]{}, 176) + e.toString());
        }

    }

    /**
     * Like dispatchResponse, this only moves the work onto TaskExecutor, here by wrapping the
     * event in a DelayedEventDispatcher.
     */
    public static void dispatchDelayed(JSONObject event) {
        TaskExecutor.submit(new DelayedEventDispatcher(event));
    }

    /**
     * The constructor is private, and the only instance created in this class is the static one
     * bound to the main looper.
     */
    public static class Handler extends android.os.Handler {
        private Handler(Looper looper) {
            super(looper);
        }

        /**
         * Only what 0 with a non-null obj is handled. The obj is cast to String, and a non-string
         * obj throws a ClassCastException that is caught and logged. The payload goes to an
         * EventDispatcher on the background executor, together with this handler.
         */
        @Override
        public void handleMessage(Message message) {
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 110),
                    HexDecryptUtils.decrypt(new byte[]{}, 147) + message.what);
            if (message.what == 0) {
                Object obj = message.obj;
                if (obj != null) {
                    try {
                        String payload = (String) obj;
                        Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 159),
                                HexDecryptUtils.decrypt(new byte[]{}, 84) + payload);
                        TaskExecutor.submit(new EventDispatcher(this, payload));
                    } catch (Exception e) {
                        Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 236),
                                HexDecryptUtils.decrypt(new byte[]{}, 37) + e.getMessage());
                    }
                } else {
                    Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 240),
                            Base64DecryptUtils.decrypt(new byte[]{}, 39));
                }
            }

        }
    }
}
