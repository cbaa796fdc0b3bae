/*
 * Deletes stored event rows older than midnight seven days ago, running as a Runnable. It locks on
 * the store's database helper so it cannot run alongside other code holding that lock. It queries
 * with the cutoff first and deletes with the same selection only when the query found rows.
 * Failures are logged and swallowed, and the cursor is closed in every case.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

public class DatabaseCleanupTask implements Runnable {
    public final EventStore manager;

    public DatabaseCleanupTask(EventStore manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        synchronized (EventStore.getDbHelper(manager)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = EventStore.getDbHelper(manager).getWritableDatabase();
                // Midnight seven days ago.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Fields 6, 11, 12 and 13 are DAY_OF_YEAR, HOUR_OF_DAY, MINUTE and SECOND; a
                // lenient Calendar turns day 3 minus 7 into a late-December day of the previous
                // year.
                calendar.set(6, calendar.get(6) - 7);
                calendar.set(11, 0);
                calendar.set(12, 0);
                calendar.set(13, 0);
                // The cutoff is passed as epoch milliseconds in text form and is shared by the
                // query and the delete.
                String[] selectionArgs = {Long.toString(calendar.getTimeInMillis())};
                String selection = HexDecryptUtils.decrypt(new byte[]{}, 166);
                cursor = writableDatabase.query(HexDecryptUtils.decrypt(new byte[]{}, 172), new String[0], selection, selectionArgs, null, null, HexDecryptUtils.decrypt(new byte[]{}, 44));
                if (cursor.getCount() != 0) {
                    int deleted = writableDatabase.delete(Base64DecryptUtils.decrypt(new byte[]{}, 200), selection, selectionArgs);
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 11), HexDecryptUtils.decrypt(new byte[]{}, 209) + deleted);
                }
                if (Logger2.debugEnabled) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 47), Base64DecryptUtils.decrypt(new byte[]{}, 148) + this.manager.getEventCount());
                }
            } catch (Exception e) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 122), Base64DecryptUtils.decrypt(new byte[]{}, 172) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
