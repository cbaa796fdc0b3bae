/*
 * Downloads a URL to a local file path on a fixed pool of four worker threads and reports the
 * outcome through the notify methods inherited from DownloadTask. start filters each request by
 * the shared downloading set, an optional network check and a non-empty destination, then records
 * the URL and hands a DownloadJob to the pool. Each job issues the HTTP request, streams a
 * successful body to the destination, and reports success through notifyResult or failure through
 * notifyDownloadFailed with code -1.
 */
package app.download.cache;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.core.util.AppLogger;
import app.core.util.TimeUtils;
import app.io.StreamUtils;
import app.net.util.NetworkUtils;
import app.download.api.CacheResponse;
import app.download.api.HttpUrlConnector;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloader extends DownloadTask {
    /**
     * Request timeout handed to HttpUrlConnector, three times TimeUtils.oneMinuteMs.
     */
    public static final int TIMEOUT_MS = TimeUtils.oneMinuteMs * 3;
    private Context context;
    /**
     * Caps concurrent downloads at four; further jobs wait in the pool's queue until a worker
     * frees up.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * URLs queued or in flight, shared between start on the caller's thread and jobs on pool
     * threads, hence the synchronized wrapper; it stops the same URL being queued twice while an
     * earlier run is pending.
     */
    private Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());

    public FileDownloader(Context context) {
        // The application context is kept rather than the caller's, so queued jobs do not hold on
        // to a shorter-lived context.
        this.context = context.getApplicationContext();
    }

    @Override
    public void start(String url, String destination, boolean downloadSilent, boolean needNetwork) {
        // Skip URLs already queued; when needNetwork is set, only start with a connection
        if (!downloading.contains(url)) {
            if (!needNetwork || NetworkUtils.isNetworkAvailable(context)) {
                // A null or empty destination drops the request without recording the URL or
                // reporting anything.
                if (!TextUtils.isEmpty(destination)) {
                    // The URL is recorded before the job is queued, so a repeated start during the
                    // run is ignored.
                    downloading.add(url);
                    executor.execute(new DownloadJob(url, destination, downloadSilent));
                }
            }
        }
    }

    /**
     * One download of url into destination; downloadSilent is only passed through to notifyResult.
     */
    public class DownloadJob implements Runnable {
        private String url;
        private String destination;
        private boolean downloadSilent;

        public DownloadJob(String url, String destination, boolean downloadSilent) {
            this.url = url;
            this.destination = destination;
            this.downloadSilent = downloadSilent;
        }

        public void run() {
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            // The request runs on the pool thread; a null response and an unsuccessful one both go
            // to the else branch.
            CacheResponse response = new HttpUrlConnector().executeRequest(HttpRequest.a(url), TIMEOUT_MS);
            if (response != null && response.isSuccessful()) {
                inputStream = response.getStream();
                if (inputStream != null) {
                    try {
                        // From API 26 on, java.nio.file is available and REPLACE_EXISTING
                        // overwrites a file already at destination; older versions use a manual
                        // loop, where FileOutputStream truncates an existing file.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Files.copy(inputStream, Paths.get(destination), StandardCopyOption.REPLACE_EXISTING);
                        } else {
                            byte[] buffer = new byte[8 * 1024];
                            int length;
                            fileOutputStream = new FileOutputStream(destination);
                            // Each read fills at most the first 1024 bytes of the buffer; the loop
                            // ends when read returns -1 at end of stream.
                            while ((length = inputStream.read(buffer, 0, 1024)) != -1 ) {
                                fileOutputStream.write(buffer, 0, length);
                            }
                        }
                    } catch (Exception e) {
                        // Any copy failure, such as an unwritable destination, is logged with the
                        // exception message and the URL and reported as failure with code -1; the
                        // return skips notifyResult while finally still runs.
                        byte[] bArr2 = new byte[0];
                        StringBuilder sb = new StringBuilder(Base64DecryptUtils.decrypt(bArr2, 88));
                        sb.append(e.getMessage());
                        byte[] bArr3 = new byte[0];
                        sb.append(HexDecryptUtils.decrypt(bArr3, 66));
                        sb.append(url);
                        byte[] bArr4 = new byte[0];
                        AppLogger.printError(Base64DecryptUtils.decrypt(bArr4, 202), sb.toString());

                        notifyDownloadFailed(url, -1);
                        return;
                    } finally {
                        // Runs on success and failure alike, so both streams are closed and the
                        // URL leaves downloading before any result is reported.
                        StreamUtils.closeQuietly(fileOutputStream);
                        StreamUtils.closeQuietly(inputStream);
                        if (downloading != null && !downloading.isEmpty()) {
                            downloading.remove(url);
                        }
                    }
                }
                // Reached after a successful copy, and also when the successful response had no
                // stream.
                notifyResult(url, downloadSilent);
            } else {
                // The three log branches differ only in what is known: no response, a status code
                // with no message, or code plus message.
                if (response == null) {
                    byte[] bArr = new byte[0];
                    AppLogger.printError(HexDecryptUtils.decrypt(bArr, 161), Base64DecryptUtils.decrypt(new byte[]{}, 198));
                } else if (TextUtils.isEmpty(response.getMessage())) {
                    StringBuilder sb = new StringBuilder();
                    byte[] bArr5 = new byte[0];
                    sb.append(HexDecryptUtils.decrypt(bArr5, 105));
                    sb.append(response.getCode());
                    byte[] bArr6 = new byte[0];
                    sb.append(HexDecryptUtils.decrypt(bArr6, 179));
                    sb.append(url);
                    byte[] bArr7 = new byte[0];
                    AppLogger.printError(HexDecryptUtils.decrypt(bArr7, 234), sb.toString());
                } else {
                    StringBuilder sb = new StringBuilder();
                    byte[] bArr8 = new byte[0];
                    sb.append(Base64DecryptUtils.decrypt(bArr8, 94));
                    sb.append(response.getCode());
                    byte[] bArr9 = new byte[0];
                    sb.append(HexDecryptUtils.decrypt(bArr9, 248));
                    sb.append(response.getMessage());
                    byte[] bArr10 = new byte[0];
                    sb.append(HexDecryptUtils.decrypt(bArr10, 20));
                    sb.append(url);
                    byte[] bArr11 = new byte[0];
                    AppLogger.printError(HexDecryptUtils.decrypt(bArr11, 188), sb.toString());
                }
                // Removing the URL before reporting lets a later start retry it.
                downloading.remove(url);
                notifyDownloadFailed(url, -1);
            }
        }
    }
}
