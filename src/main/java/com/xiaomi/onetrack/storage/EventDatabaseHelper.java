/*
 * Creates the SQLite database through SQLiteOpenHelper at schema version 1, running one SQL
 * statement when the file is first created. onUpgrade is empty, so raising the version would leave
 * existing tables as they are.
 */
package com.xiaomi.onetrack.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class EventDatabaseHelper extends SQLiteOpenHelper {
    /**
     * The constructor passes the literal 1, not this constant, so editing only this field does not
     * change the version.
     */
    private static final int DB_VERSION = 1;

    public EventDatabaseHelper(Context context) {
        super(context, HexDecryptUtils.decrypt(new byte[]{}, 108), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 2));
        Log.d(HexDecryptUtils.decrypt(new byte[]{}, 16), HexDecryptUtils.decrypt(new byte[]{}, 133));
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
