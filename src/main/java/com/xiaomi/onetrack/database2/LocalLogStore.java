/*
 * Keeps a small local log in the app's files directory. Each entry is a tag and message packed
 * into JSON, encrypted with EventDatabase.encrypt, Base64-encoded and appended as one line to a
 * file named from the current formatted time. readLogs turns that file back into JSON objects, and
 * deleteOldLogs removes files afterwards. The volatile flags writable and uploading gate
 * uploadLogs. The synchronized static methods share the class lock, so appends, reads, deletions
 * and upload starts do not overlap.
 */
package com.xiaomi.onetrack.database2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import com.xiaomi.onetrack.api.LogCallback;
import com.xiaomi.onetrack.config.Base64Codec;
import com.xiaomi.onetrack.tracking.AppContextHolder;
import com.xiaomi.onetrack.util.EncodeUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LocalLogStore {
    private static String fileNameFormat = HexDecryptUtils.decrypt(new byte[]{}, 158);
    /**
     * SimpleDateFormat is not thread-safe, but each use below is inside a synchronized static
     * method, so access is serialized.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[]{}, 165));
    private static boolean enabled = false;
    /**
     * Set true after a successful append or a non-empty read, and false when the log directory is
     * missing or deleteOldLogs leaves it empty.
     */
    private static volatile boolean writable = true;
    private static volatile boolean uploading = false;
    private static final String archiveSuffix = HexDecryptUtils.decrypt(new byte[]{}, 245);
    private static final String tempSuffix = HexDecryptUtils.decrypt(new byte[]{}, 47);
    public static final long STATE_NONE = 0;
    public static final long STATE_PENDING = 1;
    public static final long STATE_SENT = 2;

    public static final String LOG_FILE_PREFIX = HexDecryptUtils.decrypt(new byte[]{}, 158);
    public static final String LOG_KEY_PREFIX = HexDecryptUtils.decrypt(new byte[]{}, 73);


    public static boolean isEnabled() {
        return LocalLogStore.enabled;
    }

    public static void writeLog(String tag, String log) {
        appendRecord(tag, log);
    }

    private synchronized static void appendRecord(String tag, String log) {
        String currentDateTime = dateFormat.format(new Date());
        // readLogs and deleteOldLogs build the name the same way, so all three target one file
        // while the formatted time stays unchanged.
        String logFileName = String.format(fileNameFormat, currentDateTime);
        File logFile = new File(getLogDir(), logFileName);
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            if (!logFile.exists()) {
                // Missing parent directories are created first, because createNewFile throws an
                // IOException when the parent does not exist.
                if (logFile.getParentFile().exists()) {
                    logFile.createNewFile();
                } else {
                    new File(logFile.getParentFile().getAbsolutePath()).mkdirs();
                    logFile.createNewFile();
                }
            }
            // 加密
            JSONObject jo = new JSONObject();
            jo.put(HexDecryptUtils.decrypt(new byte[]{}, 94), tag);
            jo.put(HexDecryptUtils.decrypt(new byte[]{}, 252), log);
            // Each entry is encrypted and Base64-encoded onto its own line, so readLogs can decode
            // it line by line. A failure anywhere is logged and the entry is dropped.
            byte[] encrypted = EventDatabase.encrypt(jo.toString());

            fileWriter = new FileWriter(logFile, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(Base64Codec.encode(encrypted));
            bufferedWriter.newLine();
            writable = true;
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 127), HexDecryptUtils.decrypt(new byte[]{}, 8) + e.toString());
            e.printStackTrace();
        } finally {
            EncodeUtils.closeQuietly(bufferedWriter);
            EncodeUtils.closeQuietly(fileWriter);
        }
    }

    public static boolean setUploading(boolean f) {
        uploading = f;
        return f;
    }

    private static String getLogDir() {
        return AppContextHolder.getContext().getFilesDir().getAbsolutePath() + File.separator + Base64DecryptUtils.decrypt(new byte[]{}, 107);
    }

    public static void setEnabled(boolean flag) {
        LocalLogStore.enabled = flag;
    }

    public static boolean isAllowed() {
        return !new File(AppContextHolder.getContext().getFilesDir(), HexDecryptUtils.decrypt(new byte[]{}, 117)).exists();
    }

    public static boolean isUploadReady() {
        return !uploading && writable;
    }

    public static void writeLogAsync(String tag, String message) {
        TaskExecutor.execute(new LogWriteTask(tag, message));
    }

    /**
     * Returns silently when an upload is already running, when writable is false, when the
     * callback is null, or when the flag file exists. Otherwise it sets uploading before queuing
     * LogCallbackTask, so a second call made before the task finishes is rejected.
     */
    public synchronized static void uploadLogs(LogCallback callback) {
        if (!isUploadReady()) {
            return;
        }
        if (callback == null) {
            return;
        }
        if (!isAllowed()) {
            return;
        }
        uploading = true;
        TaskExecutor.execute(new LogCallbackTask(callback));
    }

    public static void setFlagFile(boolean enable) {
        // After a successful call exactly one of the two files exists. Enabling creates the first
        // and removes the second, and disabling does the reverse.
        File flagFile = new File(AppContextHolder.getContext().getFilesDir(), HexDecryptUtils.decrypt(new byte[]{}, 251));
        File flagFileLocal = new File(AppContextHolder.getContext().getFilesDir(), Base64DecryptUtils.decrypt(new byte[]{}, 39));
        try {
            if (enable) {
                flagFile.createNewFile();
                if (flagFileLocal.exists()) {
                    flagFileLocal.delete();
                }
            } else {
                flagFileLocal.createNewFile();
                if (flagFile.exists()) {
                    flagFile.delete();
                }
            }
        } catch (IOException e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 241), Base64DecryptUtils.decrypt(new byte[]{}, 217) + enable + Base64DecryptUtils.decrypt(new byte[]{}, 226), e);
        }
    }

    /**
     * With all set to true, every regular file in the log directory is deleted. With false, the
     * file whose name matches the current one, ignoring case, is kept. Subdirectories are not
     * removed and still count in the emptiness check below.
     */
    public synchronized static void deleteOldLogs(boolean all) {
        try {
            File logDir = new File(getLogDir());
            if (!logDir.exists() || !logDir.isDirectory()) {
                writable = false;
                return;
            }
            String currentTimestamp = dateFormat.format(new Date());
            String currentFileName = String.format(fileNameFormat, currentTimestamp);
            File[] logFiles = logDir.listFiles();
            for (int i = 0; i < logFiles.length; i++) {
                if (logFiles[i].isFile() && (all || !logFiles[i].getName().equalsIgnoreCase(currentFileName))) {
                    logFiles[i].delete();
                }
            }
            if (logDir.listFiles().length == 0) {
                writable = false;
            }
        } catch (Exception e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 6), HexDecryptUtils.decrypt(new byte[]{}, 79) + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the current file does not exist, and otherwise the decoded entries. A line
     * that fails to decode ends the reading, but entries read before it are kept.
     */
    public synchronized static List<JSONObject> readLogs() {
        String currentDateTime = dateFormat.format(new Date());
        String logFileName = String.format(fileNameFormat, currentDateTime);
        File logFile = new File(getLogDir(), logFileName);
        if (!logFile.exists()) {
            return null;
        }
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        List<JSONObject> result = new ArrayList<>();
        try {
            fileReader = new FileReader(logFile);
            bufferedReader = new BufferedReader(fileReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // 解密
                byte[] decryptedByte = Base64Codec.decode(line);
                String decryptedLog = EventDatabase.decrypt(decryptedByte);
                result.add(new JSONObject(decryptedLog));
            }

        } catch (Exception e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 21), Base64DecryptUtils.decrypt(new byte[]{}, 149) + e.toString());
            e.printStackTrace();
        } finally {
            EncodeUtils.closeQuietly(bufferedReader);
            EncodeUtils.closeQuietly(fileReader);
        }
        // Only the newest 100 entries are returned. With 150 lines, subList(50, 150) keeps the
        // last 100 as a view of the full list.
        if (result.size() > 100) {
            result = result.subList(result.size() - 100, result.size());
        }
        if (result.size() > 0) {
            writable = true;
        }
        return result;
    }
}
