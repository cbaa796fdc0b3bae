/*
 * Turns an ad event into an analytics AdAction and submits it through the Analytics tracker for
 * appKey. buildAction creates the action and adds device and app params via addCommonParams, then
 * the optional dimension fields, the event name and the pass-back value. trackAction then sends
 * the result. The fields are public and shared with subclasses, which read placementId and
 * context.
 */
package ads.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;

import app.ad.device.DeviceInfo;
import app.net.util.NetworkUtils;

public class AdTracker {
    /**
     * Used as the ad id in buildAction; null or empty selects the id-less action.
     */
    public String placementId;
    public Context context;
    public Analytics analytics;
    public String appKey;

    public AdTracker(Context activity, String appKey) {
        // Keeps the application context, so the tracker does not hold on to the caller's Activity.
        this.context = activity.getApplicationContext();
        this.analytics = Analytics.getInstance(activity);
        this.appKey = appKey;
    }


    /**
     * Adds network type, package name, version code, version name and the current time in
     * milliseconds. The timestamp records when the action is built, which for the async paths is
     * on the worker thread.
     */
    public void addCommonParams(Action adAction) {
        String pkn = context.getPackageName();
        int net = NetworkUtils.getNetworkType(context);
        adAction.addParam(Base64DecryptUtils.decrypt(new byte[] {}, 205), net).addParam(HexDecryptUtils.decrypt(new byte[] {}, 165), pkn)
                .addParam(Base64DecryptUtils.decrypt(new byte[] {}, 148), DeviceInfo.getVersionCode(context)).addParam(Base64DecryptUtils.decrypt(new byte[] {}, 229),
                DeviceInfo.getAppVersionName(context)).addParam(HexDecryptUtils.decrypt(new byte[] {}, 63), System.currentTimeMillis());
    }

    public void trackAction(AdAction action) {
        analytics.getTracker(appKey).track(HexDecryptUtils.decrypt(new byte[] {}, 110), action);
    }

    /**
     * Only six dimension fields are added; videoType and actionType are left out. The event
     * appears both as the action's name and as a param holding eventId.name(), and a null eventId
     * throws NullPointerException at name().
     */
    public AdAction buildAction(String adId, AdEvent eventId, AdDimensions adDimensions, String adPassBack) {
        AdAction adAction;
        if (TextUtils.isEmpty(adId)) {
            adAction = Actions.newAdAction(eventId.name());
        } else {
            adAction = Actions.newAdAction(adId, eventId.name());
        }

        addCommonParams(adAction);

        if (adDimensions != null) {
            adAction.addParam(Base64DecryptUtils.decrypt(new byte[] {}, 65), adDimensions.viewType);
            adAction.addParam(Base64DecryptUtils.decrypt(new byte[] {}, 227), adDimensions.adType);
            adAction.addParam(HexDecryptUtils.decrypt(new byte[] {}, 107), adDimensions.adSource);
            adAction.addParam(Base64DecryptUtils.decrypt(new byte[] {}, 247), adDimensions.pageType);
            adAction.addParam(HexDecryptUtils.decrypt(new byte[] {}, 135), adDimensions.adPosition);
            adAction.addParam(Base64DecryptUtils.decrypt(new byte[] {}, 158), adDimensions.adCategory);
        }

        adAction.addParam(HexDecryptUtils.decrypt(new byte[] {}, 252), eventId.name());
        // Empty pass-back values are omitted rather than sent as blank params.
        if (!TextUtils.isEmpty(adPassBack)) {
            adAction.addParam(HexDecryptUtils.decrypt(new byte[] {}, 22), adPassBack);
        }

        return adAction;
    }
}
