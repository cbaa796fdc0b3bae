package com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.device.DeviceInfo;
import app.download.db.NotificationHelper;
import app.download.worker.DownloadManager2;
import app.io.FileChecker;

import java.io.File;

/**
 * A tap on a download notification: a downloaded APK is handed to the installer; a download that is not there
 * is started again while it has retries left.
 */
public class NotificationActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // the extras that NotificationHelper puts in the notification's intent
        int retryCount = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 28), 0);
        int notificationId = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 198), 0);
        String url = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 72));
        if (TextUtils.isEmpty(url)) {
            return;
        }
        NotificationHelper helper = NotificationHelper.getInstance(context.getApplicationContext());
        File file = helper.getDownloadedFile(url);
        if (file != null && file.exists()) {
            helper.cancelNotificationById(notificationId);
            if (FileChecker.isApkFile(file.getPath())) {
                DeviceInfo.installApk(context, file.getPath());
            }
        } else if (retryCount > 0) {
            DownloadManager2.getInstance(context.getApplicationContext())
                    .addTask(new DownloadManager2.DownloadRequest(url).setRetryCount(retryCount - 1));
        }
    }
}
