/*
 * Handles a package broadcast whose data URI names a package. It takes that package's pending ad
 * out of AdPopupManager and, if the ad's download started within timeoutMillis (one hour), queues
 * a popup for it stamped with the current time. The pending entry is removed even when the ad is
 * too old to show.
 */
package ad.popup.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.core.util.AppLogger;
import app.core.util.TimeUtils;

/**
 * 广播接收器
 */
public class PackageAddedReceiver extends BroadcastReceiver {
    public static final long timeoutMillis = TimeUtils.oneHourMs;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        // For a package: URI, the scheme-specific part is the bare package name.
        String packageName = uri.getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        AppLogger.printInfo(HexDecryptUtils.decrypt(new byte[]{}, 236), packageName);
        BaseAdInfo info = AdPopupManager.getInstance().removePendingAd(packageName);
        if (info == null) {
            return;
        }

        long nowMills = System.currentTimeMillis();
        long downloadMills = info.getDownloadStartTime();
        // Downloads older than the timeout are dropped; their pending entry was already removed
        // above, so they are not tried again.
        if (nowMills - downloadMills > timeoutMillis) {
            return;
        }
        AdPopupManager.getInstance().enqueuePopup(info, nowMills);
    }
}
