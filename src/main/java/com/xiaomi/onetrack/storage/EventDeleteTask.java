/*
 * Deletes the rows for one event id from a table in ConfigManager's database, packaged as a
 * Runnable so it can run off the calling thread. The id is bound as a selection argument and is
 * not concatenated into the where clause.
 */
package com.xiaomi.onetrack.storage;

import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class EventDeleteTask implements Runnable {
    public final ConfigManager manager;
    public final String eventId;

    public EventDeleteTask(ConfigManager manager, String eventId) {
        this.manager = manager;
        this.eventId = eventId;
    }

    @Override
    public void run() {
        // Any exception is printed and swallowed, so a failed delete leaves the rows in place and
        // gives the caller no signal.
        try {
            SQLiteDatabase db = ConfigManager.getDbHelper(manager).getWritableDatabase();
            String where = Base64DecryptUtils.decrypt(new byte[]{}, 41);
            db.delete(HexDecryptUtils.decrypt(new byte[]{}, 22), where,
                    new String[]{eventId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
