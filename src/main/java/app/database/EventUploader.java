/*
 * Caches analytics events in a local SQLite database and uploads them to the server as JSON
 * batches, keeping one shared instance. initDb must run first, because every database path checks
 * dbHelper and does nothing, or reports a failure, while it is null. uploadEvents checks
 * shouldSkipUpload, claims the uploading flag, reads up to a configured number of rows, deletes
 * them and posts them with the payload built by PayloadBuilder. A failed post is retried once
 * through onUploadResult, and the batch is written back through saveEvents if that also fails.
 * sendEvent posts a single event right away and stores it with saveRecord when the post does not
 * succeed.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import okhttp3.Response;

import ads.banner.tracking.MmkvStore;
import ads.banner.tracking.LogUtils;
import ads.banner.tracking.StringTable;
import ads.banner.tracking.TimeSync;
import app.bootstrap.SdkManager;

import app.analytics.device.DeviceInfo;
import app.analytics.core.AnalyticsManager;
import app.analytics.core.PayloadBuilder;
import app.network.core.ConfigStore;
import app.network.core.HttpClient;
import app.network.core.ThreadPoolManager;
import app.util.timer.SessionTimer;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件的本地数据库缓存与上报
 */

public class EventUploader {
    /**
     * Shared instance, created on the first getInstance call with no locking.
     */
    public static EventUploader instance;

    /**
     * Stays null until initDb runs, and the guards in shouldSkipUpload, deleteEvents and
     * saveRecord test for that.
     */
    public DatabaseHelper dbHelper;

    /**
     * Upload-in-progress flag: 1 while a batch from uploadEvents is being sent, 0 otherwise.
     * shouldSkipUpload refuses a new batch while it is 1, and the background upload paths set it
     * back to 0 when they finish.
     */
    public int uploading = 0;

    public static EventUploader getInstance() {
        if (instance == null) {
            instance = new EventUploader();
        }
        return instance;
    }

    /**
     * Static accessor that the anonymous Runnable in uploadEvents uses to reach the helper of its
     * enclosing instance.
     */
    public static DatabaseHelper getDbHelper(EventUploader uploader) {
        return uploader.dbHelper;
    }

    /**
     * Turns one stored event string back into JSON before it is added to an upload batch, and
     * returns null if the string cannot be parsed.
     */
    public JSONObject parseEvent(String s) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(s);
            // optInt returns 0 when the field is absent, so events without this field also take
            // the time-conversion branch.
            int flag = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 163));
            if (flag == 0) {
                long markTime = jsonObject.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 254));
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // The mark time is read as a boot-clock value, so it is used only when it is
                // positive and earlier than the current boot clock. A mark from before a reboot
                // can be larger than the current clock and is then left unchanged.
                if (markTime > 0l && markTime < elapsedRealtime) {
                    //把开机时长换算为校正后的时间戳
                    long now_time = TimeSync.getInstance().getNow().getTime();
                    // Example: synced now 1,000,000 ms, boot clock 50,000 ms, mark 20,000 ms gives
                    // 1,000,000 - 30,000 = 970,000 ms, the wall time at which the event was
                    // marked.
                    long t = now_time - (elapsedRealtime - markTime);

                    jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 223), t);
                }
            }

            // Two fields are removed before the event goes into the outgoing batch. When optLong
            // found no mark, a second removal of this kind has no effect.
            jsonObject.remove(Base64DecryptUtils.decrypt(new byte[]{}, 181));
            jsonObject.remove(Base64DecryptUtils.decrypt(new byte[]{}, 83));
        } catch (Throwable e) {
            e.printStackTrace();
            // On an exception the caller still gets the object as far as it was modified, or null
            // if the constructor itself failed.
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 134), HexDecryptUtils.decrypt(new byte[]{}, 50) + e);
        }
        return jsonObject;
    }

    /**
     * Decides whether a batch upload should wait, testing in order: an upload already running, no
     * network, server time not yet synced, device ids still missing near the start of the session,
     * and no database. Returns true at the first condition that holds.
     */
    public boolean shouldSkipUpload() {
        if (uploading == 1) {
            //防止重复请求
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 27), Base64DecryptUtils.decrypt(new byte[]{}, 88));
            return true;
        }
        if (!ConfigStore.getInstance().isNetworkAvailable(AnalyticsManager.getInstance().appContext)) {
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 82), HexDecryptUtils.decrypt(new byte[]{}, 75));
            return true;
        }

        //判断服务器时间是否校正，如果没有校正，那么初始化校正时间
        if (!TimeSync.getInstance().synced) {
            // Starts a time sync and skips this round, so the next uploadEvents call can go ahead
            // once TimeSync reports it is synced.
            TimeSync.getInstance().syncWithServers();
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 12), HexDecryptUtils.decrypt(new byte[]{}, 214));
            return true;
        }

        long now = System.currentTimeMillis();
        long startTime = SessionTimer.getInstance().startTime;
        // With no session start time recorded, the 60-second test below can never hold, because
        // now - 0 is far beyond 60000. Missing ids are therefore checked here on their own.
        if (startTime == 0 && (TextUtils.isEmpty(DeviceInfo.getDeviceInfo().getUniqueId()) || TextUtils.isEmpty(DeviceInfo.getDeviceInfo().getCustomId()))) {
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 144), Base64DecryptUtils.decrypt(new byte[]{}, 25) + startTime + Base64DecryptUtils.decrypt(new byte[]{}, 132));
            return true;
        }

        // During the first 60,000 ms after the session start, the upload waits while either device
        // id is empty. After that window it goes ahead even without ids.
        if (now - startTime <= 60000L && (TextUtils.isEmpty(DeviceInfo.getDeviceInfo().getUniqueId()) || TextUtils.isEmpty(DeviceInfo.getDeviceInfo().getCustomId()))) {
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{}, 64));
            return true;
        }

        //数据库未初始化
        if (dbHelper == null) {

            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 79), HexDecryptUtils.decrypt(new byte[]{}, 206));
            return true;
        }
        return false;
    }

    /**
     * Posts one event at once on the thread pool. It neither reads nor sets the uploading flag and
     * does not call shouldSkipUpload.
     */
    public void sendEvent(String name, Map<String, Object> map) {
        ThreadPoolManager.getInstance().execute2(new Runnable() {
            @Override
            public void run() {
                try {
                    // The base payload must already contain an array under the key read below,
                    // because getJSONArray throws when the key is missing and the event is then
                    // saved through the catch block.
                    JSONObject jsonObject = PayloadBuilder.getInstance().buildPayload();
                    jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 110), DeviceInfo.getDeviceInfo().getCustomId());
                    jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 102), DeviceInfo.getDeviceInfo().getUniqueId());
                    jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 65), TimeSync.getInstance().getNow().getTime());

                    jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{}, 84));

                    JSONArray jsonArray = jsonObject.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 97));
                    // The map becomes the only element of the array, so the request carries just
                    // this event.
                    jsonArray.put(new JSONObject(map));

                    String sb = jsonObject.toString();
                    LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 48) + sb);
                    byte[] bytes = ConfigStore.getInstance().compress(sb);
                    String storedAppKey = ConfigStore.getInstance().getStoredAppKey();

                    Response response = HttpClient.getInstance().sendRequest(storedAppKey, bytes);
                    String s = response.body().string();
                    LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 91), HexDecryptUtils.decrypt(new byte[]{}, 82) + storedAppKey + HexDecryptUtils.decrypt(new byte[]{}, 231) + s);
                    // The HTTP status is turned into a string and compared with a fixed value.
                    // Only when they match is the body parsed as JSON for the server's own result
                    // code.
                    if (HexDecryptUtils.decrypt(new byte[]{}, 141).equals("" + response.code())) {
                        JSONObject object = new JSONObject(s);
                        int code = object.optInt(HexDecryptUtils.decrypt(new byte[]{}, 108));
                        String msg = object.optString(HexDecryptUtils.decrypt(new byte[]{}, 194));
                        // Only a server code of 200 counts as delivered. Any other code, a
                        // different HTTP status or any exception stores the event under its name
                        // for a later batch upload.
                        if (code == 200) {
                            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 119), Base64DecryptUtils.decrypt(new byte[]{}, 231) + code + Base64DecryptUtils.decrypt(new byte[]{}, 66) + msg);
                        } else {
                            EventUploader.getInstance().saveRecord(name, new JSONObject(map).toString());
                            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 195), HexDecryptUtils.decrypt(new byte[]{}, 6) + code + Base64DecryptUtils.decrypt(new byte[]{}, 255) + msg);
                        }

                    } else {
                        EventUploader.getInstance().saveRecord(name, new JSONObject(map).toString());
                        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 160));
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                    EventUploader.getInstance().saveRecord(name, new JSONObject(map).toString());
                    LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 193), HexDecryptUtils.decrypt(new byte[]{}, 65) + e);
                }
            }
        });
    }

    /**
     * Stores values from a successful batch response. Each of the three string settings is written
     * only while its stored value is empty and the response value is not, so the first non-empty
     * value is kept and later responses do not replace it.
     */
    public void saveRemoteConfig(JSONObject jsonObject) {
        //保存服务端返回的配置
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 88));
        String firstKey = StringTable.keyE;
        if (TextUtils.isEmpty(MmkvStore.getString(firstKey, ""))) {
            String value = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 124));
            if (!TextUtils.isEmpty(value)) {
                MmkvStore.putString(firstKey, value);
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 218), HexDecryptUtils.decrypt(new byte[]{}, 100) + value);
            }
        }

        String secondKey = StringTable.keyD;
        if (TextUtils.isEmpty(MmkvStore.getString(secondKey, ""))) {
            String value = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 226));
            if (!TextUtils.isEmpty(value)) {
                MmkvStore.putString(secondKey, value);
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 205), HexDecryptUtils.decrypt(new byte[]{}, 39) + value);
            }
        }

        String thirdKey = StringTable.keyF;
        if (TextUtils.isEmpty(MmkvStore.getString(thirdKey, ""))) {
            String value = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 174));
            if (!TextUtils.isEmpty(value)) {
                MmkvStore.putString(thirdKey, value);
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 126), Base64DecryptUtils.decrypt(new byte[]{}, 116) + value);
            }
        }

        // Runs only while ConfigStore reports its flag as off, and only when the response carries
        // both values. It then stores an int of 1 and a boolean true around the saveAndTrack call
        // with a final argument of 0.
        if (!ConfigStore.getInstance().isFlagEnabled()) {
            String key = jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 11));
            String configId = jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 112));
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(configId)) {
                MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 73), 1);
                SdkManager.getSharedInstance().saveAndTrack(key, configId, 0);
                MmkvStore.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 183), true);
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{}, 80) + configId + HexDecryptUtils.decrypt(new byte[]{}, 7) + key);
            }
        }
    }

    /**
     * Removes rows by splicing the id list built in uploadEvents between two fixed SQL fragments.
     * Errors are logged and not passed on, so the caller goes on to send the batch either way.
     */
    public void deleteEvents(String id) {
        if (dbHelper == null) {
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 176), HexDecryptUtils.decrypt(new byte[]{}, 234));
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 239) + id + HexDecryptUtils.decrypt(new byte[]{}, 176));
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 91), Base64DecryptUtils.decrypt(new byte[]{}, 55) + id + Base64DecryptUtils.decrypt(new byte[]{}, 112));
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 23), e.getMessage());
        }
    }

    /**
     * Creates the helper only once; later calls are ignored, even with a different Context. The
     * schema version passed is 1.
     */
    public void initDb(Context context) {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context, HexDecryptUtils.decrypt(new byte[]{}, 61), null, 1);
        }
    }

    /**
     * Stores one event row with the name and JSON text as bound arguments. It only logs when the
     * database is missing or the insert fails, so the event is lost in those cases.
     */
    public void saveRecord(String name, String arg) {
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 92) + name);
        if (dbHelper == null) {
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 102));
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL(Base64DecryptUtils.decrypt(new byte[]{}, 84), new String[]{name, arg});
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 43), e.getMessage());
        }
    }

    /**
     * Writes a batch back row by row under one fixed name. An exception partway through stops the
     * loop, but rows already written stay in the database.
     */
    public void saveEvents(JSONArray jsonArray) {
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 117), HexDecryptUtils.decrypt(new byte[]{}, 49));
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                saveRecord(Base64DecryptUtils.decrypt(new byte[]{}, 156), jsonObject.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 215) + e);
        }
    }

    /**
     * Second and last attempt to post a batch that was already removed from the database. This
     * post uses getStoredIdOrDefault instead of the stored app key used in the first attempt.
     */
    public void onUploadResult(byte[] bytes, JSONArray jsonArray) {
        try {
            Response response = HttpClient.getInstance().sendRequest(ConfigStore.getInstance().getStoredIdOrDefault(), bytes);
            int statusCode = response.code();
            // Only the HTTP status decides success here, and the body is not parsed. Every path
            // clears the uploading flag, and every non-success path re-saves the batch.
            if (statusCode == 200) {
                uploading = 0;
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 21), HexDecryptUtils.decrypt(new byte[]{}, 99));
            } else {
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 184) + statusCode + Base64DecryptUtils.decrypt(new byte[]{}, 107) + response.body().string());
                uploading = 0;
                saveEvents(jsonArray);
            }
        } catch (Throwable e) {
            uploading = 0;
            saveEvents(jsonArray);
            e.printStackTrace();
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 52) + e);
        }
    }

    /**
     * synchronized, so two callers cannot both pass the uploading check before the flag is set.
     * The upload itself runs later on a pool thread, outside this lock.
     */
    public synchronized void uploadEvents() {
        if (shouldSkipUpload()) {
            return;
        }
        uploading = 1;
        //数据库数据上传
        ThreadPoolManager.getInstance().execute2(new Runnable() {
            @Override
            public void run() {

                StringBuffer ids = new StringBuffer();
                JSONArray unsent = null;
                // The row limit from getMaxRecords is appended to the query text, so one batch
                // holds at most that many stored events.
                Cursor cursor = getDbHelper(EventUploader.this).getWritableDatabase().rawQuery(Base64DecryptUtils.decrypt(new byte[]{}, 215) + ConfigStore.getInstance().getMaxRecords(), null);

                int count = cursor.getCount();
                // With no stored rows the flag is cleared right away and nothing is sent.
                if (count == 0) {
                    uploading = 0;
                    cursor.close();
                    LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 62));
                    return;
                }

                try {
                    JSONObject jsonObject = PayloadBuilder.getInstance().buildPayload();
                    jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 27), DeviceInfo.getDeviceInfo().getCustomId());
                    jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 69), DeviceInfo.getDeviceInfo().getUniqueId());
                    jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 19), TimeSync.getInstance().getNow().getTime());
                    // The batch also records how many rows the cursor returned.
                    jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 174), count);

                    JSONArray jsonArray = jsonObject.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 50));


//                数据库读取完成后删除
                    while (cursor.moveToNext()) {
                        int ik_id = cursor.getInt(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 21)));
                        String event = cursor.getString(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 156)));
                        jsonArray.put(parseEvent(event));
                        // Each id is followed by a separator. For ids 3 and 7 the buffer holds 3,
                        // separator, 7, separator, and the step below removes the final separator.
                        ids.append(ik_id + Base64DecryptUtils.decrypt(new byte[]{}, 18));
                    }
                    cursor.close();

                    if (ids.length() > 0) {
                        ids.deleteCharAt(ids.length() - 1);
                    }

                    // The rows are deleted before the post, so a crash during the request loses
                    // them. unsent is set only after this point, so a failure earlier leaves the
                    // rows in the database, and the catch block does not save them a second time.
                    deleteEvents(ids.toString());
                    unsent = jsonArray;


                    String sb = jsonObject.toString();

                    LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 239), HexDecryptUtils.decrypt(new byte[]{}, 149) + sb);
                    byte[] bytes = ConfigStore.getInstance().compress(sb);

                    String storedAppKey = ConfigStore.getInstance().getStoredAppKey();

                    Response response = HttpClient.getInstance().sendRequest(storedAppKey, bytes);
                    String s = response.body().string();

                    LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 94) + storedAppKey + Base64DecryptUtils.decrypt(new byte[]{}, 191) + s);

                    if (HexDecryptUtils.decrypt(new byte[]{}, 82).equals("" + response.code())) {
                        JSONObject object = new JSONObject(s);
                        int code = object.optInt(HexDecryptUtils.decrypt(new byte[]{}, 47));
                        String msg = object.optString(HexDecryptUtils.decrypt(new byte[]{}, 59));
                        // A server code of 200 ends the batch and passes the response to
                        // saveRemoteConfig. A different code, or an HTTP status other than the
                        // expected one, goes to onUploadResult for the retry.
                        if (code == 200) {
                            saveRemoteConfig(object);
                            uploading = 0;
                            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 89), Base64DecryptUtils.decrypt(new byte[]{}, 92) + code + Base64DecryptUtils.decrypt(new byte[]{}, 177) + msg);
                        } else {
                            //服务器处理失败，重新发送，失败则保存数据
                            onUploadResult(bytes, jsonArray);

                        }
                    } else {
                        //服务器处理失败，重新发送，失败则保存数据
                        onUploadResult(bytes, jsonArray);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Any exception clears the flag, closes the cursor and re-saves the batch only
                    // if the rows were already deleted.
                    uploading = 0;
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (unsent != null) {
                        saveEvents(unsent);
                    }
                    LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 240), Base64DecryptUtils.decrypt(new byte[]{}, 219) + e);
                }

            }
        });

    }


    /**
     * Returns the single value in the first column of the first result row, or -1 when anything
     * fails. With dbHelper still null, the resulting NullPointerException is caught and also gives
     * -1.
     */
    public synchronized int getEventCount() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            cursor = db.rawQuery(Base64DecryptUtils.decrypt(new byte[]{}, 180), null);
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            return count;
        } catch (Throwable e) {
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 108), HexDecryptUtils.decrypt(new byte[]{}, 12) + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }


}
