/*
 * Process-wide registry of SocialAgent implementations that routes app calls to the agent whose
 * getType matches a requested number. init runs once: loadAgents fills xmlPayloads with class
 * names taken from XML entries that ResourceLoader returns for a remote-config key. loadAgent then
 * instantiates each name and adds it to agents only when its initialize callback runs, and a
 * bundled XML asset picks defaultAgentType. Activity lifecycle calls fan out to every registered
 * agent, and many action methods are posted to the main thread through ThreadUtils. A separate
 * wxAppid value is delivered to callbacks whether they register before or after it is set.
 */
package com.torletor.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.platform.social.SocialAgent;

import app.bootstrap.SdkManager;
import app.config.RemoteConfig;
import ads.banner.tracking.LogUtils;
import ads.banner.tracking.ResourceLoader;
import ads.banner.tracking.ThreadUtils;
import app.stat.LogCallback;
import app.stat.SdkSettings;
import app.stat.SettingsCallback;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SocialAgentManager {

    /**
     * Class names read by loadAgents. It is static and cleared at the start of each load, so it
     * holds only the latest load's results, which init then walks.
     */
    private static final List<String> xmlPayloads = new ArrayList<>();

    /**
     * Lazily created singleton; getInstance builds it on the first call without taking a lock.
     */
    private static SocialAgentManager instance = null;

    /**
     * Agents that are registered once their initialize callback fires. Lookups scan the list in
     * order, and the first agent with a matching type wins.
     */
    private List<SocialAgent> agents = new ArrayList<>();
    /**
     * Guards init so agents are loaded at most once. It is set before loading starts, so a load
     * that fails is not retried.
     */
    private boolean initialized = false;

    /**
     * Type number that getDefaultAgent uses. It is 0 until init runs; init sets it to 1 and may
     * change it to a value from 1 to 4 based on the asset.
     */
    private int defaultAgentType = 0;
    /**
     * Set by setWxAppid; volatile so that a reader on another thread sees the latest write. Null
     * or empty means registerWxConfigCallback queues callbacks instead of calling them.
     */
    private volatile String wxAppid;
    /**
     * Callbacks waiting for wxAppid. The list is created on the first registration and emptied by
     * dispatchWxAppid; copy-on-write lets dispatch remove entries while it iterates.
     */
    private CopyOnWriteArrayList<LogCallback> wxConfigCallbacks;

    // Collects the agent class names found in the configured XML entries.
    private void loadAgents(Context context) {
        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 76), HexDecryptUtils.decrypt(new byte[]{}, 178));
        // A null context returns before clearing, so xmlPayloads keeps whatever an earlier load
        // left in it.
        if (context == null) {
            return;
        }
        // Because the list is cleared first, a load that fails partway leaves only the names
        // gathered before the failure.
        xmlPayloads.clear();
        try {
            // The remote-config value tells ResourceLoader what to load; the entries come back as
            // XML strings.
            String cls = RemoteConfig.sharedInstance().getValue(HexDecryptUtils.decrypt(new byte[]{}, 225));
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 31) + cls);
            List<String> allDatas = ResourceLoader.loadEntries(context, cls);
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 172) + allDatas);
            // Null or empty results end the load with xmlPayloads left empty.
            if (!(allDatas == null || allDatas.size() == 0)) {
                for (String data : allDatas) {
                    // Each entry is parsed as its own XML document, with getBytes using the
                    // platform default charset. A parse error in one entry jumps to the catch
                    // blocks, so all later entries are skipped.
                    Element item = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(data.getBytes())).getDocumentElement();
                    if (item != null) {
                        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 237), HexDecryptUtils.decrypt(new byte[]{}, 139));
                        // Only the first element with the configured tag is read. Its text is what
                        // loadAgent later passes to loadClass.
                        Element message = (Element) item.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 122)).item(0);
                        if (message != null) {
                            xmlPayloads.add(message.getTextContent());
                            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 35), Base64DecryptUtils.decrypt(new byte[]{}, 202) + message.getTextContent());
                        }
                    }
                }
                return;
            }
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } catch (ParserConfigurationException e2) {
            e2.printStackTrace();
            return;
        } catch (SAXException e3) {
            e3.printStackTrace();
            return;
        } finally {
            // Runs on every exit path, including the early returns inside the try block.
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 213), Base64DecryptUtils.decrypt(new byte[]{}, 91));
        }
    }

    // Instantiates the named agent class and registers it once it has initialized.
    private void loadAgent(String className) {
        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 30), Base64DecryptUtils.decrypt(new byte[]{}, 83) + className);
        // A null name is ignored and nothing is logged beyond the line above.
        if (className != null) {
            Class<?> cls = SocialAgent.class;
            // Classes are resolved through the class loader that loaded this manager, so only
            // names visible to it can be found.
            ClassLoader systemClassLoader = getClass().getClassLoader();
            try {
                Class<?> agentClass = systemClassLoader.loadClass(className);
                // Classes that do not implement SocialAgent are skipped without notice.
                if (cls.isAssignableFrom(agentClass)) {
                    // newInstance needs an accessible no-argument constructor. Any failure to load
                    // or construct is swallowed by the empty catch below, so a bad name simply
                    // yields no agent.
                    final SocialAgent agent = (SocialAgent) agentClass.newInstance();

                    LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 219));
                    // The agent is added only if it runs the supplied Runnable; an agent that
                    // never calls it stays unreachable through getAgent and every lifecycle loop.
                    agent.initialize(SdkManager.getSharedInstance().getContext(), new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 9), HexDecryptUtils.decrypt(new byte[]{}, 166) + className);
                            agents.add(agent);
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The task classes and every action method resolve agents through this one instance.
     */
    public static SocialAgentManager getInstance() {
        if (instance == null) {
            instance = new SocialAgentManager();
        }
        return instance;
    }

    /**
     * Forwards the result to each registered agent in registration order. Agents whose initialize
     * callback has not fired yet miss it.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        for (SocialAgent onActivityResult : this.agents) {
            onActivityResult.onActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration configuration) {
        for (SocialAgent onConfigurationChanged : this.agents) {
            onConfigurationChanged.onConfigurationChanged(activity, configuration);
        }
    }

    /**
     * init runs first so that agents can be loaded before onCreate is forwarded; later calls skip
     * loading because init is guarded. An agent that registers asynchronously after this loop does
     * not receive this onCreate.
     */
    public void activityOnCreate(Activity activity) {
        init();
        for (SocialAgent onCreate : this.agents) {
            onCreate.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (SocialAgent onDestroy : this.agents) {
            onDestroy.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (SocialAgent onNewIntent : this.agents) {
            onNewIntent.onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity) {
        for (SocialAgent onPause : this.agents) {
            onPause.onPause(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (SocialAgent onRestart : this.agents) {
            onRestart.onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (SocialAgent onResume : this.agents) {
            onResume.onResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle bundle) {
        for (SocialAgent onSaveInstanceState : this.agents) {
            onSaveInstanceState.onSaveInstanceState(activity, bundle);
        }
    }

    public void activityOnStop(Activity activity) {
        for (SocialAgent onStop : this.agents) {
            onStop.onStop(activity);
        }
    }

    /**
     * Spelled with a lowercase o, unlike its siblings, so callers must use this exact name.
     */
    public void activityonStart(Activity activity) {
        for (SocialAgent onStart : this.agents) {
            onStart.onStart(activity);
        }
    }

    /**
     * Calls the agent directly on the caller's thread. The callback only copies extras into a
     * discarded map, so no result reaches the caller.
     */
    public void askPeopleForSomething(int type, String[] people, String title, String message, int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.askPeople(type, people, title, message, new SettingsCallback() {
                @Override
                public void onSettingsReady(SdkSettings sdkSettings) {
                    sdkSettings.applyExtras(new HashMap<String, String>());
                }
            });
        }
    }

    /**
     * Linear scan over the registered agents that returns the first one with the given type. It
     * returns null when nothing matches, for example before init has registered anything or for an
     * unknown type.
     */
    public SocialAgent getAgent(int type) {
        for (SocialAgent next : this.agents) {
            if (next.getType() == type) {
                return next;
            }
        }
        return null;
    }

    /**
     * Before init this looks up type 0, which matches only if some agent reports type 0.
     */
    public SocialAgent getDefaultAgent() {
        return getAgent(this.defaultAgentType);
    }

    /**
     * Returns null when there is no matching agent or no login info. Otherwise it returns a new
     * map filled by applyExtras, so each call gives the caller a separate map.
     */
    public HashMap<String, String> getLoginResult(int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            SdkSettings loginInfo = agent.getLoginInfo();
            if (loginInfo != null) {
                HashMap<String, String> result = new HashMap<>();
                loginInfo.applyExtras(result);
                return result;
            }
        }
        return null;
    }

    /**
     * Same pattern as getLoginResult, except that the data comes from fetchUserInfo.
     */
    public HashMap<String, String> getUserInfo(int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            SdkSettings fetchUserInfo = agent.fetchUserInfo();
            if (fetchUserInfo != null) {
                HashMap<String, String> result = new HashMap<>();
                fetchUserInfo.applyExtras(result);
                return result;
            }
        }
        return null;
    }

    // Loads the agents once and reads the default agent type from a bundled XML asset.
    public void init() {
        String str;
        // Locks on the instance so two concurrent callers cannot both pass the initialized check.
        synchronized (this) {
            if (!this.initialized) {
                this.initialized = true;
                loadAgents(SdkManager.getSharedInstance().getContext());
                // loadAgent may register agents later through their initialize callbacks, so
                // agents can still be empty when this loop ends.
                for (String loadAgent : xmlPayloads) {
                    loadAgent(loadAgent);
                }
                // The value 1 stays when the asset is missing or unreadable, lacks the tag, or its
                // text matches none of the four names.
                this.defaultAgentType = 1;
                try {
                    // Reads an asset bundled with the app. Any exception here is swallowed and
                    // leaves the default in place.
                    Element d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(SdkManager.getSharedInstance().getContext().getAssets().open(HexDecryptUtils.decrypt(new byte[]{}, 218))).getDocumentElement();
                    if (d != null) {
                        Element element = (Element) d.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 80)).item(0);
                        if (element != null) {
                            str = element.getTextContent();
                            // Comparisons ignore case and are tried in order; the first match
                            // picks 1, 2, 3 or 4.
                            if (str.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 4))) {
                                this.defaultAgentType = 1;
                            } else if (str.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 58))) {
                                this.defaultAgentType = 2;
                            } else if (str.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 52))) {
                                this.defaultAgentType = 3;
                            } else if (str.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 10))) {
                                this.defaultAgentType = 4;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public void invite(HashMap<String, String> hashMap) {
        // The body runs later on the main thread, so failures there never reach the caller.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A null map, or one without the checked key, does nothing.
                if (hashMap != null && hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 98)) != null) {
                    // The agent type is parsed with Integer.parseInt, so a non-numeric value such
                    // as "abc" throws NumberFormatException on the main thread.
                    SocialAgent agent = SocialAgentManager.getInstance().getAgent(Integer.parseInt(hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 54))));
                    if (agent != null) {
                        // The completion callback ignores whatever the agent reports.
                        agent.sendInvite(hashMap, new SettingsCallback() {
                            @Override
                            public void onSettingsReady(SdkSettings sdkSettings) {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns false when the map or the checked key is missing or no agent matches; otherwise it
     * returns what the agent reports.
     */
    public Boolean inviteEnable(HashMap<String, String> hashMap) {
        if (!(hashMap == null || hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 102)) == null)) {
            SocialAgent agent = getInstance().getAgent(Integer.parseInt(hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 245))));
            if (agent != null) {
                return agent.isInviteEnabled();
            }
        }
        return Boolean.valueOf(false);
    }

    /**
     * This method and the two below return false for an unregistered type, so false does not
     * distinguish a missing agent from one that answers false.
     */
    public boolean isInited(int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isInitialized();
        }
        return false;
    }

    public boolean isLogined(int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isLoggedIn();
        }
        return false;
    }

    public boolean isSupportSocialAgent(int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isSocialSupported();
        }
        return false;
    }

    /**
     * Runs on the caller's thread; an unknown type is ignored.
     */
    public void launchMiniProgram(int agentType, String id, String path) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.launchMiniProgram(id, path);
        }
    }

    // Opens the page in the installed app, falling back to the second address when that fails.
    public void launchPage(int i, String str, String str2) {
        // Only a value of 3 is handled; any other value returns without doing anything.
        if (i == 3) {
            try {
                // getPackageInfo throws when the package is not installed, which sends control to
                // the fallback before the first startActivity runs.
                SdkManager.getSharedInstance().getContext().getPackageManager().getPackageInfo(Base64DecryptUtils.decrypt(new byte[]{}, 232), 0);
                // str is appended to a fixed prefix to form the first URI. If this startActivity
                // throws, the fallback runs as well.
                SdkManager.getSharedInstance().getContext().startActivity(new Intent(HexDecryptUtils.decrypt(new byte[]{}, 66), Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 172) + str)));
            } catch (Exception e) {
                // str2 is appended to a second prefix. This call sits outside any try block, so
                // its exceptions propagate to the caller.
                SdkManager.getSharedInstance().getContext().startActivity(new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 252), Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 33) + str2)));
            }
        }
    }

    /**
     * Posts a LoginTask. The result is handled only by LoginCallback, so nothing comes back to the
     * caller.
     */
    public void login(int agentType) {
        ThreadUtils.runOnMainThread(new LoginTask(this, agentType));
    }

    /**
     * Typed variant that passes loginType to the agent unchanged.
     */
    public void login(int agentType, int loginType) {
        ThreadUtils.runOnMainThread(new LoginWithTypeTask(this, agentType, loginType));
    }

    /**
     * Unlike the other two overloads, this one reports back. An unknown type calls
     * settingsCallback with null on the main thread, so the callback must accept null.
     */
    public void login(final int agentType, final SettingsCallback settingsCallback) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = SocialAgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(settingsCallback);
                } else {
                    settingsCallback.onSettingsReady(null);
                }
            }
        });
    }

    /**
     * Posted to the main thread; an unknown type is ignored, and openApplication below follows the
     * same pattern.
     */
    public void logout(final int agentType) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = SocialAgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }

    public void openApplication(final int agentType) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = SocialAgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.openApp();
                }
            }
        });
    }

    /**
     * Always targets agent type 1, whatever defaultAgentType holds. A missing agent is reported to
     * the callback as null.
     */
    public void openWxCustomer(String corpId, String url, SettingsCallback settingsCallback) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = SocialAgentManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.openCustomer(corpId, url, settingsCallback);
                } else {
                    settingsCallback.onSettingsReady(null);
                }
            }
        });
    }

    /**
     * If wxAppid is already set, the callback fires at once on the caller's thread and is not
     * stored; otherwise it waits for setWxAppid. A null callback is ignored.
     */
    public void registerWxConfigCallback(LogCallback logCallback) {
        if (this.wxConfigCallbacks == null) {
            this.wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }
        if (logCallback != null) {
            if (!TextUtils.isEmpty(this.wxAppid)) {
                logCallback.onLog(this.wxAppid);
            } else {
                this.wxConfigCallbacks.add(logCallback);
            }
        }
    }

    /**
     * Passes the map straight to the agent on the caller's thread; an unknown type is ignored.
     */
    public void setUserInfo(int agentType, HashMap<String, String> hashMap) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.setUserInfo(hashMap);
        }
    }

    /**
     * The value is stored before dispatching. Setting null or empty still flushes the waiting
     * callbacks with that value, while later registrations go back to queuing.
     */
    public void setWxAppid(String str) {
        this.wxAppid = str;
        dispatchWxAppid();
    }

    /**
     * Uses the same map checks and parsing as invite; the completion callback reads getAppKey and
     * discards the result.
     */
    public void share(HashMap<String, String> hashMap) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (hashMap != null && hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 53)) != null) {
                    SocialAgent agent = SocialAgentManager.getInstance().getAgent(Integer.parseInt(hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 15))));
                    if (agent != null) {
                        agent.share(hashMap, new SettingsCallback() {
                            @Override
                            public void onSettingsReady(SdkSettings sdkSettings) {
                                if (sdkSettings != null) {
                                    sdkSettings.getAppKey();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Posts an UpdateUserInfoTask; mode 0 selects the plain update and any other value selects the
     * typed one.
     */
    public void updateUserInfo(int agentType, int mode) {
        ThreadUtils.runOnMainThread(new UpdateUserInfoTask(this, agentType, mode));
    }

    /**
     * Like the callback-taking login, it reports null to the callback when the type is unknown.
     */
    public void updateUserInfo(final int agentType, final SettingsCallback settingsCallback) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = SocialAgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.updateUserInfo(settingsCallback);
                } else {
                    settingsCallback.onSettingsReady(null);
                }
            }
        });
    }

    // Hands the app id to every waiting callback and drops it from the queue.
    private void dispatchWxAppid() {
        // Locks on the class object, not on the instance that init locks on.
        synchronized (SocialAgentManager.class) {
            // With nothing waiting, it only logs and returns.
            if (this.wxConfigCallbacks == null || this.wxConfigCallbacks.size() == 0) {
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 26));
                return;
            }
            // The copy-on-write iterator walks a snapshot, so removing entries inside the loop is
            // allowed. Each snapshot entry is called once and then removed.
            Iterator<LogCallback> it2 = this.wxConfigCallbacks.iterator();
            while (it2.hasNext()) {
                LogCallback logCallback = it2.next();
                logCallback.onLog(this.wxAppid);
                this.wxConfigCallbacks.remove(logCallback);
            }
        }
    }
}
