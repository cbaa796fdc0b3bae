/*
 * Stores event records in a local SQLite database reached through a lazily created singleton.
 * Inserts, queries, updates and deletes all lock on the shared DatabaseHelper, so callers on
 * different threads, including the background handler, touch the database one at a time. doInsert
 * adds a row, and queryEvents reads rows back and keeps at most 100 that canRetry accepts.
 * markUploaded updates rows by id inside one transaction, while deleteByIds and
 * deleteExhaustedEvents remove rows. Building the instance queues a cleanup task on
 * BackgroundHandler, and loadEventsAsync queues event work the same way.
 */
package com.xiaomi.onetrack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.database.worker.BackgroundHandler;
import com.xiaomi.onetrack.model.EventRecord;
import com.xiaomi.onetrack.scheduler.EventQueryResult;
import com.xiaomi.onetrack.storage.StrategyManager;
import com.xiaomi.onetrack.tracking.AppContextHolder;
import com.xiaomi.onetrack.tracking.EventData;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

public class EventStore {
    private static final String TABLE_NAME = null;
    private static final int BATCH_SIZE = 204800;
    private static final int QUERY_LIMIT = 100;
    /**
     * The literal 4 used in canRetry and as the selection argument in deleteExhaustedEvents has
     * the same value as this constant.
     */
    private static final int MAX_RETRY_COUNT = 4;
    private static final int CLEANUP_THRESHOLD = 300;
    private static final String TAG = null;
    private static final int EXPIRE_DAYS = 7;

    private static EventStore instance;
    /**
     * Also serves as the lock for every database operation, so all synchronized blocks in this
     * class exclude one another.
     */
    private final DatabaseHelper dbHelper;

    /**
     * Opens the database at a fixed version of 1, and creates its schema with one SQL statement
     * the first time the file is opened.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String COLUMN_ID = null;
        public static final String COLUMN_CONTENT = null;
        public static final String COLUMN_STATUS = null;
        public static final String COLUMN_TIME = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_FLAG = null;
        public static final String COLUMN_SEQ = null;
        public static final String COLUMN_EXTRA = null;
        public static final String COLUMN_RETRY = null;

        private static final int DATABASE_VERSION = 1;
        private static final String CREATE_TABLE_SQL = null;

        public DatabaseHelper(Context context) {
            super(context, Base64DecryptUtils.decrypt(new byte[]{}, 33), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            database.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 115));
        }

        /**
         * This method is empty, so raising DATABASE_VERSION would run no migration on existing
         * databases.
         */
        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }
    }

    /**
     * Private so that instances come only from init, which builds at most one under the class
     * lock. The cleanup task is queued here, so it runs once per created instance.
     */
    private EventStore() {
        Context context = AppContextHolder.getContext();
        this.dbHelper = new DatabaseHelper(context);
        postInitTask();
    }

    /**
     * Static entry point to the private doInsert. It returns its row id, or -1 for an invalid
     * record or a failed insert.
     */
    public static long insertEvent(EventStore eventStore, EventRecord eventRecord) {
        return eventStore.doInsert(eventRecord);
    }

    /**
     * Deletes every row, because the where clause and its arguments are null. Errors are printed
     * and swallowed, so callers continue either way.
     */
    private void clearAll() {
        try {
            this.dbHelper.getWritableDatabase().delete(HexDecryptUtils.decrypt(new byte[]{}, 205), null, null);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 156));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public EventQueryResult queryEvents() {
        // Holding the helper lock keeps inserts and deletes from changing rows while the cursor is
        // being walked.
        synchronized (this.dbHelper) {
            Cursor cursor = null;
            try {
                cursor = this.dbHelper.getReadableDatabase().query(Base64DecryptUtils.decrypt(new byte[]{}, 225), null, null, null, null, null, Base64DecryptUtils.decrypt(new byte[]{}, 209));
                int statusIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 151));
                cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 192));
                cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 66));
                cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 39));
                int timeIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 89));
                int keyIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 88));
                int typeIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 1));
                ArrayList arrayList = new ArrayList();
                long currentTimeMillis = System.currentTimeMillis();
                int count = 0;
                // At most 100 retryable records are collected per query
                while (true) {
                    if (!cursor.moveToNext()) {
                        break;
                    }
                    // The value read from the type column is what canRetry receives as its status
                    // argument.
                    int type = cursor.getInt(typeIndex);
                    long time = cursor.getLong(timeIndex);
                    if (canRetry(currentTimeMillis, time, type)) {
                        int status = cursor.getInt(statusIndex);
                        String key = cursor.getString(keyIndex);
                        EventRecord eventRecord = new EventRecord();
                        eventRecord.setKey(key);
                        eventRecord.setStatus(status);
                        eventRecord.setTime(time);
                        eventRecord.setType(type);
                        arrayList.add(eventRecord);
                        count++;
                    }
                    // The limit is checked after each row, so the loop stops as soon as the 100th
                    // accepted record is added. The cursor then stays on that row.
                    if (count >= 100) {
                        break;
                    }
                }
                // The result reports no more rows when nothing was collected, or when the cursor
                // ran past the last row. If the loop stopped at the limit, reachedEnd is false so
                // the caller can query again.
                boolean reachedEnd = true;
                if (arrayList.size() > 0) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 94), Base64DecryptUtils.decrypt(new byte[]{}, 4) + arrayList.size());
                    if (cursor.isAfterLast()) {
                        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 236), HexDecryptUtils.decrypt(new byte[]{}, 180));
                    } else {
                        reachedEnd = false;
                    }
                }
                return new EventQueryResult(count, arrayList, reachedEnd);
            } catch (SQLiteBlobTooBigException e) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 191), e);
                clearAll();
                return null;
            } catch (Exception e) {
                // Any other failure also yields null, so callers must handle a null result. The
                // finally block still closes the cursor.
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 171), "", e);
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * The cleanup runs later on the background handler, not on the thread that built the store.
     */
    public void postInitTask() {
        BackgroundHandler.post(new DatabaseCleanupTask(this));
    }

    /**
     * The matching rows are first queried only to learn whether any exist, so the delete runs only
     * when the count is non-zero. Both calls use the same selection with the argument 4.
     */
    public void deleteExhaustedEvents() {
        synchronized (this.dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                String selection = Base64DecryptUtils.decrypt(new byte[]{}, 3);
                String[] selectionArgs = {Long.toString(4L)};
                cursor = writableDatabase.query(Base64DecryptUtils.decrypt(new byte[]{}, 161), new String[]{}, selection, selectionArgs, null, null, HexDecryptUtils.decrypt(new byte[]{}, 67));
                if (cursor.getCount() != 0) {
                    int delete = writableDatabase.delete(HexDecryptUtils.decrypt(new byte[]{}, 241), selection, selectionArgs);
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 127), HexDecryptUtils.decrypt(new byte[]{}, 168) + delete);
                }
                // The extra count query is made only when debug logging is on, so the row total
                // costs nothing in normal runs.
                if (Logger2.debugEnabled) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 88), Base64DecryptUtils.decrypt(new byte[]{}, 199) + getEventCount());
                }
            } catch (Exception e) {
                // Failures are logged at info level and not rethrown, so a failed cleanup leaves
                // the rows in place.
                Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 182), HexDecryptUtils.decrypt(new byte[]{}, 245) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * DatabaseUtils.queryNumEntries runs a COUNT over the table. This method takes no lock itself,
     * but the calls shown here all happen inside the helper lock.
     */
    public long getEventCount() {
        return DatabaseUtils.queryNumEntries(this.dbHelper.getReadableDatabase(), HexDecryptUtils.decrypt(new byte[]{}, 210));
    }

    public static DatabaseHelper getDbHelper(EventStore eventStore) {
        return eventStore.dbHelper;
    }

    /**
     * An instance is created on first use from the application context held by AppContextHolder.
     */
    public static EventStore getInstance() {
        if (instance == null) {
            init(AppContextHolder.getContext());
        }
        return instance;
    }

    /**
     * This uses double-checked locking: the outer null test skips the lock once the instance
     * exists, and the inner test stops two racing threads from both constructing one.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
    }

    /**
     * Only queues an EventDataTask. Any Throwable from posting is logged and dropped, so the
     * caller never sees a failure.
     */
    public void loadEventsAsync(EventData eventData) {
        try {
            BackgroundHandler.post(new EventDataTask(this, eventData));
        } catch (Throwable th) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 149), HexDecryptUtils.decrypt(new byte[]{}, 111) + th.getMessage());
        }
    }

    private long doInsert(EventRecord event) {
        synchronized (this.dbHelper) {
            try {
                // An invalid record is rejected before the database is opened and is reported by
                // its tag.
                if (!event.isValid()) {
                    Logger2.warn(HexDecryptUtils.decrypt(new byte[]{}, 56), HexDecryptUtils.decrypt(new byte[]{}, 99) + event.getTag());
                    return -1L;
                }
                // Five fields from the record become columns of the new row. The time is stored as
                // a long.
                SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 197), event.getUrl());
                contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 54), event.getContent());
                contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 51), event.getTag());
                contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 143), Long.valueOf(event.getTime()));
                contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 139), event.getKey());
                // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed.
                // Exceptions thrown here are caught below and also turn into -1.
                long insert = writableDatabase.insert(Base64DecryptUtils.decrypt(new byte[]{}, 73), null, contentValues);
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{}, 254) + insert);
                if (Logger2.debugEnabled) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 188), Base64DecryptUtils.decrypt(new byte[]{}, 227) + getEventCount());
                }
                return insert;
            } catch (Throwable th) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 139) + th.getMessage());
                return -1L;
            }
        }
    }

    public int deleteByIds(ArrayList<Integer> arrayList) {
        synchronized (this.dbHelper) {
            // A null or empty list deletes nothing and returns 0 without opening the database.
            if (arrayList != null) {
                try {
                    if (arrayList.size() != 0) {
                        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                        // The initial capacity is estimated from the first id's digit count. For
                        // ids [12, 345, 7] it is (2+1)*3+16 = 25. StringBuilder grows past this
                        // when longer ids follow, so the number only sizes the first allocation.
                        StringBuilder sb = new StringBuilder(((Long.toString(arrayList.get(0).intValue()).length() + 1) * arrayList.size()) + 16);
                        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 23));
                        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 217));
                        // The first id goes in without a separator, and each later id is preceded
                        // by one. The ids are placed directly into the where clause and no
                        // arguments are bound.
                        sb.append(arrayList.get(0));
                        for (int i = 1; i < arrayList.size(); i++) {
                            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 126));
                            sb.append(arrayList.get(i));
                        }
                        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 66));
                        int delete = writableDatabase.delete(HexDecryptUtils.decrypt(new byte[]{}, 237), sb.toString(), null);
                        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 61), HexDecryptUtils.decrypt(new byte[]{}, 3) + delete);
                        if (Logger2.debugEnabled) {
                            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 105), HexDecryptUtils.decrypt(new byte[]{}, 71) + getEventCount());
                        }
                        return delete;
                    }
                } catch (Exception e) {
                    // A failed delete is reported as 0 rows, the same result as an empty list.
                    Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 213), HexDecryptUtils.decrypt(new byte[]{}, 31) + e);
                    return 0;
                }
            }
            return 0;
        }
    }

    public void markUploaded(ArrayList<Integer> arrayList) {
        synchronized (this.dbHelper) {
            try {
                // With no ids there is nothing to update, so the method returns before opening the
                // database.
                if (arrayList == null || arrayList.size() <= 0) {
                    return;
                }
                Base64DecryptUtils.decrypt(new byte[]{}, 53);
                SQLiteDatabase database = null;
                try {
                    try {
                        database = this.dbHelper.getWritableDatabase();
                        // All updates share one transaction, so they are committed together or not
                        // at all.
                        database.beginTransaction();
                        for (Integer id : arrayList) {
                            int intValue = id;
                            // One statement is formatted and executed per id. The template gets
                            // three fixed strings plus the id.
                            database.execSQL(String.format(Base64DecryptUtils.decrypt(new byte[]{}, 100), Base64DecryptUtils.decrypt(new byte[]{}, 199), HexDecryptUtils.decrypt(new byte[]{}, 35), HexDecryptUtils.decrypt(new byte[]{}, 77), HexDecryptUtils.decrypt(new byte[]{}, 122), Integer.valueOf(intValue)));
                        }
                        // The transaction is marked successful only after every statement has run.
                        // The endTransaction call below then commits it.
                        database.setTransactionSuccessful();
                    } catch (Exception e) {
                        Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 125), Base64DecryptUtils.decrypt(new byte[]{}, 118) + e.getMessage());
                        if (database != null) {
                            try {
                                database.endTransaction();
                                database.close();
                            } catch (Exception e2) {
                                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 45) + e2.getMessage());
                            }
                        }
                        return;
                    }
                } catch (Throwable th) {
                    if (database != null) {
                        try {
                            database.endTransaction();
                            database.close();
                        } catch (Exception e2) {
                            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 52), HexDecryptUtils.decrypt(new byte[]{}, 69) + e2.getMessage());
                        }
                    }
                    throw th;
                }
                // Normal path: ends the transaction, committing it, and closes the database.
                // Errors from this cleanup are only logged.
                if (database != null) {
                    try {
                        database.endTransaction();
                        database.close();
                    } catch (Exception e) {
                        Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 31), Base64DecryptUtils.decrypt(new byte[]{}, 217) + e.getMessage());
                    }
                }
            } catch (Throwable th2) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 134) + th2.getMessage());
            }
        }
    }

    // Events below the retry limit become retryable again once the strategy's delay has passed
    public boolean canRetry(long currentTime, long eventTime, int status) {
        // Zero or negative values are always retryable, whatever the elapsed time.
        if (status <= 0) {
            return true;
        }
        // Values 1 to 3 look up a timeout with index value-1 in StrategyManager. The record is
        // retryable only once at least that many milliseconds separate the two times. For example,
        // with times 1000 and 6000 the gap is 5000, so a timeout of 6000 returns false and one of
        // 5000 returns true. Math.abs makes a clock that moved backwards count the same way.
        if (status < 4) {
            int timeout = StrategyManager.getTimeout(status - 1);
            if (Math.abs(currentTime - eventTime) < ((long) timeout)) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }
}
