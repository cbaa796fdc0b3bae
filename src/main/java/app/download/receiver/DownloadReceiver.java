/*
 * Turns one broadcast action into DownloadListener callbacks; the broadcast carries a package
 * name, a state code, a progress value and an error code. onReceive filters the action and logs on
 * the broadcast thread, then hands decoding and dispatch to ThreadPools.workerPool, so listeners
 * are not called on the receiver's thread. Each dispatch method notifies every registered listener
 * before touching stored state. Start, pause, progress and cancel update the package's entry in
 * DownloadManager2's downloadStates map, while a download failure removes it. Install completion
 * clears the package from installingPackages.
 */
package app.download.receiver;

import app.download.core.DownloadManager2;
import app.download.core.DownloadState;
import app.launch.Logger2;
import app.core.util.ThreadPools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.DownloadListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadReceiver extends BroadcastReceiver {
    /**
     * Copy-on-write so the worker thread can iterate while DownloadManager2 adds or removes
     * listeners from other threads; each loop walks a snapshot.
     */
    public List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with no action, or with any action other than the one compared below, are
        // dropped before any work is queued.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        if (!Base64DecryptUtils.decrypt(new byte[]{}, 0x99).equals(action)) {
            return;
        }

        // May be null when the extra is missing; it is still passed on to listeners.
        final String packageName = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 0x09));
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 0xb1) + packageName;
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 0x1e), msg);

        // 将任务提交到线程池中执行
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                // Missing extras default to Integer.MIN_VALUE. No case below matches that, so an
                // intent without a state is ignored, while a missing progress or error code is
                // passed through as that value.
                int state = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 0x1f), Integer.MIN_VALUE);
                int progress = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 0x9e), Integer.MIN_VALUE);
                int errorCode = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 0xc6), Integer.MIN_VALUE);
                Logger2.logDebugArgs(Base64DecryptUtils.decrypt(new byte[]{}, 0x48),
                        new Object[]{});

                // Incoming state codes differ from the status codes stored in DownloadState. For
                // example, state 5 with errorCode -3 and progress 40 calls onDownloadPaused and
                // stores status 2 with progress 40, while an incoming state 2 means the download
                // finished. Any other state is ignored.
                switch (state) {
                    case -8:
                        dispatchDownloadCancelled(packageName, progress);
                        break;
                    case -3:
                        dispatchInstallFailed(packageName, errorCode);
                        break;
                    case -2:
                        dispatchDownloadFail(packageName, errorCode);
                        break;
                    case 1:
                        dispatchDownloadStart(packageName);
                        break;
                    case 2:
                        dispatchDownloadFinished(packageName);
                        break;
                    case 3:
                        dispatchInstallStart(packageName);
                        break;
                    case 4:
                        dispatchInstallComplete(packageName);
                        break;
                    case 5:
                        // For this state the error code tells a pause from a progress update
                        if (errorCode == -3) {
                            dispatchDownloadPause(packageName, progress);
                        } else if (errorCode == -2) {
                            dispatchDownloadProgress(packageName, progress);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Listeners are told first, then the stored entry is set to status 5 with the last progress,
     * creating it if absent.
     */
    private void dispatchDownloadCancelled(String packageName, int progress) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 0x58) + packageName;
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 0x20), msg);
        for (DownloadListener listener : listeners) {
            listener.onCancelDownload(packageName);
        }
        DownloadState downloadState = DownloadManager2.getInstance().downloadStates.get(packageName);
        if (downloadState == null) {
            DownloadManager2.getInstance().downloadStates.put(packageName, new DownloadState(5, progress));
        } else {
            downloadState.status = 5;
            downloadState.progress = progress;
        }
    }

    /**
     * Removes the package's stored state after notifying listeners, so a later start creates a
     * fresh entry.
     */
    private void dispatchDownloadFail(String packageName, int errorCode) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 0xd2) + packageName + HexDecryptUtils.decrypt(new byte[]{}, 0x59) + errorCode;
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 0xe6), msg);
        for (DownloadListener listener : listeners) {
            listener.onDownloadFailed(packageName, errorCode);
        }
        DownloadManager2.getInstance().downloadStates.remove(packageName);
    }

    /**
     * Notifies only; stored download state and installingPackages are left unchanged.
     */
    private void dispatchInstallFailed(String packageName, int errorCode) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 0x6f) + packageName + Base64DecryptUtils.decrypt(new byte[]{}, 0x7f) + errorCode;
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 0x91), msg);
        for (DownloadListener listener : listeners) {
            listener.onInstallFailed(packageName, errorCode);
        }
    }

    /**
     * Notification only; no stored state changes.
     */
    private void dispatchInstallStart(String packageName) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 0xf0) + packageName;
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 0x68), msg);
        for (DownloadListener listener : listeners) {
            listener.onInstallStart(packageName);
        }
    }

    /**
     * Stores status 2 with the reported progress. An existing entry is changed in place rather
     * than replaced, so anything holding that DownloadState sees the change.
     */
    private void dispatchDownloadPause(String packageName, int progress) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 0x74) + packageName;
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 0x5f), msg);
        for (DownloadListener listener : listeners) {
            listener.onDownloadPaused(packageName);
        }
        DownloadState downloadState = DownloadManager2.getInstance().downloadStates.get(packageName);
        if (downloadState == null) {
            DownloadManager2.getInstance().downloadStates.put(packageName, new DownloadState(2, progress));
        } else {
            downloadState.status = 2;
            downloadState.progress = progress;
        }
    }

    /**
     * installingPackages is static; it is reached through getInstance here, but the instance plays
     * no part.
     */
    private void dispatchInstallComplete(String packageName) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 0x68) + packageName;
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 0x6a), msg);
        for (DownloadListener listener : listeners) {
            listener.onInstallSuccess(packageName);
        }
        DownloadManager2.getInstance().installingPackages.remove(packageName);
    }

    /**
     * Nothing is written here, so the stored entry keeps the status from the last start, progress
     * or pause.
     */
    private void dispatchDownloadFinished(String packageName) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 0x6c) + packageName;
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 0x85), msg);
        for (DownloadListener listener : listeners) {
            listener.onDownloadFinished(packageName);
        }
    }

    /**
     * Every progress broadcast overwrites the status with 3, so a paused entry (status 2) becomes
     * status 3 on the next update.
     */
    private void dispatchDownloadProgress(String packageName, int progress) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 0x24) + packageName + HexDecryptUtils.decrypt(new byte[]{}, 0x72) + progress;
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 0x24), msg);
        for (DownloadListener listener : listeners) {
            listener.onDownloadProgressUpdated(packageName, progress);
        }
        DownloadState downloadState = DownloadManager2.getInstance().downloadStates.get(packageName);
        if (downloadState == null) {
            DownloadManager2.getInstance().downloadStates.put(packageName, new DownloadState(3, progress));
        } else {
            downloadState.status = 3;
            downloadState.progress = progress;
        }
    }

    /**
     * Sets status 1 and progress 0 whether or not an entry exists, so a restart discards progress
     * from an earlier attempt.
     */
    private void dispatchDownloadStart(String packageName) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 0xba) + packageName;
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 0x65), msg);
        for (DownloadListener listener : listeners) {
            listener.onDownloadStarted(packageName);
        }
        DownloadState downloadState = DownloadManager2.getInstance().downloadStates.get(packageName);
        if (downloadState == null) {
            DownloadManager2.getInstance().downloadStates.put(packageName, new DownloadState(1, 0));
        } else {
            downloadState.status = 1;
            downloadState.progress = 0;
        }
    }

}
