/*
 * Uploads locally stored events to a server in batches and deletes them once the server accepts
 * them. A lazily created singleton starts a background thread whose RetryHandler receives requests
 * from dispatch. uploadBatch repeatedly reads a batch for a request code from EventDatabase.
 * sendPayload serializes each batch to JSON, gzips and encrypts it, then posts it with HttpClient.
 * handleResponse reads the server status, and rows are deleted only after that status reports
 * success.
 */
package com.xiaomi.onetrack.database2;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.SecretKeyUtils;
import com.xiaomi.onetrack.config.Base64Codec;
import com.xiaomi.onetrack.config.ConfigLoader;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.storage.ResponseStore;
import com.xiaomi.onetrack.util.EncodeUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventUploader {

    public static final String KEY_PRIMARY = null;
    public static final String KEY_SECONDARY = null;
    public static final String KEY_TERTIARY = null;
    private static final String KEY_QUATERNARY = null;
    private static final String KEY_QUINARY = null;
    private static final String KEY_SENARY = null;

    /**
     * The JVM initializes INSTANCE only when this holder class is first used, so the worker thread
     * starts on the first getInstance call, and class initialization makes that creation happen
     * once across threads.
     */
    public static class InstanceHolder {

        private static final EventUploader INSTANCE = new EventUploader();

        private InstanceHolder() {
        }

        public static EventUploader getInstance() {
            return INSTANCE;
        }
    }

    public static EventUploader getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * start must come before getLooper, which waits until the new thread's looper exists; the
     * handler then processes messages on that thread instead of the caller's.
     */
    private void initWorker() {
        HandlerThread handlerThread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 7));
        handlerThread.start();
        workerHandler = new RetryHandler(handlerThread.getLooper());
    }

    private EventUploader() {
        initWorker();
    }


    /**
     * Synchronized so that concurrent callers hand their requests to the handler one at a time;
     * when no handler exists the request is only logged and dropped.
     */
    public synchronized void dispatch(final int code, final boolean forceWakeLock) {
        if (workerHandler != null) {
            workerHandler.scheduleMessage(code, forceWakeLock);
        } else {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 6), Base64DecryptUtils.decrypt(new byte[]{}, 155));
        }
    }

    /**
     * Returns true only when the body parses and its status is 0, in which case the whole JSON is
     * saved. optInt yields 0 for a missing key, so a body of {} also counts as success. Status -3
     * triggers a config fetch but still returns false, so the caller keeps the rows.
     */
    private boolean handleResponse(String responseDataStr) {

        boolean success = false;
        try {
            JSONObject resultJson = new JSONObject(responseDataStr);
            int status = resultJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 20));
            if (status == 0) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 82), HexDecryptUtils.decrypt(new byte[]{}, 56));
                ResponseStore.save(resultJson);
                success = true;
            } else if (status == -3) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 253), HexDecryptUtils.decrypt(new byte[]{}, 245));
                ConfigLoader.getInstance().fetchConfig();
            } else {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 27), Base64DecryptUtils.decrypt(new byte[]{}, 49) + status);
            }
        } catch (Exception ex) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 227), HexDecryptUtils.decrypt(new byte[]{}, 64), ex);
        }
        return success;
    }


    /**
     * Returns false only when a send fails; an empty query result, a finished last batch or a
     * failed delete all return true.
     */
    public boolean uploadBatch(final int requestCode) {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 153));
        boolean hasMore;
        do {
            QueryResult queryResult = EventDatabase.getInstance().queryRecords(requestCode);
            if (queryResult == null) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 234) + requestCode);
                return true;
            }

            final ArrayList<Long> rowIds = queryResult.rowIds;
            final boolean sendSuccess = sendPayload(queryResult.events);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 103), Base64DecryptUtils.decrypt(new byte[]{}, 190) + sendSuccess);
            // Rows are deleted only after a successful send, so a failed batch stays stored for a
            // later attempt.
            if (!sendSuccess) {
                return false;
            }

            int deletedCount = EventDatabase.getInstance().deleteRecords(rowIds);
            // If nothing was deleted, the next query would return the same rows and resend them,
            // so the loop stops here; the new Throwable records a stack trace in the log.
            if (deletedCount == 0) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 160), Base64DecryptUtils.decrypt(new byte[]{}, 182), new Throwable());
                return true;
            }
            hasMore = !queryResult.isLastBatch;
        } while (hasMore);

        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 115), Base64DecryptUtils.decrypt(new byte[]{}, 195) + requestCode);
        return true;
    }


    /**
     * A null or empty response gives false. If gzip fails it returns null, encrypt passes that
     * null on, and encrypted.length then throws a NullPointerException that the catch turns into
     * false.
     */
    private boolean sendPayload(JSONArray events) {
        try {
            final String configUrl = ServerConfig.getInstance().getUploadUrl();
            final String rawPayload = events.toString();
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 121) + rawPayload);
            // The payload is gzipped, then encrypted before it is posted
            final byte[] compressed = gzip(rawPayload);
            final byte[] encrypted = encrypt(compressed);
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 255) + rawPayload.length() + HexDecryptUtils.decrypt(new byte[]{}, 115) + encrypted.length);

            final String responseStr = HttpClient.post(configUrl, encrypted);
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{(byte) (-12 + 256), (byte) (-124 + 256), (byte) (-24 + 256), (byte) (-121 + 256), (byte) (-26 + 256), (byte) (-126 + 256), (byte) (-25 + 256), (byte) (-107 + 256), (byte) (-48 + 256), (byte) (-66 + 256), (byte) (-39 + 256), (byte) (-80 + 256), (byte) (-34 + 256), (byte) (-69 + 256)}, 161), HexDecryptUtils.decrypt(new byte[]{}, 175) + responseStr);
            if (!TextUtils.isEmpty(responseStr)) {
                return handleResponse(responseStr);
            }
        } catch (Exception ex) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 82), HexDecryptUtils.decrypt(new byte[]{}, 139), ex);
        }
        return false;
    }


    /**
     * The buffer's initial capacity is the raw byte length. finish must run before toByteArray so
     * the gzip trailer is written. Closing in finally happens after the array has already been
     * taken, and any failure returns null.
     */
    private static byte[] gzip(String payload) {
        ByteArrayOutputStream bos = null;
        GZIPOutputStream gzip = null;
        try {
            bos = new ByteArrayOutputStream(payload.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 119)).length);
            gzip = new GZIPOutputStream(bos);
            gzip.write(payload.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 72)));
            gzip.finish();
            return bos.toByteArray();
        } catch (Exception ex) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 77), Base64DecryptUtils.decrypt(new byte[]{}, 36) + ex.toString());
            return null;
        } finally {
            EncodeUtils.closeQuietly(bos);
            EncodeUtils.closeQuietly(gzip);
        }
    }

    /**
     * The key seed is the Base64-decoded first entry of the configured hosts; an empty hosts array
     * throws here, and sendPayload catches that.
     */
    private byte[] encrypt(byte[] data) {
        if (data == null) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 41));
            return null;
        }

        byte[] seed = Base64Codec.decode(ConfigLoader.getInstance().getHosts()[0]);
        return SecretKeyUtils.encryptBytes(data, seed);
    }

    /**
     * Assigned once in the constructor through initWorker, and read by dispatch.
     */
    private RetryHandler workerHandler;
}
