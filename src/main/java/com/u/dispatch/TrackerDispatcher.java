/*
 * Fans every analytics call out to a list of AnalyticsBase trackers built at runtime from class
 * names found in XML entries. applicationAttachBaseContext fills the list, then
 * applicationOnCreate and init pass those stages on to each tracker, so that order matters: calls
 * made before the list is filled reach no tracker. Events, level changes and player level are also
 * passed to SdkManager.keyBehaviorEvent once a one-time probe shows SdkManager can be obtained.
 * The instance is a process-wide singleton shared through getInstance, and it holds the tracker
 * list, the probe result and the init flag.
 */
package com.u.dispatch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.analytics.bridge.AnalyticsBase;
import app.bootstrap.SdkManager;
import app.sdk.base.common.module.api.AnalyticsServiceApi;
import app.singleton.Singleton;
import ads.banner.tracking.MmkvStore;
import ads.banner.tracking.ResourceLoader;
import ads.banner.tracking.UsageTimer;
import app.config.RemoteConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class TrackerDispatcher extends Singleton implements AnalyticsServiceApi {
    /**
     * Filled only by instantiateTracker, and never cleared. Each dispatch method iterates it in
     * load order.
     */
    private final List<AnalyticsBase> trackers = new ArrayList<AnalyticsBase>();
    /**
     * Cached SdkManager probe result used by trackBehavior.
     */
    private int behaviorState = -1;
    private boolean initialized = false;

    // Reads tracker class names from the configured XML entries and instantiates them
    private void loadTrackers(final Context context) {
        // Collects distinct class names in first-seen order, so the same tracker named in two
        // entries is instantiated once.
        final List<String> list = new ArrayList<>();
        try {
            List<String> xmlContent = ResourceLoader.loadEntries(context, RemoteConfig
                    .sharedInstance().getValue(HexDecryptUtils.decrypt(new byte[]{}, 101)));
            if (xmlContent == null || xmlContent.size() == 0) {
                return;
            }
            for (String s : xmlContent) {
                // Each entry is parsed independently. An IOException, ParserConfigurationException
                // or SAXException ends the loop, but names gathered before it are still
                // instantiated below.
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setExpandEntityReferences(false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(new ByteArrayInputStream(s.getBytes()));
                Element element = doc.getDocumentElement();
                if (element != null) {
                    // Only the first matching descendant of the root counts, and its text content
                    // is taken as a fully qualified class name.
                    element = (Element) element.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 56)).item(0);
                    if (element != null) {
                        if (list.contains(element.getTextContent()) == false) {
                            list.add(element.getTextContent());
                        }
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        // Runs on every call, so a second applicationAttachBaseContext appends a second set of
        // trackers.
        for (final String str : list) {
            instantiateTracker(str, context);
        }
    }

    private void instantiateTracker(final String className, final Context context) {
        if (className == null) {
            return;
        }
        // Classes are resolved with this class's own loader, so only classes visible to it can be
        // loaded.
        final ClassLoader classLoader = getClass().getClassLoader();
        try {
            final Class<?> baseClass = AnalyticsBase.class;
            final Class<?> loadedClass = classLoader.loadClass(className);
            if (baseClass.isAssignableFrom(loadedClass)) {
                // newInstance needs an accessible no-argument constructor. Classes that are not
                // AnalyticsBase subclasses are skipped, and any load or construction failure is
                // swallowed, so a bad name drops that tracker silently.
                final AnalyticsBase analytics = (AnalyticsBase) loadedClass.newInstance();
                this.trackers.add(analytics);
            }
        } catch (Exception e) {
        }
    }

    public static TrackerDispatcher getInstance() {
        return (TrackerDispatcher) Singleton.getInstance(TrackerDispatcher.class);
    }

    // Forwards to SdkManager; availability is checked once (-1 unknown, 0 unavailable, 1 available)
    public void trackBehavior(String eventId, HashMap<String, String> params) {
        // The probe runs once. If SdkManager.getInstance throws, the state stays 0 and every later
        // call skips SdkManager without retrying.
        if (this.behaviorState == -1) {
            this.behaviorState = 0;
            try {
                SdkManager.getInstance();
                this.behaviorState = 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (this.behaviorState == 1) {
            SdkManager.getInstance().keyBehaviorEvent(eventId, params);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode,
                                         Intent data) {
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.onResume(activity);
        }
    }

    public void applicationAttachBaseContext(Application application,
                                             Context context) {
        loadTrackers(application);

        for (final AnalyticsBase analytics : this.trackers) {
            analytics.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.applicationOnCreate(application);
        }
    }

    public void bonus(double coin, int trigger) {
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.bonus(coin, trigger);
        }
    }

    public void bonus(String item, int num, double price, int trigger) {
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.bonus(item, num, price, trigger);
        }
    }

    public void buy(String item, int num, double price) {
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.buy(item, num, price);
        }
    }

    public void event(Context context, String eventId) {
        // An empty id, or any id without the prefix, goes straight to each tracker's
        // single-argument event and to SdkManager with no parameters.
        if (TextUtils.isEmpty(eventId)
                || (eventId.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 236)) == false)) {
            for (final AnalyticsBase analytics : this.trackers) {
                analytics.event(context, eventId);
            }
            trackBehavior(eventId, null);
            return;
        }
        // Events with this prefix carry the elapsed seconds, capped at 40
        final HashMap<String, String> hashMap = new HashMap<>();
        final int seconds = UsageTimer.getInstance().getSecondsSinceLaunch();
        // For example, 55 seconds since launch stores "40" under one key plus a fixed marker
        // entry, and 12 seconds stores "12". In both cases the true count is also added below
        // under its own key.
        if (seconds > 40) {
            final String value = "" + 40;
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 185), value);
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 65), Base64DecryptUtils.decrypt(new byte[]{}, 195));
        } else {
            final String value = "" + seconds;
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 144), value);
        }
        final String value = "" + seconds;
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 29), value);
        // The built map then takes the map overload, so trackers receive it through their
        // map-based event rather than the single-argument one.
        event(context, eventId, hashMap);
    }

    public void event(Context context, String eventId, String value) {
        // A null value is treated as a plain event, including the timed-prefix handling above.
        if (value == null) {
            event(context, eventId);
            return;
        }
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.event(context, eventId, value);
        }
        // SdkManager gets the same eventId → value shape that UmengAnalytics builds for its
        // trackers.
        final HashMap<String, String> hashMap = new HashMap<>(1);
        hashMap.put(eventId, value);
        trackBehavior(eventId, hashMap);
    }

    public void event(Context context, String eventId, HashMap<String, String> params) {
        try {
            // Copying first means a null params throws here and is caught below, so nothing is
            // sent. Each tracker and SdkManager then get their own copy, so a change one receiver
            // makes to its map is not seen by the next.
            params = new HashMap<>(params);
            for (final AnalyticsBase analytics : this.trackers) {
                // A Throwable from any tracker stops the loop, so later trackers and trackBehavior
                // are skipped for that event.
                analytics.event(context, eventId, new HashMap<>(params));
            }
            trackBehavior(eventId, new HashMap<>(params));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void track(Context context, String eventId, HashMap<String, String> params) {
        event(context, eventId, params);
    }

    /**
     * Unlike event, this passes the caller's map unchanged to every tracker and does not notify
     * SdkManager.
     */
    public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.eventValue(context, eventId, params, value);
        }
    }

    public void failLevel(String level, String detail) {
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.failLevel(level, detail);
        }
        // The SdkManager event name is a fixed prefix joined to the level text, for example the
        // prefix plus "3" for level "3"; detail goes only to the trackers.
        trackBehavior(HexDecryptUtils.decrypt(new byte[]{}, 53) + level, null);
    }

    public void finishLevel(String level, String detail) {
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.finishLevel(level, detail);
        }
        trackBehavior(HexDecryptUtils.decrypt(new byte[]{}, 9) + level, null);
    }

    public void init(Context context) {
        // The flag is set before trackers are initialized, so a second call returns even if the
        // first one threw partway.
        if (this.initialized) {
            return;
        }

        this.initialized = true;
        // Trackers must already be loaded by applicationAttachBaseContext, or none are
        // initialized.
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.init(context);
        }

        // One-time event on the first initialization ever
        if (MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 85), 0) == 0) {
            MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 76), 1);
            event(context, Base64DecryptUtils.decrypt(new byte[]{}, 146));
        }
        // Sent on each first init per process, after the one-time event when that fires, and
        // through the single-argument overload so the prefix rule applies.
        event(context, HexDecryptUtils.decrypt(new byte[]{}, 150));
    }

    public void limitedEvent(Context context, String eventId, HashMap<String, String> params) {
        // A caller's non-null map is modified in place, keeping the four added entries after
        // return.
        if (params == null) {
            params = new HashMap<>();
        }
        final String value0 = az.LvydOXfpuLqWL();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 63), value0);
        final String value1 = "" + az.XMHfUMFMlqJCpZot();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 106), value1);
        final String value2 = "" + az.yGiG();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 45), value2);
        final String value3 = "" + az.UxxUfqKBIMqTlKjsy();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 47), value3);

        // Every tracker receives the same map instance, and SdkManager is not notified for these
        // events.
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.event(context, eventId, params);
        }
    }

    public void onPageEnd(String page) {
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.onPageEnd(page);
        }
    }

    public void onPageStart(String page) {
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.onPageStart(page);
        }
    }

    public void pay(double money, double coin, int payType) {
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.pay(money, coin, payType);
        }
    }

    public void pay(double money, String item, int num, double price, int payType) {
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.pay(money, item, num, price, payType);
        }
    }

    public void profileSignIn(String provider, String userId) {
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.profileSignIn(provider, userId);
        }
    }

    public void profileSignIn(String userId) {
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.profileSignIn(userId);
        }
    }

    public void profileSignOff() {
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.profileSignOff();
        }
    }

    public void setAccountId(String accountId) {
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.setAccountId(accountId);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.setFirstLaunchEvent(context, events);
        }
    }

    public void setOpenGLContext(GL10 gl) {
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.setOpenGLContext(gl);
        }
    }

    public void setPlayerLevel(int level) {
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.setPlayerLevel(level);
        }
        // The level number is appended to a fixed prefix to form the SdkManager event name, so
        // level 12 gives the prefix plus "12".
        trackBehavior(HexDecryptUtils.decrypt(new byte[]{}, 128) + level, null);
    }

    public void startLevel(String level) {
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.startLevel(level);
        }
        // Same naming pattern as the other level calls, with a different prefix for starting a
        // level.
        trackBehavior(Base64DecryptUtils.decrypt(new byte[]{}, 140) + level, null);
    }

    public void trackCommonParameter(Map<String, Object> params) {
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.trackCommonParameter(params);
        }
    }

    public void trackCustomParameter(String param) {
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.trackCustomParameter(param);
        }
    }

    public void use(String item, int num, double price) {
        for (final AnalyticsBase analytics : this.trackers) {
            analytics.use(item, num, price);
        }
    }
}
