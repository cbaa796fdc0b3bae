package app.download.worker;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.download.db.NotificationHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the file of one DownloadManager2 task, shows its progress in a notification and posts each step to
 * the manager as a DownloadEvent (EventBus).
 */
public class DownloadWorker extends Worker {
    public static final int STATE_STARTED = 1;
    public static final int STATE_PROGRESS = 2;
    public static final int STATE_FINISHED = 3;
    public static final int STATE_FAILED = -1;

    public DownloadWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        // the input keys that DownloadManager2.enqueueDownload writes
        Data input = getInputData();
        String url = input.getString(Base64DecryptUtils.decrypt(new byte[]{}, 71));
        String path = input.getString(HexDecryptUtils.decrypt(new byte[]{}, 80));
        long taskId = input.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 244), 0L);
        boolean resumable = input.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 255), false);
        int retryCount = input.getInt(HexDecryptUtils.decrypt(new byte[]{}, 177), 0);
        String fileName = input.getString(HexDecryptUtils.decrypt(new byte[]{}, 166));
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            EventBus.getDefault().post(new DownloadEvent(taskId, STATE_FAILED, -1, url));
            return Result.failure();
        }
        File file = new File(path, TextUtils.isEmpty(fileName) ? String.valueOf(taskId) : fileName);
        NotificationHelper notifications = NotificationHelper.getInstance(getApplicationContext());
        notifications.showNotification(file.getName(), url, url, retryCount, 2);
        EventBus.getDefault().post(new DownloadEvent(taskId, STATE_STARTED, url));
        HttpURLConnection conn = null;
        try {
            long done = resumable && file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                return fail(notifications, taskId, url, code, conn.getResponseMessage());
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            long total = conn.getContentLength() + (append ? done : 0);
            if (!append) {
                done = 0;
            }
            int lastPercent = -1;
            file.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (isStopped()) {
                        return Result.failure();
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        notifications.updateProgress(percent, url);
                        EventBus.getDefault().post(new DownloadEvent(taskId, STATE_PROGRESS, percent, (int) total));
                    }
                }
            }
            notifications.showDownloadComplete(file, url);
            EventBus.getDefault().post(new DownloadEvent(taskId, STATE_FINISHED, 0, file.getPath()));
            return Result.success();
        } catch (Exception e) {
            return fail(notifications, taskId, url, -1, e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public final Result fail(NotificationHelper notifications, long taskId, String url, int code, String message) {
        notifications.cancelNotification(url);
        EventBus.getDefault().post(new DownloadEvent(taskId, STATE_FAILED, code, message));
        return Result.failure();
    }
}
