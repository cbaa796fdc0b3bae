/*
 * Looks up the cached row for one key and turns it into a CacheRecord, so the lookup can run on an
 * executor through call. The query goes through the database helper that ConfigManager exposes,
 * only the first matching row is read, and a missing row or any exception both yield null.
 */
package com.xiaomi.onetrack.storage;

import android.database.Cursor;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class RecordLoadTask implements Callable {
    public final ConfigManager dbHelper;
    public final String key;

    public RecordLoadTask(ConfigManager configManager, String key){
        this.dbHelper = configManager;
        this.key = key;
    }

    public CacheRecord loadRecord() throws Exception {
        Cursor cursor = null;
        CacheRecord result = null;
        // how the query ended decides which message is logged when closing the cursor fails
        boolean finished = false;
        boolean failed = false;
        try {
            String selection = Base64DecryptUtils.decrypt(new byte[]{},110);
            // The key goes in as a selection argument rather than being joined into the selection
            // text.
            cursor = ConfigManager.getDbHelper(dbHelper).getWritableDatabase().query(Base64DecryptUtils.decrypt(new byte[]{},49),null, selection, new String[]{key},null,null,null);
            int keyIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{},192));
            int cacheConfigIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{},90));
            int cacheMessagesIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{},251));
            int cacheTimestampIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{},39));
            // Only the first row is used; further rows with the same key are ignored.
            if(!cursor.moveToNext()){
                finished = true;
                return null;
            }
            result = new CacheRecord();
            result.key = cursor.getString(keyIndex);
            String configString = cursor.getString(cacheConfigIndex);
            // A null or empty config leaves params null, and that null is what readPercent then
            // receives.
            if (!TextUtils.isEmpty(configString)) {
                result.params = new JSONObject(configString);
            }
            result.time = ConfigManager.readPercent(result.params);
            result.content = cursor.getString(cacheMessagesIndex);
            result.rowId = cursor.getLong(cacheTimestampIndex);
            finished = true;
            return result;

        } catch (Exception e){
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{},221),e.getMessage());
            failed = true;
            return null;

        } finally {
            // A failing close is only logged: it never replaces the value already chosen by the
            // return in try or catch.
            if (cursor != null){
                try {
                    cursor.close();
                } catch (Exception e){
                    if (failed) {
                        Logger2.log(HexDecryptUtils.decrypt(new byte[]{},24),HexDecryptUtils.decrypt(new byte[]{},148));
                    } else if (!finished) {
                        Logger2.log(HexDecryptUtils.decrypt(new byte[]{},107),Base64DecryptUtils.decrypt(new byte[]{},211));
                    } else if (result != null) {
                        Logger2.log(HexDecryptUtils.decrypt(new byte[]{},224),Base64DecryptUtils.decrypt(new byte[]{},40));
                    } else {
                        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{},218),Base64DecryptUtils.decrypt(new byte[]{},252));
                    }
                }
            }
        }

    }

    @Override
    public Object call() throws Exception {
        return loadRecord();
    }
}
