/*
 * Deletes event records older than midnight seven days ago, then enables StrategyManager only if
 * the database is left empty. All of the work holds the lock on the database helper, so it cannot
 * interleave with other code that locks the same object.
 */
package com.xiaomi.onetrack.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import com.xiaomi.onetrack.storage.StrategyManager;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

public class ExpiredRecordCleaner implements Runnable {

    public final EventDatabase database;

    public ExpiredRecordCleaner(EventDatabase eventStore) {
        this.database = eventStore;
    }

    @Override
    public void run() {
        synchronized (EventDatabase.getDbHelper(database)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventDatabase.getDbHelper(database).getWritableDatabase();
                // 计算七天前零点的时间戳
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Subtracts seven from the day of year, and the following lines zero the hour,
                // minute and second. A run at 15:30 on day 100 gives 00:00:00 on day 93. Calendar
                // is lenient by default, so day 3 becomes day -4 and rolls back into the previous
                // year.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long sevenDaysAgoTimestamp = calendar.getTimeInMillis();
                String deleteCondition = HexDecryptUtils.decrypt(new byte[]{}, 157);
                String[] deleteConditionArgs = {Long.toString(sevenDaysAgoTimestamp)};
                cursor = db.query(HexDecryptUtils.decrypt(new byte[]{}, 135), new String[]{}, deleteCondition, deleteConditionArgs, null, null, Base64DecryptUtils.decrypt(new byte[]{}, 209));
                // The query only checks whether any row matches. The delete uses the same
                // condition and argument, and runs only when at least one row matches.
                if (cursor.getCount() != 0) {
                    int deletedCount = db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 194), deleteCondition, deleteConditionArgs);
                    Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 195), Base64DecryptUtils.decrypt(new byte[]{}, 78) + deletedCount);
                }

                long count = EventDatabase.getInstance().count();
                // The count is taken after any deletion, so StrategyManager is enabled exactly
                // when no records remain.
                StrategyManager.setEnabled(count == 0);
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 214), Base64DecryptUtils.decrypt(new byte[]{}, 14) + count);
            } catch (Exception e) {
                Logger2.logFailure(HexDecryptUtils.decrypt(new byte[]{}, 185), HexDecryptUtils.decrypt(new byte[]{}, 124) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

}
