/*
 * Coordinates ad display for the app. It forwards application and activity lifecycle events to
 * AdManager2 and counts started activities whose names pass a keyword filter, so that it can arm
 * an ad to show when the app comes back from the background. It routes ad load, show, click,
 * dismiss and progress events to the registered AdItem entries, the AdStateListener and
 * AdEventCallback lists, and NativeAdManager. Ad selection goes through showAdInternal, which asks
 * NativeBridge for ad info, parses it with AdManager2 and opens the first entry.
 * applicationOnCreate must run first, because it sets startTime, loads the keyword list and
 * registers the callbacks that drive pendingResume.
 */
package ad.manager.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.rtqbnw.NativeBridge;
import com.jh.hdrqjh.mi.R;
import com.reyun.tracking.utils.az;

import app.bootstrap.SdkManager;
import sdk.ads.base.app.cache.CacheUtils;
import app.config.RemoteConfig;
import sdk.ads.base.common.policy.ModuleRegistry;
import sdk.ads.base.common.policy.rules.AdPolicy;
import app.singleton.Singleton;
import ads.banner.tracking.AssetUtils;
import ads.banner.tracking.LogUtils;
import ads.banner.tracking.StringCodec;
import ads.banner.tracking.ThreadUtils;
import app.toast.ViewUtils;
import app.ui.AdImageLoader;
import ads.banner.view.AdViewBase;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide instance, obtained through Singleton.getInstance(Class) by the static getInstance
 * below. Its state lives in public mutable fields that the lifecycle callbacks and the ad event
 * handlers read and write.
 */
public class AdManager extends Singleton {
    /**
     * Checked when the last counted activity stops; while it is true, no resume ad is armed.
     */
    public boolean resumed;
    /**
     * Registered ad slots. Incoming AdData is matched to a slot by key through matchesKey, or by
     * type in updateAdStatus and on clicks. updateAdStatus holds this list's monitor while it
     * walks the list.
     */
    public final ArrayList<AdItem> adItems = new ArrayList();
    /**
     * Stays null until loadConfig finds the keyword array. While it is null, isNotBlockedKeyword
     * accepts every name.
     */
    public JSONArray keywords = null;
    /**
     * Full-screen overlay inflated by onAdShown and removed by handleAdCached. Each new overlay
     * replaces the reference to the previous one.
     */
    public View adView;
    public List<AdStateListener> listeners = new ArrayList();
    public List<AdEventCallback> adCallbacks = new ArrayList();

    /**
     * Number of started minus stopped activities whose class names pass the keyword filter. The
     * decrement in onActivityStopped is guarded, so the count does not go below zero.
     */
    public int activeActivityCount = 0;
    /**
     * Becomes true in onAppResumed once 15 seconds have passed since startTime. Nothing in this
     * class resets it to false.
     */
    public boolean launchTimedOut = false;
    /**
     * Set by init. A value of 0 means unset, and onAppResumed fills it in on first use.
     */
    public long startTime = 0;
    /**
     * Armed when the last counted activity stops. It is consumed, and cleared, by the next
     * onAppResumed.
     */
    public boolean pendingResume = false;
    /**
     * Number of counted ads currently shown. onAdShown increments it and a dismiss event in
     * handleAdEvent decrements it. While it is non-zero, going to the background does not arm a
     * resume ad.
     */
    public int clickCount = 0;

    public AdManager() {
        new HashMap<>();
    }

    public static AdManager getInstance() {
        return (AdManager)getInstance(AdManager.class);
    }

    /**
     * Builds the asset path from two RemoteConfig values joined by a separator, reads the asset
     * text, decodes it with StringCodec, parses it as JSON and stores the keyword array if
     * present. Empty text leaves keywords unchanged. A decode or JSON failure prints the stack
     * trace and returns, which also leaves the previous keywords in place.
     */
    public final void loadConfig(Context context) {
        String configPath = RemoteConfig.sharedInstance().getValue(HexDecryptUtils.decrypt(new byte[]{}, 43)) + HexDecryptUtils.decrypt(new byte[]{}, 23) + RemoteConfig.sharedInstance().getValue(HexDecryptUtils.decrypt(new byte[]{}, 31));
        String configText = AssetUtils.readAssetText(configPath, context);
        String configMessage = Base64DecryptUtils.decrypt(new byte[]{}, 151) + configText;
        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 226), configMessage);
        if (!TextUtils.isEmpty(configText)) {
            String decoded;
            try {
                decoded = StringCodec.decodeString(configText);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return;
            }

            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 202), HexDecryptUtils.decrypt(new byte[]{}, 200) + decoded);

            try {
                JSONObject config = new JSONObject(decoded);
                if (config.has(Base64DecryptUtils.decrypt(new byte[]{}, 65))) {
                    this.keywords = config.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 78));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }

    }

    /**
     * Returns false when the lower-cased name contains a non-empty lower-cased keyword, or the
     * keyword contains the name. For example, a name of "ui.SplashActivity" with keyword "splash"
     * is blocked, and so is the name "Main" with keyword "mainactivity". An empty name, a null
     * list or no match returns true.
     */
    public final boolean isNotBlockedKeyword(String name) {
        String checkMessage = HexDecryptUtils.decrypt(new byte[]{}, 109) + name;
        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 200), checkMessage);
        if (!TextUtils.isEmpty(name) && this.keywords != null) {
            for(int index = 0; index < this.keywords.length(); ++index) {
                try {
                    String lowerName = name.toLowerCase();
                    String keyword = this.keywords.getString(index).toLowerCase();
                    if (!TextUtils.isEmpty(keyword) && (lowerName.contains(keyword) || keyword.contains(lowerName))) {
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * This method and the next three only forward the call to AdManager2 and add no state of their
     * own.
     */
    public void activityOnCreate(final Activity a) {
        AdManager2.getInstance().activityOnCreate(a);
    }

    public void activityOnPause(final Activity a) {
        AdManager2.getInstance().activityOnPause(a);
    }

    public void activityOnResume(final Activity a) {
        AdManager2.getInstance().activityOnResume(a);
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        AdManager2.getInstance().applicationAttachBaseContext(application, context);
    }

    /**
     * init runs first so that startTime is set before any callback fires. loadConfig runs before
     * the callbacks are registered, so the keyword filter already applies to the first activity.
     */
    public void applicationOnCreate(Application app) {
        this.init();
        AdManager2.getInstance().applicationOnCreate(app);
        this.loadConfig(app);

        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                // Creating an activity whose name matches a keyword cancels any resume ad that is
                // armed.
                if (!AdManager.this.isNotBlockedKeyword(activity.getLocalClassName())) {
                    if (AdManager.this.pendingResume) {
                        AdManager.this.pendingResume = false;
                    }
                }

            }

            public void onActivityDestroyed(@NonNull Activity activity) {
                // When an activity is destroyed while no counted activity is started, the armed
                // resume ad is dropped, so closing the app does not leave one pending.
                if (AdManager.this.activeActivityCount == 0) {
                    AdManager.this.pendingResume = false;
                }

            }

            public void onActivityPaused(@NonNull Activity activity) {
            }

            // Every resume, whether filtered or not, goes to onAppResumed, which consumes
            // pendingResume.
            public void onActivityResumed(@NonNull Activity activity) {
                AdManager.this.onAppResumed();
            }

            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            public void onActivityStarted(@NonNull Activity activity) {
                if (AdManager.this.isNotBlockedKeyword(activity.getLocalClassName())) {
                    ++AdManager.this.activeActivityCount;
                }

            }

            public void onActivityStopped(@NonNull Activity activity) {
                // Example: two counted activities are started, so the count is 2. The first stops
                // and the count drops to 1. The second stops and the count reaches 0; with
                // clickCount 0 and resumed false, pendingResume becomes true, and the next
                // activity resume can show an ad.
                if (AdManager.this.activeActivityCount > 0 && AdManager.this.isNotBlockedKeyword(activity.getLocalClassName())) {
                    --AdManager.this.activeActivityCount;
                    if (AdManager.this.activeActivityCount == 0 && AdManager.this.clickCount == 0 && !AdManager.this.resumed) {
                        AdManager.this.pendingResume = true;
                    }
                }

            }
        });
    }

    public void addAdCallback(AdEventCallback callback) {
        this.registerCallback(callback);
    }

    /**
     * Acts only on ads whose type matches one value and whose category differs from another. It
     * derives adKey from the URL, adding a suffix when the URL lacks a marker. If canShowAd
     * accepts that key, the URL is recorded as shown and showAd(adKey) runs on the main thread
     * 1500 ms later. An empty URL gives an empty key with no suffix.
     */
    public final void handleAdLoaded(final AdData adData) {
        if (TextUtils.equals(adData.getType(), Base64DecryptUtils.decrypt(new byte[]{}, 22)) && !TextUtils.equals(adData.getCategory(), HexDecryptUtils.decrypt(new byte[]{}, 78))) {
            String url = adData.getUrl();
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 63) + adData.getId(), Base64DecryptUtils.decrypt(new byte[]{}, 183) + url);
            StringBuilder builder = new StringBuilder(url);
            if (!TextUtils.isEmpty(url) && !url.contains(Base64DecryptUtils.decrypt(new byte[]{}, 66))) {
                builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 141));
            }

            String adKey = builder.toString();
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 93) + adData.getId(), HexDecryptUtils.decrypt(new byte[]{}, 88) + adKey);
            if (this.canShowAd(adKey)) {
                LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 159) + adData.getId(), Base64DecryptUtils.decrypt(new byte[]{}, 175) + url + HexDecryptUtils.decrypt(new byte[]{}, 115));
                this.recordShownAd(url);
                ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                    public void run() {
                        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 104) + adData.getId(), HexDecryptUtils.decrypt(new byte[]{}, 230) + adKey + HexDecryptUtils.decrypt(new byte[]{}, 220));
                        AdManager.this.showAd(adKey);
                    }
                }, 1500L);
            } else {
                LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 211) + adData.getId(), HexDecryptUtils.decrypt(new byte[]{}, 42) + adKey + HexDecryptUtils.decrypt(new byte[]{}, 37));
            }

        }
    }

    /**
     * A null adData is ignored. Otherwise the native side is told first, then each listener, then
     * the first slot whose key matches. The outer loop body runs only once: the inner loop stops
     * at the first match, and the code then notifies NativeAdManager, runs handleAdLoaded and
     * returns.
     */
    public void onAdLoaded(final AdData adData) {
        if (adData != null) {
            NativeBridge.reportAdLoaded(adData.getAdId());
            if (this.listeners.size() > 0) {
                Iterator listenerIterator = this.listeners.iterator();

                while(listenerIterator.hasNext()) {
                    ((AdStateListener)listenerIterator.next()).onAdLoadedListener(adData);
                }
            }

            Iterator itemIterator = this.adItems.iterator();

            while(true) {
                while(itemIterator.hasNext()) {
                    AdItem item = (AdItem)itemIterator.next();
                    if (item != null && adData.matchesKey(item.getKey())) {
                        item.onLoaded();
                        break;
                    }
                }

                NativeAdManager.getInstance().notifyNativeRemoved(adData);
                this.handleAdLoaded(adData);
                return;
            }
        }

    }

    /**
     * Does nothing unless a resume ad is armed. It clears the flag before any check, so a failed
     * check loses this chance until the flag is armed again.
     */
    public void onAppResumed() {
        String resumeMessage = HexDecryptUtils.decrypt(new byte[]{}, 86) + this.pendingResume;
        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 228), resumeMessage);
        if (this.pendingResume) {
            this.pendingResume = false;
            if (!this.launchTimedOut) {
                // Example: with startTime at 1000 and the current time at 17000, 16000 is at least
                // 15000, so launchTimedOut becomes true and stays true.
                if (this.startTime == 0L) {
                    this.startTime = System.currentTimeMillis();
                }

                // Allowed once 15 seconds have passed since the start time, or if the clock went back.
                if (System.currentTimeMillis() - this.startTime >= 15000L || this.startTime > System.currentTimeMillis()) {
                    this.launchTimedOut = true;
                }
            }

            String timeoutMessage = HexDecryptUtils.decrypt(new byte[]{}, 20) + this.launchTimedOut;
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 55), timeoutMessage);
            // The ad is shown only when the launch window has passed, the slot is allowed, and
            // NativeBridge reports an active session. The session is then cleaned up.
            if (this.launchTimedOut && this.canShowAd(Base64DecryptUtils.decrypt(new byte[]{}, 239)) && NativeBridge.isSessionActive()) {
                this.showAd(Base64DecryptUtils.decrypt(new byte[]{}, 53));
                this.cleanupSession();
            }
        }

    }

    public void recordShownAd(String adKey) {
        NativeBridge.recordShown(adKey);
    }

    /**
     * Each listener gets onAdRequest. When adData is non-null, AdImageLoader.loadImages runs after
     * each listener, so three listeners cause three image loads. With no listeners, no images are
     * loaded.
     */
    public void notifyAdReady(AdData adData) {
        if (this.listeners.size() > 0) {
            Iterator listenerIterator = this.listeners.iterator();

            while(true) {
                AdStateListener listener;
                do {
                    if (!listenerIterator.hasNext()) {
                        return;
                    }

                    listener = (AdStateListener)listenerIterator.next();
                    listener.onAdRequest(adData);
                } while(adData == null);

                if (adData != null) {
                    AdImageLoader.loadImages(adData);
                }
            }
        }
    }

    /**
     * adData must be non-null whenever adItems has a non-null entry, because matchesKey is called
     * on it. Only the first matching slot gets the progress, and NativeAdManager is notified
     * afterwards whether or not a slot matched.
     */
    public void onAdStateChanged(AdData adData, DownloadProgress progress) {
        Iterator itemIterator = this.adItems.iterator();

        while(itemIterator.hasNext()) {
            AdItem item = (AdItem)itemIterator.next();
            if (item != null && adData.matchesKey(item.getKey())) {
                item.onProgress(progress);
                break;
            }
        }

        NativeAdManager.getInstance().dispatchEmbeddedShown(adData, progress);
    }

    /**
     * When az.HiLwAxRpFCPRV() returns 0, this logs and returns false without consulting
     * NativeBridge. Any other value leaves the decision to NativeBridge.canShow.
     */
    public boolean canShowAd(final String adKey) {
        if (az.HiLwAxRpFCPRV() == 0) {
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 88), Base64DecryptUtils.decrypt(new byte[]{}, 48));
            return false;
        } else {
            return NativeBridge.canShow(adKey);
        }
    }


    /**
     * Runs on the main thread after 10 ms. Every slot whose type equals type, not only the first,
     * receives data, and NativeAdManager then closes the embedded ad identified by tip.
     */
    public void updateAdStatus(final int type, final String tip, final AdData data) {
        ThreadUtils.runOnMainThreadDelayed(new Runnable() {
            public void run() {
                ArrayList items = AdManager.this.adItems;
                synchronized(items) {
                    Iterator itemIterator = AdManager.this.adItems.iterator();

                    while(itemIterator.hasNext()) {
                        AdItem item = (AdItem)itemIterator.next();
                        if (item != null && item.getType() == type) {
                            item.setAd(data);
                        }
                    }
                }

                NativeAdManager.getInstance().closeEmbeddedById(tip);
            }
        }, 10L);
    }

    /**
     * Notifies NativeAdManager first, then the first matching slot, then updates clickCount. For
     * two categories, and only when a specific extra is non-empty, it lays a full-screen overlay
     * over the top activity that shows another extra as text.
     */
    public void onAdShown(AdData adData) {
        NativeAdManager.getInstance().notifyNativeClosed(adData);
        Iterator itemIterator = this.adItems.iterator();

        while(itemIterator.hasNext()) {
            AdItem item = (AdItem)itemIterator.next();
            if (item != null && adData.matchesKey(item.getKey())) {
                item.onShown();
                break;
            }
        }

        if (adData != null && adData.isCounted()) {
            ++this.clickCount;
        }

        if (adData != null && !TextUtils.isEmpty(adData.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 25)))) {
            String category = adData.getCategory();
            // A null category throws a NullPointerException here, before either comparison.
            category.hashCode();
            if (category.equals(HexDecryptUtils.decrypt(new byte[]{}, 116)) || category.equals(HexDecryptUtils.decrypt(new byte[]{}, 17))) {
                Activity activity = this.findTopActivity();
                // Falls back to the activity tracked by SdkManager when the reflective lookup
                // returns null. If neither yields an activity, no overlay is added.
                if (activity == null) {
                    activity = SdkManager.getSharedInstance().getCurrentActivity();
                }

                String activityMessage = Base64DecryptUtils.decrypt(new byte[]{}, 140) + activity;
                LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 251), activityMessage);
                if (activity == null) {
                    return;
                }

                final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The layout is inflated with no parent, so the size comes from params when the
                // view is added as content.
                this.adView = activity.getLayoutInflater().inflate(R.layout.zfu, null);
                final TextView tipView = this.adView.findViewById(R.id.tv_tip);
                activity.addContentView(this.adView, params);
                tipView.setText(adData.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 30)));
            }
        }

    }

    public void notifyActivityDestroy(Activity activity) {
        AdManager2.getInstance().activityOnDestroy(activity);
    }

    /**
     * Appends without checking for duplicates, so a callback added twice is called twice by
     * dispatchCallbacks.
     */
    public final void registerCallback(AdEventCallback callback) {
        this.adCallbacks.add(callback);
    }

    /**
     * The vertical position is fixed at 0.
     */
    public boolean showAdAtPosition(String adName, int posX, int width, int height) {
        return this.showAdInternal(adName, posX, 0, width, height);
    }

    /**
     * Removes the first entry equal to item, if there is one.
     */
    public void removeAdItem(AdItem item) {
        this.adItems.remove(item);
    }

    /**
     * Delegates the decision to AdManager2; the boolean result is not used here.
     */
    public void notifyAdClick(AdData adData) {
        AdManager2.getInstance().canShowAd(adData);
    }

    /**
     * Records the SHOWN event by its enum ordinal with NativeBridge, then notifies
     * NativeAdManager, then the first matching slot, then every listener.
     */
    public void reportAdEvent(AdData adData, DownloadProgress progress) {
        NativeBridge.recordEvent(adData.getAdId(), AdEventType.SHOWN.ordinal());
        NativeAdManager.getInstance().dispatchNativeShown(adData, progress);
        Iterator iterator = this.adItems.iterator();

        while(iterator.hasNext()) {
            AdItem item = (AdItem)iterator.next();
            if (item != null && adData.matchesKey(item.getKey())) {
                item.onStateChanged(progress);
                break;
            }
        }

        iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AdStateListener listener = (AdStateListener)iterator.next();
            listener.onAdStateTransition(adData, AdEventType.SHOWN, progress);
        }

    }

    /**
     * Maps event codes to calls: 0 is clicked, 1 is show, 2 is closed and 3 is progress with the
     * given value. Any other code does nothing. progress is used only for code 3.
     */
    public void dispatchCallbacks(int event, int progress) {
        if (this.adCallbacks != null) {
            Iterator callbackIterator = this.adCallbacks.iterator();

            while(callbackIterator.hasNext()) {
                AdEventCallback callback = (AdEventCallback)callbackIterator.next();
                switch(event) {
                    case 0:
                        callback.onAdClicked();
                        break;
                    case 1:
                        callback.onAdShow();
                        break;
                    case 2:
                        callback.onAdClosed();
                        break;
                    case 3:
                        callback.onProgress(progress);
                }
            }
        }

    }

    /**
     * Asks for an ad with all position and size values at 0.
     */
    public boolean showAd(String adName) {
        return this.showAdInternal(adName, 0, 0, 0, 0);
    }

    /**
     * Stores value as an extra on the view's AdData, then binds the view through AdManager2. The
     * container it passes adds views and resolves the activity by calling back into AdManager2. A
     * null view or a view without data is only logged.
     */
    public void showAdWithCallback(AdViewBase view, String value) {
        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 113), HexDecryptUtils.decrypt(new byte[]{}, 240));
        if (view != null && view.getAdData() != null) {
            AdData adData = view.getAdData();
            String adMessage = HexDecryptUtils.decrypt(new byte[]{}, 51) + adData;
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 81), adMessage);
            adData.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 191), value);
            AdManager2.getInstance().bindAdView(view, new AdContainer() {
                public void addADView(View adView, String tag) {
                    AdManager2.getInstance().attachView(adView, tag);
                }

                public Activity getActivity() {
                    return AdManager2.getInstance().getCurrentActivity();
                }
            });
        } else {
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 137), Base64DecryptUtils.decrypt(new byte[]{}, 142));
        }

    }

    /**
     * Same as addAdListener. Duplicates are kept, and each copy is notified.
     */
    public void attachListener(AdStateListener listener) {
        this.addAdListener(listener);
    }

    public void addAdListener(AdStateListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Returns false when the gate in canShowAd is closed, when no ad info comes back, or when
     * parsing yields no entries. Names containing a marker clear the pending native state and
     * report true without opening anything. Otherwise the first parsed ad is opened through
     * AdManager2 and the method returns true.
     */
    public boolean showAdInternal(String adName, int posX, int posY, int width, int height) {
        String requestMessage = HexDecryptUtils.decrypt(new byte[]{}, 110) + adName;
        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 14), requestMessage);
        if (az.HiLwAxRpFCPRV() == 0) {
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 168), Base64DecryptUtils.decrypt(new byte[]{}, 169));
            return false;
        } else if (adName.contains(HexDecryptUtils.decrypt(new byte[]{}, 21))) {
            NativeBridge.clearPending();
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 219), Base64DecryptUtils.decrypt(new byte[]{}, 67));
            return true;
        } else {
            AdPolicy policy = ModuleRegistry.policy;
            boolean policyPassed = false;
            if (policy != null) {
                boolean blocked = policy.isBlocked(adName);
                String slotKey = NativeBridge.lookupSlotKey(adName);
                policyPassed = ModuleRegistry.policy.check(blocked, adName, slotKey);
            }

            // A passing policy check asks NativeBridge for the ad with weight 10; a failed check,
            // or no policy at all, uses 0.
            int weight = policyPassed ? 10 : 0;
            String adInfo = NativeBridge.selectAdId(adName, posX, posY, width, height, weight);
            if (adInfo != null && adInfo.length() > 0) {
                List adList = AdManager2.getInstance().parseAdInfos(adInfo);
                AdData adData = null;
                if (adList != null && adList.size() >= 1) {
                    adData = (AdData)adList.get(0);
                    // Keeps the raw ad info on the chosen ad so that later handlers can read it.
                    adData.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 158), adInfo);
                }

                if (adData != null) {
                    String adMessage = HexDecryptUtils.decrypt(new byte[]{}, 6) + adData.getAdId();
                    LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 134), adMessage);
                    String category = adData.getCategory();
                    String extraValue;
                    // Example: showAdAtPosition with posX 20, width 300 and height 250 stores the
                    // extras "20", "0", "300" and "250" for these categories. The ad type check
                    // further below can store the same values again under other keys.
                    if (Base64DecryptUtils.decrypt(new byte[]{}, 156).equals(category) || HexDecryptUtils.decrypt(new byte[]{}, 167).equals(adData.getCategory()) || adName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 117))) {
                        this.recordShownAd(adName);
                        Log.i(HexDecryptUtils.decrypt(new byte[]{}, 168), HexDecryptUtils.decrypt(new byte[]{}, 34));
                        extraValue = "" + posX;
                        adData.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 94), extraValue);
                        extraValue = "" + posY;
                        adData.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 213), extraValue);
                        extraValue = "" + width;
                        adData.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 212), extraValue);
                        extraValue = "" + height;
                        adData.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 100), extraValue);
                    }

                    // Marked as shown before it is opened, whichever branch above ran.
                    adData.markShown();
                    if (adData.getType().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 116))) {
                        extraValue = String.valueOf(posX);
                        adData.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 164), extraValue);
                        extraValue = String.valueOf(posY);
                        adData.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 32), extraValue);
                        extraValue = String.valueOf(width);
                        adData.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 227), extraValue);
                        extraValue = String.valueOf(height);
                        adData.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 131), extraValue);
                    }

                    AdManager2.getInstance().openAd(adData, AdManager2.getInstance().createAdListener(adData));
                    return true;
                }
            }

            String failMessage = Base64DecryptUtils.decrypt(new byte[]{}, 242) + adName + HexDecryptUtils.decrypt(new byte[]{}, 139);
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 145), failMessage);
            return false;
        }
    }

    // Finds an activity through reflection on a map of runtime records.
    public Activity findTopActivity() {
        // Loads a class by name, calls its static no-argument method to get a holder object, and
        // reads a private map of records from it. It returns the activity field of the first
        // record whose boolean flag is false; which record comes first follows the map's iteration
        // order. Any of the caught reflection failures is printed and gives null.
        try {
            Class holderClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 250));
            Method instanceMethod = holderClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 179));
            Object holder = instanceMethod.invoke((Object)null);
            Field recordsField = holderClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 198));
            recordsField.setAccessible(true);
            Map records = (Map)recordsField.get(holder);

            for (Object record : records.values()) {
                Class recordClass = record.getClass();
                Field flagField = recordClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 6));
                flagField.setAccessible(true);
                if (!flagField.getBoolean(record)) {
                    Field activityField = recordClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 245));
                    activityField.setAccessible(true);
                    return (Activity)activityField.get(record);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void cleanupSession() {
        NativeBridge.releaseResources();
    }

    /**
     * Tells every listener that loading failed, using the EVENT_LOAD_FAILED code.
     */
    public void notifyAdLoadFailure(AdData adData) {
        for (AdStateListener listener : this.listeners) {
            listener.onAdEvent(adData, AdData.EVENT_LOAD_FAILED);
        }
    }

    /**
     * Every listener gets the raw event first. adData must be non-null, because its event type is
     * read unconditionally.
     */
    public void handleAdEvent(AdData adData) {
        if (this.listeners.size() > 0) {
            Iterator listenerIterator = this.listeners.iterator();

            while(listenerIterator.hasNext()) {
                AdStateListener listener = (AdStateListener)listenerIterator.next();
                listener.onAdEvent(adData, adData.getEventType());
            }
        }

        String eventMessage = HexDecryptUtils.decrypt(new byte[]{}, 234) + adData.getEventType();
        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 71), eventMessage);
        // A dismiss lowers clickCount, but never below zero. When it returns to 0, leaving the app
        // can arm a resume ad again.
        if (adData.getEventType() == AdData.EVENT_DISMISSED) {
            if (adData.isCounted() && this.clickCount > 0) {
                --this.clickCount;
            }

            NativeAdManager.getInstance().onNativeLoaded(adData);
            Iterator itemIterator = this.adItems.iterator();

            while(itemIterator.hasNext()) {
                AdItem item = (AdItem)itemIterator.next();
                if (item != null && adData.matchesKey(item.getKey())) {
                    item.onDismissed();
                    break;
                }
            }
        } else if (adData.getEventType() == AdData.EVENT_CLICKED) {
            NativeAdManager.getInstance().notifyEmbeddedShown(adData);
            Iterator itemIterator = this.adItems.iterator();

            while(itemIterator.hasNext()) {
                AdItem item = (AdItem)itemIterator.next();
                // Click events match a slot by type rather than key, comparing text: a slot with
                // type 3 matches adType "3".
                if (item != null && adData.getAdType().equals(String.valueOf(item.getType()))) {
                    item.onAdClicked(adData);
                    break;
                }
            }
        }

    }

    /**
     * Records the DISMISSED ordinal with NativeBridge, notifies NativeAdManager and the first
     * matching slot, then tells every listener with no progress. For two categories it also clears
     * the cache.
     */
    public void handleAdDismissed(AdData adData) {
        NativeBridge.recordEvent(adData.getAdId(), AdEventType.DISMISSED.ordinal());
        NativeAdManager.getInstance().notifyNativeClicked(adData);
        Iterator iterator = this.adItems.iterator();

        while(iterator.hasNext()) {
            AdItem item = (AdItem)iterator.next();
            if (item != null && adData.matchesKey(item.getKey())) {
                item.onClosed();
                break;
            }
        }

        iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AdStateListener listener = (AdStateListener)iterator.next();
            listener.onAdStateTransition(adData, AdEventType.DISMISSED, (DownloadProgress)null);
        }

        String category = adData.getCategory();
        category.hashCode();
        if (category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 130)) || category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 223))) {
            CacheUtils.clearCache();
        }
    }

    /**
     * Removes the overlay from onAdShown for two categories. A null category throws a
     * NullPointerException at the first line.
     */
    public void handleAdCached(String category) {
        category.hashCode();
        if (category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 204)) || category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 219))) {
            ViewUtils.removeView(this.adView);
        }
    }

    /**
     * Sets the time from which onAppResumed measures the 15-second window, then starts the native
     * side.
     */
    public void init() {
        this.startTime = System.currentTimeMillis();
        NativeBridge.initNative();
    }

    /**
     * Receives the codes sent by dispatchCallbacks; each one maps to exactly one method below.
     */
    public interface AdEventCallback {
        void onProgress(int progress);

        void onAdClosed();

        void onAdClicked();

        void onAdShow();
    }

    /**
     * Notified by the event handlers above. onAdEvent carries raw event codes, onAdStateTransition
     * carries SHOWN or DISMISSED with optional progress, onAdLoadedListener comes from onAdLoaded
     * and onAdRequest comes from notifyAdReady.
     */
    public interface AdStateListener {
        void onAdEvent(AdData adData, int eventType);

        void onAdStateTransition(AdData adData, AdEventType eventType, DownloadProgress progress);

        void onAdLoadedListener(AdData adData);

        void onAdRequest(AdData adData);
    }

}
