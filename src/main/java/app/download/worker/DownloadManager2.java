/*
 * Keeps one shared manager that turns DownloadRequest objects into WorkManager jobs run by
 * DownloadWorker, and tracks requests and callbacks by task id and per-url flags by url. addTask
 * records the flags, fills in a missing file name and calls enqueueDownload. That method builds
 * the output path, derives the task id from a hash of the url, stores the request and enqueues
 * unique work tagged with that id. Events for a task arrive on the main thread and go to the
 * callback set with registerCallback. cancelTask and cancelTaskById cancel the tagged work and
 * drop the stored state.
 */
package app.download.worker;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.download.db.NotificationHelper;
import ads.banner.tracking.LogUtils;
import ads.banner.tracking.PrefsHelper;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Download manager
 */
public class DownloadManager2 {

    /**
     * The context given to the first getInstance call, used afterwards for WorkManager,
     * NotificationHelper and the cache directory.
     */
    public Context appContext;

    public static DownloadManager2 instance = null;

    // Download requests by task id
    public HashMap<Long, DownloadRequest> tasks;

    // Wi-Fi-only flag per url
    public HashMap<String, Boolean> keepFlags;

    // Resumable flag per url
    public HashMap<String, Boolean> resumeFlags;

    // Download callbacks by task id
    public HashMap<Long, DownloadCallback> callbacks;

    /**
     * Registering with the default EventBus is what routes posted DownloadEvent objects into
     * onMessageEvent.
     */
    public DownloadManager2(Context context) {
        appContext = context;
        tasks = new HashMap<>();
        keepFlags = new HashMap<>();
        resumeFlags = new HashMap<>();
        callbacks = new HashMap<>();
        // Register EventBus
        EventBus.getDefault().register(this);
    }

    /**
     * Only the first call builds the manager, so later calls ignore their context argument.
     */
    public static DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager2(context);
        }

        return instance;
    }

    /**
     * Cache directory used when the request gives no target path
     */
    public final String getCacheDirectory(@NonNull Context context) {
        // getExternalCacheDir returns null when shared storage is unavailable, so the app's
        // internal cache directory is used then.
        File externalCacheDir = context.getExternalCacheDir();
        String cacheDir = externalCacheDir == null ? context.getCacheDir().getPath() : externalCacheDir.getPath();
        return new StringBuilder(cacheDir).append(Base64DecryptUtils.decrypt(new byte[]{}, 34)).toString();
    }

    /**
     * Cancels the download task of the given url and clears its state
     */
    public void cancelTask(String url) {
        try {
            // Stays 0 when no stored request has this url, so the cancel and removals below then
            // target tag "0" and key 0.
            long taskId = 0;
            if (tasks != null) {
                // Linear scan of all stored requests; the first one whose url equals the argument
                // decides the task id.
                for (long id : tasks.keySet() ) {
                    DownloadRequest request = tasks.get(id);
                    String tmp = DownloadRequest.getUrl(request);
                    if (!TextUtils.isEmpty(tmp) && url.equals(tmp)) {
                        taskId = id;

                        break;
                    }
                }
            }
            // If this is resume download, clear notification
            if (resumeFlags != null && resumeFlags.containsKey(url) && resumeFlags.get(url)) {
                NotificationHelper.getInstance(appContext).cancelNotification(url);
            }
            // Work is found by the decimal task id string, the same tag enqueueDownload adds to
            // each request.
            WorkManager.getInstance(appContext).cancelAllWorkByTag(String.valueOf(taskId));

            // Clear information of tasksId
            if (callbacks != null && callbacks.containsKey(taskId)) {
                callbacks.remove(taskId);
            }
            if (tasks != null && tasks.containsKey(taskId)) {
                tasks.remove(taskId);
            }
            // The per-url flags are cleared even when no task matched the url.
            if (keepFlags != null && keepFlags.containsKey(url)) {
                keepFlags.remove(url);
            }
            if (resumeFlags != null && resumeFlags.containsKey(url)) {
                resumeFlags.remove(url);
            }
        } catch (IllegalArgumentException ignore) {

        }
    }

    /**
     * Cancels the work of a task and removes its callback
     * @param taskId task identifier
     */
    public final void cancelTaskById(long taskId) {
        // Unlike cancelTask, this leaves the tasks entry and the per-url flags in place;
        // enqueueDownload relies on this and overwrites the request right after calling it.
        WorkManager.getInstance(appContext).cancelAllWorkByTag(String.valueOf(taskId));

        // Clear information of tasksId
        if (callbacks != null && callbacks.containsKey(taskId)) {
            callbacks.remove(taskId);
        }
    }

    /**
     * Adds a download task to queue, prepares for downloading
     * @param request DownloadRequest
     * @return Task identifier
     */
    public long addTask(DownloadRequest request) {
        // A null request enqueues nothing and returns 0.
        long taskId = 0;
        if (request != null) {
            String url = DownloadRequest.getUrl(request);
            boolean isWifiOnly = DownloadRequest.getWifiOnly(request);
            // Both flags are keyed by url, so a second request for the same url overwrites the
            // first one's values.
            keepFlags.put(url, isWifiOnly);
            boolean isResume = DownloadRequest.getResumable(request);
            resumeFlags.put(url, isResume);
            String filename = DownloadRequest.getFileName(request);
            // A missing name is replaced by the current time in milliseconds as a decimal string,
            // and written back into the request so the worker receives it.
            if (TextUtils.isEmpty(filename)) {
                filename = String.valueOf(System.currentTimeMillis());
                request.setFileName(filename);
            }
            taskId = enqueueDownload(request);
        }

        return taskId;
    }

    /**
     * Give the download task to worker, wait for schedule to fetch
     * @param request DownloadRequest
     * @return Task identifier
     */
    public final long enqueueDownload(DownloadRequest request) {
        // The checksum field is used as the parent path of the output location below; when it is
        // empty, the cache directory is used instead.
        String fileName = DownloadRequest.getFileName(request);
        String checksum = DownloadRequest.getChecksum(request);
        String url = DownloadRequest.getUrl(request);
        String filename = "";
        // A name is taken from the url only if it contains the decrypted marker; otherwise
        // filename stays "" and the path below is the base directory itself.
        if (url.indexOf(Base64DecryptUtils.decrypt(new byte[]{}, 9)) != -1) {
            filename = url.substring(url.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 156)) + 1);
        }
        if (filename.contains(Base64DecryptUtils.decrypt(new byte[]{}, 242))) {
            // replaceAll treats its first argument as a regular expression and deletes every match
            // from the derived name.
            filename = filename.replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 47), "");
        }
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 22), Base64DecryptUtils.decrypt(new byte[]{}, 106) + filename);
        File directory;
        if (!TextUtils.isEmpty(checksum)) {
            directory = new File(checksum, filename);
        } else {
            directory = new File(getCacheDirectory(appContext), filename);
        }
        // mkdirs creates the whole path, including the url-derived last segment, as directories.
        if (!directory.exists()) {
            directory.mkdirs();
        }

        // Masking with ~0L keeps every bit, so the int cast alone decides the id: only the low 32
        // bits survive and are sign-extended back to long. For example, a hash of 0x1_0000_0005
        // gives 5. The same url always yields the same id.
        long taskId = (int)(NotificationHelper.getInstance(appContext).computeHash(url.getBytes()) & ~0L);
        // Re-adding a url cancels its earlier work and drops its callback, so a callback must be
        // registered after addTask returns its id.
        if (tasks.containsKey(taskId)) {
            cancelTaskById(taskId);
        }
        tasks.put(taskId, request);
        // Data transfer to worker
        Data input = new Data.Builder()
                .putString(Base64DecryptUtils.decrypt(new byte[]{}, 71), url)
                .putString(HexDecryptUtils.decrypt(new byte[]{}, 80), directory.getPath())
                .putLong(Base64DecryptUtils.decrypt(new byte[]{}, 244), taskId)
                .putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 255), DownloadRequest.getResumable(request))
                .putInt(HexDecryptUtils.decrypt(new byte[]{}, 177), DownloadRequest.getRetryCount(request))
                .putInt(HexDecryptUtils.decrypt(new byte[]{}, 207), DownloadRequest.getPriority(request))
                .putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 76), DownloadRequest.getWifiOnly(request))
                .putString(HexDecryptUtils.decrypt(new byte[]{}, 166), fileName)
                .putString(HexDecryptUtils.decrypt(new byte[]{}, 211), DownloadRequest.getDirectory(request))
                .build();
        OneTimeWorkRequest downloadRequest = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(String.valueOf(taskId))
                .setInputData(input)
                .build();

        // The unique name is the task id; under KEEP, an unfinished work with that name stays and
        // this request is dropped.
        WorkManager.getInstance(appContext).enqueueUniqueWork(String.valueOf(taskId), ExistingWorkPolicy.KEEP, downloadRequest);

        // Only the most recently enqueued task id is kept in preferences, as a string.
        PrefsHelper.setString(Base64DecryptUtils.decrypt(new byte[]{}, 45), HexDecryptUtils.decrypt(new byte[]{}, 15), String.valueOf(taskId));

        return taskId;
    }

    /**
     * Set task callback
     * @param taskId Task identifier
     * @param callback Callback
     */
    public void registerCallback(long taskId, DownloadCallback callback) {
        // Replaces any callback already set for this id.
        callbacks.put(taskId, callback);
    }

    /**
     * Delivers a download event to the callback registered for its task
     * @param msgEvent DownloadEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadEvent msgEvent) {
        // ThreadMode.MAIN makes delivery run on the main thread; events whose task has no callback
        // are dropped.
        if (msgEvent != null) {
            DownloadCallback callback = callbacks.get(msgEvent.getTaskId());
            // MainThread
            if (callback != null) {
                callback.onEvent(msgEvent);
            }
        }
    }

    /**
     * Chainable request settings that enqueueDownload copies into the worker's input data.
     */
    public static class DownloadRequest {
        /**
         * No setter changes checksum; while it stays "", downloads go under the cache directory.
         */
        public String checksum = "";
        public String url;
        public String fileName;
        /**
         * Passed to the worker unchanged; it plays no part in building the local path here.
         */
        public String directory = "";
        /**
         * retryCount and priority both default to 1 and are handed to the worker unchanged.
         */
        public int retryCount = 1;
        public int priority = 1;
        public boolean resumable;
        public boolean wifiOnly;

        public DownloadRequest(String url) {
            this.url = url;
        }

        public DownloadRequest setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        public DownloadRequest setWifiOnly(boolean wifiOnly) {
            this.wifiOnly = wifiOnly;
            return this;
        }

        public DownloadRequest setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public DownloadRequest setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public DownloadRequest setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public DownloadRequest setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public static int getRetryCount(DownloadRequest instance) {
            return instance.retryCount;
        }

        public static String getChecksum(DownloadRequest instance) {
            return instance.checksum;
        }

        public static String getDirectory(DownloadRequest instance) {
            return instance.directory;
        }

        public static String getUrl(DownloadRequest instance) {
            return instance.url;
        }

        public static int getPriority(DownloadRequest instance) {
            return instance.priority;
        }

        public static boolean getResumable(DownloadRequest instance) {
            return instance.resumable;
        }

        public static boolean getWifiOnly(DownloadRequest instance) {
            return instance.wifiOnly;
        }

        public static String getFileName(DownloadRequest instance) {
            return instance.fileName;
        }
    }

    /**
     * Called on the main thread with each event for the task id it was registered under.
     */
    public interface DownloadCallback {
        void onEvent(DownloadEvent msgEvent);
    }
}
