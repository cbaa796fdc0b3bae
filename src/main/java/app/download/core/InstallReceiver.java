package app.download.core;

import android.content.BroadcastReceiver;

import ad.popup.manager.PackageAddedReceiver;

/**
 * Holds the one package-added receiver that DownloadManager2 registers beside its download-status receiver.
 */
public class InstallReceiver {
    public static volatile InstallReceiver instance;

    public final BroadcastReceiver receiver = new PackageAddedReceiver();
}
