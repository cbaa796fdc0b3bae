/*
 * Registers a DownloadReceiver for download broadcasts and the shared InstallReceiver's receiver
 * for install broadcasts, but only when the first listener is added. It then collects
 * DownloadListener objects into the DownloadReceiver's listener list. The single instance from
 * getInstance also owns the per-package DownloadState map, which DownloadReceiver fills and
 * updates from its worker thread. The static installingPackages map is cleared per package when an
 * install completes. removeListener has no effect until addListener has run once.
 */
package app.download.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;

import app.download.receiver.DownloadReceiver;
import app.launch.AppContext;
import app.launch.Logger2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.DownloadListener;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager2 {
    /**
     * Created on the first addListener call and null until then, which is why removeListener
     * checks it.
     */
    public DownloadReceiver receiver;
    /**
     * Guards registration so both receivers are registered only once per instance.
     */
    public boolean registered = false;
    /**
     * Keyed by package name; DownloadReceiver writes status codes 1, 2, 3 and 5 here and drops the
     * entry when a download fails.
     */
    public HashMap<String, DownloadState> downloadStates = new HashMap<>();

    public Context context;

    public DownloadManager2() {
        context = AppContext.getContext();
    }

    public static DownloadManager2 instance = null;

    /**
     * Double-checked creation: the unlocked check skips the lock once the instance exists, and the
     * check inside the lock stops two racing threads from both constructing one.
     */
    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }


    public void addListener(DownloadListener listener) {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 0xef), HexDecryptUtils.decrypt(new byte[]{}, 0x4b));
        // Only the first call registers receivers; later calls just append the listener.
        if (!registered) {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 0x00), Base64DecryptUtils.decrypt(new byte[]{}, 0x0b));
            IntentFilter filter = new IntentFilter();
            filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 0x90));
            receiver = new DownloadReceiver();
            context.registerReceiver(receiver, filter);
            // This is set before the install receiver is registered. If the IllegalStateException
            // below is thrown, a later call will not try the install registration again.
            registered = true;
            // Same double-checked pattern, giving one InstallReceiver per process.
            if (InstallReceiver.instance == null) {
                synchronized (InstallReceiver.class) {
                    if (InstallReceiver.instance == null) {
                        InstallReceiver.instance = new InstallReceiver();
                    }
                }
            }
            InstallReceiver installReceiver = InstallReceiver.instance;
            IntentFilter installFilter = new IntentFilter();
            installFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 0x4e));
            installFilter.addDataScheme(HexDecryptUtils.decrypt(new byte[]{}, 0x22));
            Context appContext = AppContext.getContext();
            BroadcastReceiver installBroadcastReceiver = installReceiver.receiver;
            if (AppContext.context == null) {
                throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 0xf5));
            }
            // Lazily create the background handler on which install broadcasts are delivered
            if (AppContext.handler == null) {
                synchronized (AppContext.class) {
                    if (AppContext.handler == null) {
                        HandlerThread handlerThread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 0x4f) + AppContext.context.getPackageName());
                        // A newly constructed HandlerThread is not alive, so this starts it;
                        // getLooper then blocks until the thread has prepared its looper.
                        if (!handlerThread.isAlive()) {
                            handlerThread.start();
                        }
                        AppContext.handler = new Handler(handlerThread.getLooper());
                    }
                }
            }
            // Passing the handler makes the install receiver's onReceive run on that background
            // thread rather than the main thread; the null permission puts no permission
            // requirement on senders.
            appContext.registerReceiver(installBroadcastReceiver, installFilter, null, AppContext.handler);
        }
        // A null listener still triggers the registration above but is not stored.
        if (listener != null) {
            receiver.listeners.add(listener);
        }
    }

    /**
     * Does nothing if addListener was never called; exceptions are logged rather than rethrown.
     */
    public void removeListener(DownloadListener listener) {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 0x1c), HexDecryptUtils.decrypt(new byte[]{}, 0x3b));
        try {
            if (receiver != null) {
                receiver.listeners.remove(listener);
            }
        } catch (Exception e) {
            Logger2.logException(Base64DecryptUtils.decrypt(new byte[]{}, 0xe7), Base64DecryptUtils.decrypt(new byte[]{}, 0x81), e);
        }
    }

    /**
     * Static and concurrent; DownloadReceiver removes a package's entry when its install
     * completes.
     */
    public static ConcurrentHashMap<String, String> installingPackages = new ConcurrentHashMap<>();


}
