/*
 * Keeps one DownloadTask per ad object in a process-wide singleton and starts that ad's download
 * from its action URL and package name whenever the task is not already downloading. A nested
 * delegate wraps the caller's InstallListener. It logs every event but passes on only the error,
 * failure, cancel, complete and state events. Pause, progress, start and success stop at the log.
 */
package app.download;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.core.util.AppLogger;

import java.util.HashMap;
import java.util.Map;

public class AdInstallManager<T extends BaseAdInfo> {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built instance.
     */
    public static volatile AdInstallManager instance;
    /**
     * Keyed by the ad object, so HashMap lookup depends on the ad type's equals and hashCode; two
     * equal ad objects share one task.
     */
    public Map<T, DownloadTask> receivers = new HashMap<>();

    /**
     * Checks without the lock first so later calls skip synchronization, then checks again under
     * the lock so two racing first calls create only one instance.
     */
    public static AdInstallManager getInstance() {
        if (instance == null) {
            synchronized (AdInstallManager.class) {
                if (instance == null) {
                    instance = new AdInstallManager();
                }
            }
        }
        return instance;
    }

    /**
     * The listener is attached only when the task is first created for this ad; a later call for
     * the same ad builds a delegate but leaves the stored task's listener unchanged. Each call
     * still restarts the download if the task is idle.
     */
    public DownloadTask obtainReceiver(Context context, T t, InstallListener listener) {
        ListenerDelegate delegate = null;
        if (listener != null) {
            delegate = new ListenerDelegate(listener);
        }
        DownloadTask task = this.receivers.get(t);
        if (task == null) {
            final DownloadTask receiver = new DownloadTask(context);
            if (delegate != null) {
                receiver.setListener(delegate);
            }
            this.receivers.put(t, receiver);
            task = receiver;
        }
        // Stops a second download from starting on a task already in progress; a finished or
        // stopped task is started again.
        if (!task.isDownloading) {
            task.download(t.getActionUrl(), t.getPackageName());
        }
        return task;
    }

    /**
     * next is set once from obtainReceiver's non-null listener, so the forwarding methods below
     * can call it without a null check.
     */
    public static class ListenerDelegate implements InstallListener {
        public InstallListener next;

        public ListenerDelegate(InstallListener callback) {
            this.next = callback;
        }

        @Override
        public void onInstallPause() {
            // Logged only; the wrapped listener never sees pause events.
            AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 49), HexDecryptUtils.decrypt(new byte[]{}, 59));
        }

        @Override
        public void onInstallProgress(final int progress) {
            AppLogger.printError(Base64DecryptUtils.decrypt(new byte[]{}, 216), HexDecryptUtils.decrypt(new byte[]{}, 17) + progress);
        }

        @Override
        public void onInstallError(final DownloadTask task, final int errorCode) {
            Object[] objArr = new Object[0];
            AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[]{}, 129), objArr);
            this.next.onInstallError(task, errorCode);
        }

        @Override
        public void onInstallFailure(final DownloadTask task, final String failureMessage) {
            Object[] objArr = new Object[0];
            AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[]{}, 74), objArr);
            this.next.onInstallFailure(task, failureMessage);
        }

        @Override
        public void onInstallCancel(final DownloadTask task) {
            AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 213), HexDecryptUtils.decrypt(new byte[]{}, 126));
            this.next.onInstallCancel(task);
        }

        @Override
        public void onInstallComplete(final DownloadTask task) {
            AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 166), HexDecryptUtils.decrypt(new byte[]{}, 245));
            this.next.onInstallComplete(task);
        }

        @Override
        public void onInstallState(final DownloadTask task, final int state) {
            Object[] objArr = new Object[0];
            AppLogger.debugConcat(HexDecryptUtils.decrypt(new byte[]{}, 176), objArr);
            this.next.onInstallState(task, state);
        }

        @Override
        public void onInstallStart() {
            // Logged only; neither start nor success reaches the wrapped listener.
            AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 234), HexDecryptUtils.decrypt(new byte[]{}, 220));
        }

        @Override
        public void onInstallSuccess() {
            AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 8));
        }
    }
}
