/*
 * Sets up the MiMo mediation ad SDK and tells a caller when setup has finished. getInstance hands
 * out one shared object. On that object, init returns at once if an earlier success set the
 * initialized flag. Otherwise it builds an SDK config from debug and staging flags, logs one field
 * from a tracking action, and calls MiMoNewSdk.init with the label from getAppLabel. The SDK
 * listener checks retryCount so that only its first callback after each init call is handled, and
 * that handling posts the caller's callback to the main thread.
 */
package ad.fullscreen.interstitial;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import app.bootstrap.SdkManager;
import ads.banner.tracking.LogUtils;
import ads.banner.tracking.ThreadUtils;

public class MiMoSdkInitializer {

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    public static MiMoSdkInitializer instance;
    /**
     * Set to true only by the SDK success listener; once it is true, init skips all SDK setup.
     */
    public boolean initialized = false;
    public String appName = Base64DecryptUtils.decrypt(new byte[]{}, 217);
    /**
     * Set to 0 just before MiMoNewSdk.init and raised by the listener's first callback, so any
     * further callbacks for that init are ignored.
     */
    public int retryCount;

    public static MiMoSdkInitializer getInstance() {
        if (MiMoSdkInitializer.instance == null) {
            MiMoSdkInitializer.instance = new MiMoSdkInitializer();
        }
        return MiMoSdkInitializer.instance;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public void init(final String appId, final SuccessCallback callback) {
        // When already initialized, the callback runs at once on the calling thread rather than
        // being posted to the main thread.
        if (this.initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 140),
                    appName + HexDecryptUtils.decrypt(new byte[]{}, 228));
            return;
        }
        // Staging is enabled only when the running app's package name equals one fixed name.
        final boolean isStaging = TextUtils.equals(
                SdkManager.getInstance().getApplication().getPackageName(),
                HexDecryptUtils.decrypt(new byte[]{}, 223)
        );
        final String appLabel = this.getAppLabel();
        // Debug mode is on only when this call returns 1.
        final boolean isDebug = (0x1 == az.vYQRSjYLlJ());

        final MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder()
                .setDebug(isDebug)
                .setStaging(isStaging)
                .build();
        // The tracking action is built only so one field of its content can be logged; any
        // exception is caught so that SDK init still goes ahead.
        try {
            final String content = new BaseAction.Builder(SdkManager.getInstance().getApplication())
                    .action(HexDecryptUtils.decrypt(new byte[]{}, 48))
                    .tagId("")
                    .triggerId("")
                    .build().mContent
                    .optString(HexDecryptUtils.decrypt(new byte[]{}, 222));
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 141),
                    appName + Base64DecryptUtils.decrypt(new byte[]{}, 52) + content);
        } catch (Exception e) {
            // the tracking content is only logged, failures are ignored
        }
        // This reset must come before the SDK call so that the listener's first callback passes
        // the retryCount check.
        retryCount = 0;
        MiMoNewSdk.init(SdkManager.getInstance().getApplication(), appId, appLabel, config,
                new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 88),
                        appName + HexDecryptUtils.decrypt(new byte[]{}, 234));
                // the callback is delivered only once
                if (retryCount == 0) {
                    retryCount += 1;
                    initialized = true;
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(int code) {
                LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 227),
                        appName + Base64DecryptUtils.decrypt(new byte[]{}, 104) + code);
                if (retryCount == 0) {
                    retryCount += 1;
                    initialized = false;
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the running application's label through PackageManager, with flags 0; returns an empty
     * string if the package is not found.
     */
    public String getAppLabel() {
        try {
            final Context application = SdkManager.getInstance().getApplication();
            final PackageManager packageManager = application.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(application.getPackageName(), 0);
            return packageManager.getApplicationLabel(appInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public interface SuccessCallback {
        void onSuccess();
    }
}
