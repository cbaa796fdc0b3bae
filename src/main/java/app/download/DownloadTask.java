package app.download;

import android.content.Context;

import app.ad.device.DeviceInfo;
import app.core.util.FileDirUtils;
import app.core.util.Md5Utils;
import app.core.util.ThreadPools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one advertised app's APK into the app's external files folder and reports to its listener, whose
 * callbacks carry these events (see AdInteractionHandler): onInstallComplete = download started,
 * onInstallState = progress in percent, onInstallFailure = download finished (with the file path),
 * onInstallError = download failed (with the HTTP code, or -1).
 */
public class DownloadTask {

    // lastStatus once the file is downloaded
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    public final Context context;
    public InstallListener listener;
    public volatile boolean isDownloading;
    public volatile int lastStatus;
    public String filePath;
    public String packageName;

    public DownloadTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(InstallListener listener) {
        this.listener = listener;
    }

    public void download(final String url, String packageName) {
        if (isDownloading || url == null) {
            return;
        }
        this.isDownloading = true;
        this.packageName = packageName;
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                fetch(url);
            }
        });
    }

    public void fetch(String url) {
        File file = new File(FileDirUtils.getExternalDir(context), Md5Utils.md5String(url) + ".apk");
        HttpURLConnection conn = null;
        try {
            if (listener != null) {
                listener.onInstallComplete(this);
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                fail(code);
                return;
            }
            long total = conn.getContentLength();
            long done = 0;
            int lastPercent = -1;
            file.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent && listener != null) {
                        lastPercent = percent;
                        listener.onInstallState(this, percent);
                    }
                }
            }
            filePath = file.getAbsolutePath();
            lastStatus = STATUS_SUCCESSFUL;
            isDownloading = false;
            if (listener != null) {
                listener.onInstallFailure(this, filePath);
            }
        } catch (Exception e) {
            fail(-1);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public final void fail(int code) {
        lastStatus = STATUS_FAILED;
        isDownloading = false;
        if (listener != null) {
            listener.onInstallError(this, code);
        }
    }

    // Asks the system to install the downloaded APK.
    public void openFile() {
        if (filePath != null) {
            DeviceInfo.installApk(context, filePath);
        }
    }
}
