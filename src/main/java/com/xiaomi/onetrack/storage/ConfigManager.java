/*
 * Caches per-key configuration records in memory, backed by a SQLite table reached through
 * EventDatabaseHelper, and answers typed lookups against them. Writes go through saveBatch, which
 * upserts records in one transaction and flags each key in the dirty map. Readers such as getEntry
 * and findItem reload a key through a RecordLoadTask on the BackgroundExecutor when it is absent
 * or flagged, and the flag is reset when a record comes back. The typed getters pick one object
 * from a JSON array inside a record's params by matching a field to metaValue, and fall back to
 * the caller's default on any miss or error.
 */
package com.xiaomi.onetrack.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.database2.BackgroundExecutor;
import com.xiaomi.onetrack.tracking.AppContextHolder;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager {
    private static final String TAG = null;
    /**
     * Fallback result of getLimit, and both the default and the upper bound that parsePercent
     * enforces.
     */
    private static final int MAX_VALUE = 100;
    
    /**
     * Last record loaded for each key; concurrent maps let lookups and saveBatch touch this state
     * from different threads without extra locking.
     */
    private ConcurrentHashMap<String, CacheRecord> entries = new ConcurrentHashMap<String, CacheRecord>();
    /**
     * TRUE means the database holds newer data than entries: saveBatch sets it and a successful
     * load clears it. A key absent here counts as clean.
     */
    private ConcurrentHashMap<String, Boolean> dirty = new ConcurrentHashMap<>();

    private EventDatabaseHelper dbHelper;

    /**
     * Only the holder calls this, so one database helper exists per process, built from the
     * application context.
     */
    private ConfigManager() {
        Context context = AppContextHolder.getContext();
        dbHelper = new EventDatabaseHelper(context);
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * The JVM initializes this holder only on the first get(), which gives one-time, thread-safe
     * construction without explicit locking.
     */
    public static class InstanceHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        private InstanceHolder() {}

        public static ConfigManager get() {
            return INSTANCE;
        }
    }

    public static int readPercent(JSONObject json) {
        return parsePercent(json);
    }

    /**
     * Static bridges that let other classes reach the helper and saveBatch; saveRecords runs the
     * batch on the calling thread.
     */
    public static EventDatabaseHelper getDbHelper(ConfigManager manager) {
        return manager.dbHelper;
    }

    public static void saveRecords(ConfigManager manager, ArrayList<CacheRecord> records) {
        manager.saveBatch(records);
    }

    // Inserts or updates every record in one transaction and marks each key for reload.
    private void saveBatch(ArrayList<CacheRecord> records) {
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            // One selection, bound to record.key, serves both the count and the update, so a row
            // is updated when a match exists and inserted otherwise.
            String selection = Base64DecryptUtils.decrypt(new byte[]{}, 34);
            for (CacheRecord record : records) {
                ContentValues values = new ContentValues();
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 59), record.key);
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 9), Long.valueOf(record.rowId));
                // Null params or content are left out of the values, so an update keeps that
                // column's stored value and an insert gets the column default.
                if (record.params != null) {
                    values.put(Base64DecryptUtils.decrypt(new byte[]{}, 223), record.params.toString());
                }
                if (record.content != null) {
                    values.put(HexDecryptUtils.decrypt(new byte[]{}, 128), record.content);
                }
                if (DatabaseUtils.queryNumEntries(database, HexDecryptUtils.decrypt(new byte[]{}, 69),
                        selection, new String[]{record.key}) > 0L) {
                    int updated = database.update(HexDecryptUtils.decrypt(new byte[]{}, 4), values, selection,
                            new String[]{record.key});
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 104),
                            Base64DecryptUtils.decrypt(new byte[]{}, 176) + updated);
                } else {
                    long inserted = database.insert(Base64DecryptUtils.decrypt(new byte[]{}, 217), null, values);
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 242),
                            HexDecryptUtils.decrypt(new byte[]{}, 92) + inserted);
                }
                // Flags the key so the next getEntry or findItem reloads it rather than serving
                // the cached record.
                dirty.put(record.key, Boolean.TRUE);
            }
            // If any record throws, this is skipped and endTransaction rolls back the whole batch;
            // keys already flagged stay dirty and only cause an extra reload.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 190),
                    Base64DecryptUtils.decrypt(new byte[]{}, 156), e);
        } finally {
            // Null when getWritableDatabase threw, in which case no transaction was begun.
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception e) {
                    Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 114),
                            HexDecryptUtils.decrypt(new byte[]{}, 20) + e);
                }
            }
        }
    }

    /**
     * Returns without waiting for the write, so lookups may still see old values until the task
     * has run.
     */
    public void saveAsync(ArrayList<CacheRecord> entries) {
        BackgroundExecutor.post(new EventSaveTask(this, entries));
    }

    /**
     * Blocks with no timeout until the delete task finishes; failures and interruption are printed
     * and swallowed. This method itself leaves entries and dirty unchanged.
     */
    public void deleteEntry(String key) {
        FutureTask futureTask = new FutureTask(new EventDeleteTask(this, key), null);
        BackgroundExecutor.post(futureTask);
        try {
            futureTask.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing record, no matching item, a missing param and a non-boolean value all end in
     * defValue, the last two through the JSONException that getBoolean throws.
     */
    public boolean getBoolean(String event, String metaValue, String param, boolean defValue) {
        boolean enable;
        try {
            JSONObject json = findItem(event, metaValue);
            if(json == null) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 183),
                        Base64DecryptUtils.decrypt(new byte[]{}, 253));
                return defValue;
            }
            enable = json.getBoolean(param);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 56),
                    Base64DecryptUtils.decrypt(new byte[]{}, 142) + e.toString());
            return defValue;
        }
        return enable;
    }

    /**
     * getInt coerces numbers and numeric strings, truncating decimals: a stored 2.9 yields 2.
     * Anything else falls back to defValue.
     */
    public int getInt(String event, String metaValue, String param, int defValue) {
        int enable;
        try {
            JSONObject json = findItem(event, metaValue);
            if(json == null) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 169),
                        Base64DecryptUtils.decrypt(new byte[]{}, 248));
                return defValue;
            }
            enable = json.getInt(param);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 205),
                    Base64DecryptUtils.decrypt(new byte[]{}, 16) + e.toString());
            return defValue;
        }
        return enable;
    }

    /**
     * Same lookup as getInt, but getLong keeps the full 64-bit range.
     */
    public long getLong(String event, String metaValue, String param, long defValue) {
        long enable;
        try {
            JSONObject json = findItem(event, metaValue);
            if(json == null) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 100),
                        HexDecryptUtils.decrypt(new byte[]{}, 157));
                return defValue;
            }
            enable = json.getLong(param);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 76),
                    HexDecryptUtils.decrypt(new byte[]{}, 146) + e.toString());
            return defValue;
        }
        return enable;
    }

    /**
     * getDouble accepts integers and numeric strings as well, so a stored 3 yields 3.0.
     */
    public double getDouble(String event, String metaValue, String param, double defValue) {
        double enable;
        try {
            JSONObject json = findItem(event, metaValue);
            if(json == null) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 118),
                        HexDecryptUtils.decrypt(new byte[]{}, 35));
                return defValue;
            }
            enable = json.getDouble(param);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 216),
                    HexDecryptUtils.decrypt(new byte[]{}, 190) + e.toString());
            return defValue;
        }
        return enable;
        
    }

    /**
     * getString turns non-string values into text, so a stored 5 comes back as "5".
     */
    public String getString(String event, String metaValue, String param, String defValue) {
        String enable;
        try {
            JSONObject json = findItem(event, metaValue);
            if(json == null) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 140),
                        HexDecryptUtils.decrypt(new byte[]{}, 173));
                return defValue;
            }
            enable = json.getString(param);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 57),
                    HexDecryptUtils.decrypt(new byte[]{}, 148) + e.toString());
            return defValue;
        }
        return enable;
    }

    /**
     * Blocks the caller up to five seconds for the load. A timeout or error is logged and leaves
     * the old record and the dirty flag as they were, so the next lookup retries.
     */
    public void load(String key) {
        FutureTask futureTask = new FutureTask(new RecordLoadTask(this, key));

        BackgroundExecutor.post(futureTask);
        try{
            CacheRecord record = (CacheRecord) futureTask.get(5L, TimeUnit.SECONDS);
            // A null result caches nothing, so a key with no row triggers a new load on every
            // lookup.
            if(record != null) {
                entries.put(key, record);
                dirty.put(key, Boolean.FALSE);
                if(Logger2.enabled) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 95),
                            HexDecryptUtils.decrypt(new byte[]{}, 100) + key
                            + Base64DecryptUtils.decrypt(new byte[]{}, 132) + record.toString());
                }
            }
        }catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 184),
                    HexDecryptUtils.decrypt(new byte[]{}, 66) + e.toString());
        }
    }

    /**
     * Returns "" only when no record exists; otherwise the content as stored, which may itself be
     * null.
     */
    public String getValue(String key) {
        CacheRecord record = getEntry(key);
        if(record != null) {
            return record.content;
        }
        return "";
    }

    /**
     * optString yields "" when the field is missing, matching the no-record result.
     */
    public String getLabel(String key) {
        CacheRecord record = getEntry(key);
        if(record != null) {
            if(record.params != null) {
                return record.params.optString(HexDecryptUtils.decrypt(new byte[]{}, 244));
            }
        }
        return "";
    }

    /**
     * Resolves a numeric limit in three steps: the matching switch item's field, then record.time,
     * then MAX_VALUE. An empty key, or a key still absent after loading, gives 100.
     */
    public long getLimit(String key, String metaValue) {
        if(TextUtils.isEmpty(key)){
            return MAX_VALUE;
        }
        try {
            // Loads only when absent; a dirty key is refreshed one step later inside getInt
            // through findItem.
            if(entries.get(key) == null) {
                load(key);
            }
            if(entries.get(key) != null) {
                int percent = getInt(key, metaValue, HexDecryptUtils.decrypt(new byte[]{}, 217), -1);
                // Example: if the item holds 30, 30 is returned. If no item matches or the field
                // is missing, getInt gives -1 and record.time is returned instead. An explicit -1
                // in the item is treated the same way.
                if(percent == -1) {
                    CacheRecord record = entries.get(key);
                    if(record != null) {
                        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 108),
                                HexDecryptUtils.decrypt(new byte[]{}, 217) + record.time);
                        return record.time;
                    }
                }
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 96),
                        HexDecryptUtils.decrypt(new byte[]{}, 122) + percent);
                return percent;
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 175),
                    HexDecryptUtils.decrypt(new byte[]{}, 76) + e.toString());
        }
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 229),
                HexDecryptUtils.decrypt(new byte[]{}, 190));
        return MAX_VALUE;
    }

    /**
     * optInt yields 0 when the field is missing or not numeric, the same as when no record or
     * params exist.
     */
    public int getIntValue(String key) {
        CacheRecord record = getEntry(key);
        if(record != null) {
            if(record.params != null) {
                return record.params.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 5));
            }
        }
        return 0;
    }

    /**
     * Returns the cached record after any reload. If the reload fails, a stale record is returned
     * when one was cached earlier.
     */
    public CacheRecord getEntry(String key) {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 247),
                Base64DecryptUtils.decrypt(new byte[]{}, 146) + key);
        if(TextUtils.isEmpty(key)){
            return null;
        }
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 147),
                Base64DecryptUtils.decrypt(new byte[]{}, 118) + dirty
                + Base64DecryptUtils.decrypt(new byte[]{}, 187) + String.valueOf(entries.get(key)));
        try {
            // Unboxing dirty.get is safe here: containsKey is checked first, and a
            // ConcurrentHashMap holds no null values.
            if(entries.get(key) == null ||
                    (dirty.containsKey(key) && dirty.get(key))) {
                load(key);
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 191),
                    Base64DecryptUtils.decrypt(new byte[]{}, 184) + e.getMessage());
        }
        return entries.get(key);
    }

    /**
     * Returns the first object in the params array whose field equals metaValue, or null on empty
     * inputs, no record or no match.
     */
    private JSONObject findItem(String event, String metaValue) {
        if(TextUtils.isEmpty(event) || TextUtils.isEmpty(metaValue)) {
            return null;
        }
        try {
            if(entries.get(event) == null ||
                    (dirty.containsKey(event) && dirty.get(event))) {
                load(event);
            }
            CacheRecord record = entries.get(event);
            if(record != null) {
                JSONObject json = record.params;
                if(json != null) {
                    JSONArray switchArray
                            = json.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 239));
                    if (switchArray != null) {
                        // Order matters: when two items share a value, the earlier one wins. A
                        // non-object element makes getJSONObject throw, which ends the scan with
                        // null.
                        for (int i = 0; i < switchArray.length(); i++) {
                            JSONObject switchJson = switchArray.getJSONObject(i);
                            String value = switchJson.optString(Base64DecryptUtils.decrypt(new byte[]{}, 32));
                            if(TextUtils.equals(metaValue, value)) {
                                if(Logger2.enabled) {
                                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 103),
                                            Base64DecryptUtils.decrypt(new byte[]{}, 78)
                                            + (switchJson != null ? switchJson.toString() : ""));
                                }
                                return switchJson;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 5),
                    HexDecryptUtils.decrypt(new byte[]{}, 191) + e.toString());
        }
        return null;
    }

    /**
     * Reads a flag stored directly in params under the event name, not in the switch array.
     * Missing or non-boolean values give false, although optBoolean also accepts the string
     * "true".
     */
    public boolean isEnabled(String key, String event) {
        try {
            CacheRecord record = getEntry(key);
            if(record != null && record.params != null
                    && record.params.has(event)) {
                return record.params.optBoolean(event);
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 203),
                    HexDecryptUtils.decrypt(new byte[]{}, 176) + e.toString());
        }

        return false;
    }

    /**
     * Clamps out-of-range values to MAX_VALUE rather than to the nearest bound: 40 stays 40, while
     * 150 and -5 both become 100. A missing field or a null json also yields 100, since percent
     * starts there.
     */
    private static int parsePercent(JSONObject json) {
        int percent = MAX_VALUE;
        try {
            percent = json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 11), MAX_VALUE);
            if(percent < 0 || percent > MAX_VALUE) {
                percent = MAX_VALUE;
            }
        } catch (Exception e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 9),
                    Base64DecryptUtils.decrypt(new byte[]{}, 196) + e.getMessage());
        }
        return percent;
    }
}
