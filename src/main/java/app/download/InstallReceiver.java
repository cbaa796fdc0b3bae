/*
 * Listens for broadcasts with one particular action whose package-name extra matches the name
 * given at construction. It reads the status, state and progress extras on a worker-pool thread
 * and maps status codes to report methods. Each report method logs and then calls the current
 * listener, if one is set. setListener ignores null, so clearListener is the only way to stop
 * callbacks.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.util.AppLogger;
import app.core.util.ThreadPools;

public class InstallReceiver extends BroadcastReceiver {

    /**
     * Matched with TextUtils.equals, so a null name here matches a broadcast that lacks the
     * package extra.
     */
    public String packageName;
    /**
     * Each report method re-checks this field before calling it, so clearing it silences later
     * events.
     */
    public InstallListener listener;

    public InstallReceiver(String packageName) {
        this.packageName = packageName;
    }

    public void clearListener() {
        this.listener = null;
    }

    public void setListener(InstallListener listener) {
        // Null is ignored rather than stored; call clearListener to detach.
        if (listener == null) return;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        // Drops null intents and empty actions before any string comparison.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) return;
        String action = intent.getAction();
        if (!HexDecryptUtils.decrypt(new byte[]{}, 243).equals(action)) return;
        String name = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 172));
        // For example, a receiver built for one package ignores broadcasts carrying any other
        // package name.
        if (!TextUtils.equals(packageName, name)) return;
        // The extras are read and the listener is called on a worker thread, so listeners must not
        // assume they run on the main thread.
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                int intValue;
                // Integer.MIN_VALUE marks a missing extra; it matches no case below, so a
                // broadcast without a status reports nothing.
                int status = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 197), Integer.MIN_VALUE);
                int state = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 48), Integer.MIN_VALUE);
                int progress = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 169), Integer.MIN_VALUE);
                Object[] objArr = new Object[0];
                AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[]{}, 202), objArr);
                switch (status) {
                    case -8:
                        InstallReceiver.this.reportPause();
                        return;
                    case -3:
                        InstallReceiver.this.reportProgress(progress);
                        return;
                    case -2:
                        // The progress extra is passed on as the error code.
                        InstallReceiver.this.reportError(progress);
                        return;
                    case 1:
                        InstallReceiver.this.reportComplete();
                        return;
                    case 2:
                        InstallReceiver.this.reportFailure();
                        return;
                    case 3:
                        InstallReceiver.this.reportStart();
                        return;
                    case 4:
                        // Status 4 reports success and then start as well.
                        InstallReceiver.this.reportSuccess();
                        InstallReceiver.this.reportStart();
                        return;
                    // Status 5 uses the progress extra as a sub-code: -3 means cancel, -2 reports
                    // the state extra. Any other value falls through to default and nothing is
                    // reported.
                    case 5:
                        intValue = progress;
                        switch (intValue) {
                            case -3:
                                InstallReceiver.this.reportCancel();
                                return;
                            case -2:
                                InstallReceiver.this.reportState(state);
                                return;
                            default:
                        }
                    default:
                }
            }
        });
    }

    public final void reportPause() {
        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 183), Base64DecryptUtils.decrypt(new byte[]{}, 84));
        if (this.listener != null) {
            this.listener.onInstallPause();
        }
    }

    public final void reportProgress(final int progress) {
        AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 226), HexDecryptUtils.decrypt(new byte[]{}, 201));
        if (this.listener != null) {
            this.listener.onInstallProgress(progress);
        }
    }

    public final void reportError(final int errorCode) {
        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 71), Base64DecryptUtils.decrypt(new byte[]{}, 57));
        if (this.listener != null) {
            // This receiver holds no DownloadTask, so every task-taking callback gets null here.
            this.listener.onInstallError(null, errorCode);
        }
    }

    public final void reportFailure() {
        AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 12), Base64DecryptUtils.decrypt(new byte[]{}, 191));
        if (this.listener != null) {
            // Neither a task nor a failure message is available, so both arrive as null.
            this.listener.onInstallFailure(null, null);
        }
    }

    public final void reportComplete() {
        AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 167), HexDecryptUtils.decrypt(new byte[]{}, 151));
        if (this.listener != null) {
            this.listener.onInstallComplete(null);
        }
    }

    public final void reportCancel() {
        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 144), Base64DecryptUtils.decrypt(new byte[]{}, 125));
        if (this.listener != null) {
            this.listener.onInstallCancel(null);
        }
    }

    public final void reportState(final int state) {
        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 141), Base64DecryptUtils.decrypt(new byte[]{}, 29));
        if (this.listener != null) {
            this.listener.onInstallState(null, state);
        }
    }

    public final void reportStart() {
        AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 191));
        if (this.listener != null) {
            this.listener.onInstallStart();
        }
    }

    public final void reportSuccess() {
        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 155));
        if (this.listener != null) {
            this.listener.onInstallSuccess();
        }
    }
}
