package ad.manager.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.banner.tracking.LogUtils;
import ads.banner.view.AdViewBase;
import app.config.RemoteConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad platform: loads the ad network's adapter plug-in (the mediation adapter), passes the app and activity
 * lifecycle to it, starts its SDK with the app id from the config, turns the ad manager's ad-info JSON into
 * AdData, opens ads through the adapter and gives ads a layer over the current activity to show in.
 */
public class AdManager2 {
    public static final String TAG = "AdManager2";
    /** Config key of the mediation SDK's app id. */
    public static final String KEY_APP_ID = "mediation_app_id";
    /** The ad network adapter plug-in, an AdPlatformBase. */
    public static final String ADAPTER_CLASS = "com.ad.mediation.MediationAdapter";

    public static AdManager2 instance;

    private Application application;
    private Activity currentActivity;
    private AdPlatformBase adapter;
    private boolean sourceLoaded;
    private FrameLayout adLayout;
    private final SparseArray<AdData> ads = new SparseArray<>();

    public static synchronized AdManager2 getInstance() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    public AdPlatformBase getAdapter() {
        if (adapter == null) {
            try {
                adapter = (AdPlatformBase) Class.forName(ADAPTER_CLASS).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("ad adapter " + ADAPTER_CLASS + " not loaded", e);
            }
        }
        return adapter;
    }

    public Application getApplication() {
        return application;
    }

    public void applicationAttachBaseContext(Application app, Context context) {
        this.application = app;
        getAdapter().applicationAttachBaseContext(app, context);
    }

    public void applicationOnCreate(Application app) {
        this.application = app;
        getAdapter().applicationOnCreate(app);
    }

    public void activityOnCreate(Activity activity) {
        this.currentActivity = activity;
        if (!sourceLoaded) {
            sourceLoaded = true;
            getAdapter().init(activity);
            getAdapter().loadAdSource(new AdEvent2(RemoteConfig.sharedInstance().getValue(KEY_APP_ID)));
        }
    }

    public void activityOnResume(Activity activity) {
        this.currentActivity = activity;
        getAdapter().onResume();
    }

    public void activityOnPause(Activity activity) {
        getAdapter().onPause();
    }

    public void activityOnDestroy(Activity activity) {
        if (activity == currentActivity) {
            getAdapter().onDestroy();
            currentActivity = null;
            adLayout = null;
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** The layer over the current activity that ads are added to (made on first use). */
    public ViewGroup getAdLayout(String tag) {
        Activity activity = currentActivity;
        if (activity == null) {
            return null;
        }
        if (adLayout == null || adLayout.getContext() != activity) {
            adLayout = new FrameLayout(activity);
            activity.addContentView(adLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return adLayout;
    }

    public void attachView(View view, String tag) {
        ViewGroup layout = getAdLayout(tag);
        if (layout == null) {
            LogUtils.logDebug(TAG, "no activity to attach " + tag);
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setTag(tag);
        layout.addView(view);
    }

    public AdContainer createAdListener(AdData adData) {
        return new AdContainer() {
            @Override
            public Activity getActivity() {
                return getCurrentActivity();
            }

            @Override
            public void addADView(View view, String tag) {
                attachView(view, tag);
            }
        };
    }

    /** Parses the ad manager's ad info (one JSON object or an array of them). */
    public List<AdData> parseAdInfos(String adInfo) {
        List<AdData> list = new ArrayList<>();
        try {
            String text = adInfo.trim();
            if (text.startsWith("[")) {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    list.add(AdData.fromJson(array.getJSONObject(i)));
                }
            } else {
                list.add(AdData.fromJson(new JSONObject(text)));
            }
        } catch (JSONException e) {
            LogUtils.logDebug(TAG, "bad ad info: " + e.getMessage());
        }
        for (AdData adData : list) {
            ads.put(adData.getId(), adData);
        }
        return list;
    }

    public AdData getAdInfoById(int id) {
        return ads.get(id);
    }

    /** Opens an ad: the adapter loads it, then shows it in the container. */
    public void openAd(AdData adData, AdContainer container) {
        ads.put(adData.getId(), adData);
        getAdapter().loadAD(adData);
        getAdapter().openAD(adData, container);
    }

    public boolean canShowAd(AdData adData) {
        getAdapter().checkAD(adData);
        return adData != null && adData.getState() != AdData.STATE_FINISHED;
    }

    /** Shows a native ad that the game hands in, in its own view, through the native ad manager. */
    public void bindAdView(AdViewBase view, AdContainer container) {
        NativeAdManager.getInstance().putNativeData(view.getAdData().getId(), view);
        NativeAdManager.getInstance().openEmbeddedAd(view, container);
    }

    /** The native ad data of an ad: the one handed in for it, else the adapter's. */
    public AdViewBase getAdWrapper(AdData adData) {
        Object data = NativeAdManager.getInstance().getNativeDataById(adData.getId());
        return data != null ? (AdViewBase) data : getAdapter().getNativeAd(adData);
    }

    /** The ads known under one placement id. */
    public List<AdData> getAdList(String placementId) {
        List<AdData> list = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            if (ads.valueAt(i).getPlacementId().equals(placementId)) {
                list.add(ads.valueAt(i));
            }
        }
        return list;
    }
}
