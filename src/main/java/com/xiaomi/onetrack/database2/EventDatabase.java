/*
 * Persists tracking events in a local SQLite table and hands them back in batches for upload. A
 * lazily created singleton owns one DatabaseHelper. Records are stored with their params
 * encrypted, read back in batches capped by decrypted size, and removed by id once handled.
 * Inserts and deletes share a lock on the helper. Each successful insert disables StrategyManager,
 * and a delete re-enables it only when it leaves the table empty. The first call to init, made
 * directly or through getInstance, creates the instance and registers the broadcast receiver;
 * later calls do nothing.
 */
package com.xiaomi.onetrack.database2;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.SecretKeyUtils;
import com.xiaomi.onetrack.config.Base64Codec;
import com.xiaomi.onetrack.config.DigestUtils;
import com.xiaomi.onetrack.storage.StrategyManager;
import com.xiaomi.onetrack.tracking.AppContextHolder;
import com.xiaomi.onetrack.tracking.EventData;
import com.xiaomi.onetrack.util.AccountUtil;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventDatabase {
    private static final String LOG_TAG;
    private static EventDatabase instance;
    private DatabaseHelper dbHelper;
    private static BroadcastReceiver receiver;
    private static final int RETENTION_DAYS = 7;
    private static final int RECORD_LIMIT = 300;
    public static final String TAG;
    private static final boolean DEBUG = false;

    /**
     * Upper bound on the decrypted params characters in one queryRecords batch: 300 * 1024 =
     * 307200. The check runs after a row is added, so the last row can push a batch past it.
     */
    private static final int MAX_BATCH_CHARS = 300 * 1024;
    /**
     * Largest encrypted params blob insertRecord will store: 200 * 1024 = 204800 bytes. Bigger
     * events are dropped with a warning.
     */
    private static final int MAX_BLOB_SIZE = 200 * 1024;




    /**
     * Opens the database at version 1. onCreate runs a single SQL statement when the database file
     * is first created, and onUpgrade leaves an existing database unchanged.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = null;
        private static final int DATABASE_VERSION = 1;

        public static final String COLUMN_1 = null;
        public static final String COLUMN_2 = null;
        public static final String COLUMN_3 = null;
        public static final String COLUMN_4 = null;
        public static final String COLUMN_5 = null;
        public static final String COLUMN_6 = null;
        public static final String COLUMN_7 = null;
        public static final String COLUMN_8 = null;
        public static final String COLUMN_9 = null;

        public DatabaseHelper(Context context) {
            super(context, HexDecryptUtils.decrypt(new byte[]{}, 214), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 162));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Registers the shared receiver for two actions. It is called only from init while holding the
     * class lock, so it runs once, together with instance creation.
     */
    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 49));
        filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 252));
        context.registerReceiver(receiver, filter);
    }


    /**
     * A null where clause matches every row, so this empties the table. Failures are printed
     * rather than thrown, so the caller carries on.
     */
    private void clearAll() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(HexDecryptUtils.decrypt(new byte[]{}, 102), null, null);
            Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 29), Base64DecryptUtils.decrypt(new byte[]{}, 222));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static EventDatabase getInstance() {
        if (instance == null) {
            init(AppContextHolder.getAppContext());
        }
        return instance;
    }

    /**
     * Double-checked creation: the second null test inside the lock stops two racing threads from
     * both building an instance and registering the receiver twice.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                    registerReceiver(context);
                }
            }
        }
    }

    /**
     * Constructing the helper does not open the database. The cleanup task queued here runs later
     * on the background executor.
     */
    private EventDatabase() {
        Context context = AppContextHolder.getContext();
        dbHelper = new DatabaseHelper(context);
        scheduleCleanup();
    }
    /**
     * 入库
     */
    public synchronized void enqueueRecord(EventData eventData) {
        // Only posting the task is synchronized. The work runs later on the background executor,
        // so the caller does not wait for it.
        BackgroundExecutor.post(new EventUploadTask(this, eventData));
    }

    private void insertRecord(EventData eventData) {
        // Locks the same monitor as deleteRecords, so an insert and its StrategyManager update
        // cannot interleave with a delete and its row count.
        synchronized (dbHelper) {
            // Invalid records are logged with their session id and never stored.
            if (!eventData.isValid()) {
                Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 247),
                        HexDecryptUtils.decrypt(new byte[]{}, 248) + eventData.getSessionId());
                return;
            }

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 38), eventData.getEventName());
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 123), eventData.getAppId());
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 165), eventData.getSessionId());
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 58), eventData.getPriority());
            // The stored time is the insertion moment in epoch milliseconds, taken here rather
            // than from the event.
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 234), System.currentTimeMillis());
            byte[] bytes = encrypt(eventData.getParams().toString());
            // Size is checked after encryption. For example, a 250000-byte blob exceeds 204800, so
            // the method returns before insert and nothing is written.
            if (bytes.length > MAX_BLOB_SIZE) {
                Logger2.w(Base64DecryptUtils.decrypt(new byte[]{}, 12), Base64DecryptUtils.decrypt(new byte[]{}, 181));
                return;
            }

            values.put(HexDecryptUtils.decrypt(new byte[]{}, 72), bytes);

            // SQLiteDatabase.insert returns the new row id, or -1 on failure. Only a successful
            // insert runs the steps below.
            long result = db.insert(HexDecryptUtils.decrypt(new byte[]{}, 143), null, values);
            String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 158);
            Logger2.i(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 113) + result);
            if (result != -1) {
                if (Logger2.debug) {
                    Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 49), HexDecryptUtils.decrypt(new byte[]{}, 81) + count());
                }

                // 取当前时间
                long curr = System.currentTimeMillis();
                // 会话 id 与该值一致时记录当前时间
                String trackedSessionId = Base64DecryptUtils.decrypt(new byte[]{}, 136);
                // The last timestamp is updated only for the one session id equal to this
                // constant.
                if (trackedSessionId.equals(eventData.getSessionId())) {
                    AccountUtil.setLastTimestamp(curr);
                }
                // Any stored event disables StrategyManager until a delete leaves the table empty.
                StrategyManager.setEnabled(false);
            }
        }
    }

    /**
     * 查询数据
     */
    public QueryResult queryRecords(int configVersion) {
        // Declared outside the try so that finally closes it on every path, including the early
        // return.
        Cursor cursor = null;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Reads all rows with no filter, in the order given by the orderBy argument. Only the
            // size check in the loop limits how many are consumed.
            cursor = db.query(
                    Base64DecryptUtils.decrypt(new byte[]{}, 91),
                    null,
                    null,
                    null,
                    null,
                    null,
                    HexDecryptUtils.decrypt(new byte[]{}, 148)
            );

            int idIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 171));
            int eventIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 79));
            cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 234));
            cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 186));
            int statusIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 176));
            int paramIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 193));
            int sessionIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 40));

            JSONArray eventsArray = new JSONArray();
            ArrayList<Long> ids = new ArrayList<>();
            // True until the first row has been seen. Only that row's status is compared with
            // configVersion.
            boolean hasInvalid = true;
            int count = 0;
            int totalBytes = 0;
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                cursor.getLong(sessionIndex);
                cursor.getString(eventIndex);
                byte[] encParams = cursor.getBlob(paramIndex);

                // decrypt yields null when decryption fails, and such a row then fails JSON
                // parsing below.
                String params = encParams != null ? decrypt(encParams) : null;

                // 只检查第一条记录，版本高于 configVersion 时不返回数据
                if (hasInvalid) {
                    int state = cursor.getInt(statusIndex);
                    // For example, with configVersion 3 and a first-row status of 4, null is
                    // returned and nothing is read; finally still closes the cursor.
                    if (state > configVersion) {
                        String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 232);
                        Logger2.i(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 183) + configVersion + Base64DecryptUtils.decrypt(new byte[]{}, 48) + state);
                        return null;
                    }
                    hasInvalid = false;
                }

                // A row whose params are missing or not valid JSON is logged and left out of both
                // eventsArray and ids, so deleting by the returned ids keeps it in the table.
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    eventsArray.put(jsonObject);
                    ids.add(id);
                    count++;
                } catch (Exception e) {
                    Logger2.w(HexDecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 172), e);
                }

                // Counts decrypted characters, skipped rows included. Three rows of 110000 chars
                // reach 330000 ≥ 307200 on the third row, which is already in the batch, and then
                // the loop stops.
                totalBytes += params != null ? params.length() : 0;
                if (totalBytes >= MAX_BATCH_CHARS) {
                    Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 17), Base64DecryptUtils.decrypt(new byte[]{}, 254) + totalBytes);
                    break;
                }
            }

            // If no row was usable, the result is null, the same as for an empty table.
            if (ids.size() > 0) {
                boolean isEnd = false;
                // isAfterLast is true only when moveToNext ran out of rows. After a break, the
                // cursor still sits on the last row read, and isEnd comes from that row's status
                // compared with configVersion.
                if (cursor.isAfterLast()) {
                    Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 169), Base64DecryptUtils.decrypt(new byte[]{}, 61));
                    isEnd = true;
                } else {
                    int status = cursor.getInt(statusIndex);
                    isEnd = status > configVersion;
                }
                QueryResult queryResult = new QueryResult(eventsArray, count, ids, isEnd);
                return queryResult;
            } else {
                return null;
            }

        } catch (SQLiteBlobTooBigException sqlBigException) {
            // A blob too large for the cursor window stops the read, so every row is deleted and
            // the method falls through to return null.
            Logger2.w(Base64DecryptUtils.decrypt(new byte[]{}, 179), Base64DecryptUtils.decrypt(new byte[]{}, 39), sqlBigException);
            clearAll();
        } catch (Exception e) {
            // Any other failure is only logged, and the method returns null.
            Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 110), "", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Static accessor that lets other code reach the private helper of a given instance.
     */
    public static DatabaseHelper getDbHelper(EventDatabase database) {
        return database.dbHelper;
    }

    /**
     * Static route into the private insertRecord. It runs on the caller's thread, not through the
     * executor.
     */
    public static void insertRecordFor(EventDatabase database, EventData eventData) {
        database.insertRecord(eventData);
    }

    public void scheduleCleanup() {
        BackgroundExecutor.post(new ExpiredRecordCleaner(this));
    }

    /**
     * 按 id 删除数据
     */
    public int deleteRecords(ArrayList<Long> ids) {
        synchronized (dbHelper) {
            if (ids == null || ids.size() == 0) {
                return 0;
            }
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // The capacity guess assumes every id has as many digits as the first, plus one
                // separator each and 16 spare. For ids 12, 345, 6789 that gives (2+1)*3+16 = 25;
                // StringBuilder grows if the guess is short.
                StringBuilder sb = new StringBuilder((Long.toString(ids.get(0)).length() + 1) * ids.size() + 16);
                // The where clause is fixed fragments around the ids, appended one by one. Ids are
                // Long values, so only digits go between the fragments.
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 167));
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 89));
                sb.append(ids.get(0));
                int size = ids.size();
                for (int i = 1; i < size; i++) {
                    sb.append(HexDecryptUtils.decrypt(new byte[]{}, 32));
                    sb.append(ids.get(i));
                }
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 253));
                // delete returns the number of rows removed. Ids no longer present add nothing to
                // it.
                int result = db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 232), sb.toString(), null);
                Logger2.i(HexDecryptUtils.decrypt(new byte[]{}, 125), HexDecryptUtils.decrypt(new byte[]{}, 225) + result);
                // The count is taken after the delete under the same lock, so no insert can land
                // in between.
                EventDatabase ins = EventDatabase.getInstance();
                long count = ins.count();
                // 数据库中不存在数据，放开策略进词
                StrategyManager.setEnabled(count == 0);
                Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 157), HexDecryptUtils.decrypt(new byte[]{}, 47) + count);
                return result;
            } catch (Exception e) {
                // On failure the method returns 0, the same as for empty input, and
                // StrategyManager is left untouched.
                Logger2.w(Base64DecryptUtils.decrypt(new byte[]{}, 29), Base64DecryptUtils.decrypt(new byte[]{}, 3) + e);
            }
            return 0;
        }
    }

    public long count() {
        // queryNumEntries returns the table's row count. It is used for logging and for the
        // StrategyManager decision after deletes.
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), Base64DecryptUtils.decrypt(new byte[]{}, 84));
    }

    static {
        instance = null;
        LOG_TAG = Base64DecryptUtils.decrypt(new byte[]{}, 204);
        TAG = HexDecryptUtils.decrypt(new byte[]{}, 125);
        // The receiver is created when the class loads but registered only when init creates the
        // instance.
        receiver = new EventReceiver();
    }

    public static byte[] encrypt(String content) {
        // The key is the hex string of Base64Codec.getSeed() as bytes, rebuilt on every call.
        // encrypt and decrypt must derive it identically, or stored rows cannot be read back.
        String keyStr = DigestUtils.toHexString(Base64Codec.getSeed(), true);
        byte[] keyBytes = keyStr.getBytes();
        byte[] encryptBytes = SecretKeyUtils.encryptBytes(content.getBytes(), keyBytes);
        return encryptBytes;
    }

    public static String decrypt(byte[] content) {
        String keyStr = DigestUtils.toHexString(Base64Codec.getSeed(), true);
        byte[] keyBytes = keyStr.getBytes();
        byte[] decryptBytes = SecretKeyUtils.decryptBytes(content, keyBytes);
        // A null result from decryptBytes passes through as null rather than throwing, and callers
        // must handle it.
        String ret = decryptBytes == null ? null : new String(decryptBytes);
        return ret;

    }
}
