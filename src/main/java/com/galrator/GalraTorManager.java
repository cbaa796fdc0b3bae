/*
 * Adapts the MiCommplatform login, payment and exit calls to the BaseAdController contract, so a
 * PayOrder given to showAd becomes a MiUniPay purchase that ends in handleResult. canLoad reads
 * the app id and key, registers the exit callback and the state listener, and starts a 200 ms
 * polling task whose callback decides whether to log in or hide the banner. loginWithCallback
 * starts a single heartbeat, stores userId, sessionId and loggedIn on success, and posts a signed
 * login report on a new thread. PayProcessCallback and LoginRetryCallback call back into
 * launchPayment, loginWithCallback, handleResult and reportOrder, so those package-private methods
 * are the contract with them.
 */
package com.galrator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.encoder.ParamEncoder;
import com.reyun.tracking.utils.az;
import com.u.dispatch.TrackerDispatcher;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.app.ads.BaseAdController;

import game.sdk.ads.layout.AdLayoutManager;
import app.signing.CancelCallback;
import app.signing.CancelableTask;
import app.signing.ForegroundWatchTask;
import app.signing.ParamSigner;
import app.bridge.Bridge;
import app.bridge.ConfigEntry;
import app.config2.PayManager;
import app.sdk.app.config.PayOrder;
import game.sdk.core.app.launch.LaunchConfig;
import app.bootstrap.SdkManager;
import app.messaging.MessageDispatcher;
import ads.banner.tracking.LogUtils;
import ads.banner.tracking.ThreadUtils;
import launcher.ui.core.exit.LaunchHelper;
import launcher.ui.core.icon.IconDrawable;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class GalraTorManager extends BaseAdController {
    /**
     * Endpoint for the signed login report posted by reportLoginEvent; it is built once, when the
     * class is initialized.
     */
    public static String url = Base64DecryptUtils.decrypt(new byte[]{}, 121);

    static {
        Base64DecryptUtils.decrypt(new byte[]{}, 83);
        HexDecryptUtils.decrypt(new byte[]{}, 242);
    }

    /**
     * Makes sure only one delayed onError is waiting at a time; finishLoginProcess sets it and the
     * delayed runnable clears it 1000 ms later.
     */
    private boolean loginRetrying = false;
    /**
     * True while a miAppExit dialog is open, so exitCheckTask returns early; onActivityStart,
     * onActivityPause and onExit all clear it.
     */
    private boolean exitInProgress;
    private String appId = null;
    private String appKey = null;
    private String userId = null;
    private String sessionId = null;
    /**
     * Set only after a login that returns code 0 and never reset in this class, so later showAd
     * calls go straight to startPurchase and exitCheckTask uses miAppExit.
     */
    private boolean loggedIn = false;
    /**
     * refreshBanner draws only while this is true; checkLoginState and loginIfLauncherActivity
     * switch it.
     */
    private boolean bannerVisible = true;
    /**
     * Fetched from AdLayoutManager on the first refresh and reused afterwards; it stays null if
     * that lookup returns null, and both banner methods then do nothing.
     */
    private FrameLayout bannerContainer;
    /**
     * Non-null once startHeartbeat has run, which turns every later call to startHeartbeat into a
     * no-op.
     */
    private ForegroundWatchTask heartbeatTask;
    /**
     * Runs the 200 ms taskScheduler poll; it is separate from timerExecutor, so stopTimers does
     * not stop the poll.
     */
    private ScheduledExecutorService mainExecutor = Executors.newScheduledThreadPool(1);
    /**
     * Runs the heartbeat; stopTimers shuts it down, and it cannot take new tasks after that.
     */
    private ScheduledExecutorService timerExecutor = Executors.newScheduledThreadPool(1);
    /**
     * Polled task whose callback is installed by checkLoginState; gameListener sets its stop flag
     * when the SDK state changes.
     */
    private CancelableTask taskScheduler = new CancelableTask();

    @Override
    public String getUnitId() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 4);
    }

    /**
     * Returns true when ParamEncoder gives a null or empty token or one equal to a fixed string;
     * loginIfLauncherActivity retries login only in that case.
     */
    private boolean verifyToken() {
        String token = ParamEncoder.encode(HexDecryptUtils.decrypt(new byte[]{}, 136));
        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 230), Base64DecryptUtils.decrypt(new byte[]{}, 128) + token);
        return TextUtils.isEmpty(token) || token.equals(Base64DecryptUtils.decrypt(new byte[]{}, 13));
    }

    @Override
    public void onActivityCreate(Activity activity) {
        super.onActivityCreate(activity);
    }

    @Override
    public void onActivityStart(Activity activity) {
        super.onActivityStart(activity);
        // Coming back to the foreground lets exitCheckTask open a fresh exit dialog even if the
        // last one never reported back.
        exitInProgress = false;
    }

    @Override
    public void onActivityPause(Activity activity) {
        super.onActivityPause(activity);
        // Same reset on pause, so a dialog left behind by backgrounding cannot block the next exit
        // attempt.
        if (exitInProgress) {
            exitInProgress = false;
        }
    }

    // Logs in only when the given activity is the configured or the launcher activity; otherwise hides the banner
    private void loginIfLauncherActivity(final Activity activity) {
        // A null or finishing activity only logs and returns, so no login is started for it.
        if (activity != null && !activity.isFinishing()) {
            String configuredName = LaunchConfig.getInstance().getMainActivityName();
            String name = activity.getClass().getName();
            String launcherName = getLauncherActivityName(activity, activity.getPackageName());
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 129), HexDecryptUtils.decrypt(new byte[]{}, 248) + configuredName + Base64DecryptUtils.decrypt(new byte[]{}, 158) + name + HexDecryptUtils.decrypt(new byte[]{}, 227) + launcherName);
            // The activity is accepted when its class name equals either the LaunchConfig name or
            // the launcher activity; for example, with configured "a.Main", launcher "a.Splash"
            // and current "a.Splash", login starts.
            if (!configuredName.equals(name) && !launcherName.equals(name)) {
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 167), HexDecryptUtils.decrypt(new byte[]{}, 35));
                // Clearing the flag also keeps the delayed refreshBanner from drawing the banner
                // later.
                bannerVisible = false;
                hideBanner();
            } else {
                loginWithCallback(activity, new ResultCallback() {
                    @Override
                    public void onSuccess(String loginInfo) {
                        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 53), HexDecryptUtils.decrypt(new byte[]{}, 153) + loginInfo);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 67), Base64DecryptUtils.decrypt(new byte[]{}, 180));
                        // On failure, login is retried through this same method only while
                        // verifyToken is true; each attempt comes at least 1000 ms after the last,
                        // because loginWithCallback delays onError.
                        if (verifyToken()) {
                            loginIfLauncherActivity(activity);
                        }
                    }
                });
            }
            return;
        }
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 8), HexDecryptUtils.decrypt(new byte[]{}, 97));
    }

    /**
     * Looks up the package, returning null when PackageManager does not know it, then queries the
     * activities matching an intent built from an action and a category string and returns the
     * first match's class name.
     */
    private String getLauncherActivityName(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo == null) {
            return null;
        }
        Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 62), null);
        intent.addCategory(Base64DecryptUtils.decrypt(new byte[]{}, 1));
        intent.setPackage(packageInfo.packageName);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : list) {
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 197) + info);
        }
        // Only the first entry is used; the order is whatever queryIntentActivities returns.
        ResolveInfo resolveInfo = list.iterator().next();
        if (resolveInfo != null) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            String activityPackageName = activityInfo.packageName;
            return activityInfo.name;
        }
        return null;
    }

    /**
     * Runs ForegroundWatchTask after an 8 second delay and then 1 second after each run ends; the
     * future is handed to the task.
     */
    private void startHeartbeat() {
        // Repeated logins from showAd, the poll or payment retries share one heartbeat.
        if (heartbeatTask != null) {
            return;
        }
        heartbeatTask = new ForegroundWatchTask();
        ScheduledFuture<?> future = timerExecutor.scheduleWithFixedDelay(heartbeatTask, 8L, 1L, TimeUnit.SECONDS);
        heartbeatTask.setFuture(future);
    }

    /**
     * Stops the heartbeat and calls shutdownNow on timerExecutor, which interrupts running work;
     * the isShutdown guard makes a second call log only.
     */
    private void stopTimers() {
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 109));
        if (timerExecutor != null && !timerExecutor.isShutdown()) {
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 21));
            if (heartbeatTask != null) {
                heartbeatTask.stop(true);
            }
            timerExecutor.shutdownNow();
        }
    }

    /**
     * Only installs the callback; nothing runs until taskScheduler, scheduled in canLoad, calls
     * it. When LaunchHelper.isReady is true the banner is re-enabled and login is tried on the
     * current SDK activity; otherwise the banner is hidden.
     */
    private void checkLoginState() {
        taskScheduler.setCallback(new CancelCallback() {
            @Override
            public void onCancel() {
                boolean loginReady = LaunchHelper.isReady();
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 65), Base64DecryptUtils.decrypt(new byte[]{}, 70) + loginReady);
                if (loginReady) {
                    bannerVisible = true;
                    Activity activity = SdkManager.getSharedInstance().getActivity();
                    loginIfLauncherActivity(activity);
                } else {
                    bannerVisible = false;
                    hideBanner();
                }
            }
        });
    }

    @Override
    public boolean canLoad(Context context) {
        // A controller that reports isLoaded skips all of the setup below, so the listener and the
        // 200 ms schedule are not added again.
        if (isLoaded()) return true;
        appId = app.config2.SdkManager.getManager().decodeString(HexDecryptUtils.decrypt(new byte[]{}, 244));
        appKey = app.config2.SdkManager.getManager().decodeString(Base64DecryptUtils.decrypt(new byte[]{}, 56));
        // Removes a fixed substring from appId, and below from appKey; null or empty values are
        // kept as they are.
        if (appId != null && appId.length() > 0) {
            appId = appId.replace(Base64DecryptUtils.decrypt(new byte[]{}, 229), "");
        }
        if (appKey != null && appKey.length() > 0) {
            appKey = appKey.replace(Base64DecryptUtils.decrypt(new byte[]{}, 14), "");
        }
        // Called before the poll that can reach miLogin is scheduled further down.
        MiCommplatform.getInstance().onUserAgreed(SdkManager.getSharedInstance().getActivity());
        // exitCheckTask becomes the exit callback that PayManager runs.
        PayManager.getInstance().setOpenExitGameCallback(exitCheckTask);
        SdkManager.getSharedInstance().addStateListener(gameListener);
        checkLoginState();

        // The poll starts at once and then repeats 200 ms after each run ends; its own future is
        // given to it.
        ScheduledFuture<?> future = mainExecutor.scheduleWithFixedDelay(taskScheduler, 0, 200, TimeUnit.MILLISECONDS);
        taskScheduler.setFuture(future);

        // The banner is drawn 2 seconds later whatever load returns.
        scheduleBannerShow();

        // true is returned, and markReady called, only when load(context) succeeds.
        if (load(context)) {
            markReady();
            return true;
        }
        return false;
    }

    @Override
    public int getAdType() {
        return 106;
    }

    @Override
    public int getLoadType() {
        return 3;
    }

    /**
     * Ignored while an exit dialog is open. When logged in it shows miAppExit: result 10001 stops
     * the timers and calls LaunchHelper.exitApp, and -18006 goes to exitProcess. Without a login
     * it goes straight to exitProcess.
     */
    private Runnable exitCheckTask = new Runnable() {
        @Override
        public void run() {
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 49), Base64DecryptUtils.decrypt(new byte[]{}, 97) + exitInProgress);
            if (exitInProgress) {
                return;
            }
            if (loggedIn) {
                exitInProgress = true;
                MiCommplatform.getInstance().miAppExit(SdkManager.getSharedInstance().getActivity(), new OnExitListner() {
                    @Override
                    public void onExit(int errorCode) {
                        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 176) + errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 38) + loggedIn);
                        // Cleared before the switch, so any result, including codes the switch
                        // does not handle, allows another exit attempt.
                        exitInProgress = false;
                        switch (errorCode) {
                            case 10001: {
                                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 124), HexDecryptUtils.decrypt(new byte[]{}, 120));
                                stopTimers();
                                LaunchHelper.exitApp(SdkManager.getSharedInstance().getActivity());
                                break;
                            }
                            case -18006: {
                                exitProcess();
                                break;
                            }
                        }
                    }
                });
            } else {
                exitProcess();
            }
        }
    };

    /**
     * Blocking POST with 10 second connect and read timeouts, so it must run off the main thread.
     * On HTTP 200 it returns each body line followed by a fixed separator; any other status or any
     * exception gives an empty string.
     */
    private String httpPost(String targetUrl, String postData) {
        StringBuilder sb = new StringBuilder();
        HttpURLConnection connection = null;
        try {
            URL url = new URL(targetUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 141));
            connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 113), HexDecryptUtils.decrypt(new byte[]{}, 69));
            connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 220), Base64DecryptUtils.decrypt(new byte[]{}, 186));
            connection.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 200), Base64DecryptUtils.decrypt(new byte[]{}, 224));
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.connect();
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            // writeBytes keeps only the low byte of each char, so postData must hold single-byte
            // characters.
            out.writeBytes(postData);
            out.flush();
            out.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStreamReader isr = new InputStreamReader(connection.getInputStream(), HexDecryptUtils.decrypt(new byte[]{}, 187));
                BufferedReader br = new BufferedReader(isr);
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                    sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 225));
                }
            } else {
                // Throws away anything read so far, so a non-200 reply always returns an empty
                // string.
                sb = new StringBuilder();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                // Runs on success and on failure, so each call releases its connection.
                connection.disconnect();
            }
        }
        return sb.toString();
    }

    /**
     * Sets the dialog's left button to kill this process, then shows the dialog; the process ends
     * only if that button is pressed. The callback must be set before showExitDialog.
     */
    public void exitProcess() {
        app.config2.SdkManager.getManager().setLeftButtonCallback(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        app.config2.SdkManager.getManager().showExitDialog();
    }

    /**
     * Used by startPurchase and by LoginRetryCallback; isRetry becomes
     * PayProcessCallback.retryOnFailure, so true allows one re-login on -102 and false does not.
     */
    void launchPayment(Activity activity, PayOrder payOrder, MiBuyInfo buyInfo, boolean isRetry) {
        MiCommplatform.getInstance().miUniPay(
                activity,
                buyInfo,
                new PayProcessCallback(this, payOrder, isRetry, activity, buyInfo)
        );
    }

    /**
     * Runs on a new thread because httpPost blocks. It sorts appId, userId and sessionId into a
     * parameter string, appends a signature computed with appKey, posts it to url and turns the
     * reply into a tracking event.
     */
    private void reportLoginEvent() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 68), appId);
                paramMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 206), userId);
                paramMap.put(HexDecryptUtils.decrypt(new byte[]{}, 38), sessionId);
                String encodeStr = ParamSigner.buildSortedParams(paramMap);
                try {
                    String sign = ParamSigner.signParams(paramMap, appKey);
                    encodeStr = encodeStr + Base64DecryptUtils.decrypt(new byte[]{}, 26) + sign;
                    String response = httpPost(url, encodeStr);
                    LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 149), Base64DecryptUtils.decrypt(new byte[]{}, 179) + response);
                    // An empty reply, from a network error or a non-200 status, sends no event.
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    JSONObject json = new JSONObject(response);
                    String arg1 = HexDecryptUtils.decrypt(new byte[]{}, 24);
                    String arg2 = Base64DecryptUtils.decrypt(new byte[]{}, 174);
                    // A missing status field gives -1, so the default labels are kept; a missing
                    // count gives 0.
                    int serverResponseCode = json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 205), -1);
                    int arg3 = json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 156));
                    LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 193), Base64DecryptUtils.decrypt(new byte[]{}, 30) + arg3);
                    // The default labels are replaced only when the status is 200 and a second
                    // field is 407, 408 or 409; for example, status 200 with 408 selects the
                    // second pair, and status 200 with 500 keeps the defaults.
                    if (200 == serverResponseCode) {
                        switch (json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 136), -1)) {
                            case 407:
                                arg1 = HexDecryptUtils.decrypt(new byte[]{}, 226);
                                arg2 = HexDecryptUtils.decrypt(new byte[]{}, 83);
                                break;
                            case 408:
                                arg1 = Base64DecryptUtils.decrypt(new byte[]{}, 127);
                                arg2 = HexDecryptUtils.decrypt(new byte[]{}, 135);
                                break;
                            case 409:
                                arg1 = HexDecryptUtils.decrypt(new byte[]{}, 130);
                                arg2 = HexDecryptUtils.decrypt(new byte[]{}, 119);
                        }
                    }
                    HashMap<String, String> data = new HashMap<>();
                    data.put(Base64DecryptUtils.decrypt(new byte[]{}, 90), arg1);
                    data.put(Base64DecryptUtils.decrypt(new byte[]{}, 61), arg2);
                    data.put(Base64DecryptUtils.decrypt(new byte[]{}, 196), HexDecryptUtils.decrypt(new byte[]{}, 47));
                    // The count is added only when it is positive, so a missing or zero value
                    // leaves that key out.
                    if (arg3 > 0) {
                        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 85), String.valueOf(arg3));
                    }
                    LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 132), Base64DecryptUtils.decrypt(new byte[]{}, 46));
                    TrackerDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 208), data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Does its view work in a runnable posted to MessageDispatcher; it empties the container and
     * sets it to GONE, and does nothing if no container has been fetched yet.
     */
    private void hideBanner() {
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 70) + bannerVisible + HexDecryptUtils.decrypt(new byte[]{}, 205) + bannerContainer);
        MessageDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (bannerContainer == null) return;
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 38), HexDecryptUtils.decrypt(new byte[]{}, 48));
                bannerContainer.removeAllViews();
                bannerContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Does nothing while bannerVisible is false. Otherwise it replaces the container's content
     * with one full-size ImageView showing an IconDrawable, whose click only logs.
     */
    private void refreshBanner() {
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{}, 0) + bannerVisible);
        if (!bannerVisible) return;
        if (bannerContainer == null) {
            bannerContainer = AdLayoutManager.getInstance().getAdLayout(HexDecryptUtils.decrypt(new byte[]{}, 192));
        }
        if (bannerContainer == null) {
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 252), HexDecryptUtils.decrypt(new byte[]{}, 71));
            return;
        }
        bannerContainer.removeAllViews();
        ImageView imageView = new ImageView(SdkManager.getSharedInstance().getContext());
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 174), HexDecryptUtils.decrypt(new byte[]{}, 203));
            }
        });
        Drawable drawable = new IconDrawable(SdkManager.getSharedInstance().getActivity(), HexDecryptUtils.decrypt(new byte[]{}, 176));
        imageView.setImageDrawable(drawable);
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 179), Base64DecryptUtils.decrypt(new byte[]{}, 217));
        bannerContainer.addView(imageView);
    }

    /**
     * Runs refreshBanner once, 2000 ms after canLoad.
     */
    private void scheduleBannerShow() {
        MessageDispatcher.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshBanner();
            }
        }, 2000);
    }

    /**
     * Called by loginIfLauncherActivity, showAd and PayProcessCallback. It starts the heartbeat,
     * sends a tracking event and calls miLogin, then turns the result into at most one callback:
     * -18006 calls nothing, any other non-zero code calls onError 1000 ms later on the main
     * thread, and 0 calls onSuccess.
     */
    void loginWithCallback(final Activity activity, final ResultCallback callback) {
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 189));
        startHeartbeat();
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 227), Base64DecryptUtils.decrypt(new byte[]{}, 168));
        TrackerDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(),
                HexDecryptUtils.decrypt(new byte[]{}, 170));

        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(final int errorCode, MiAccountInfo account) {
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 231) + errorCode);
                switch (errorCode) {
                    case -18006 : {
                        break;
                    }
                    default : {
                        if (errorCode != 0) {
                            // A null callback, or a failure while another onError is already
                            // waiting, gets no onError at all.
                            if (callback != null && !loginRetrying) {
                                loginRetrying = true;
                                ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loginRetrying = false;
                                        callback.onError(errorCode, HexDecryptUtils.decrypt(new byte[]{}, 178) + errorCode);
                                    }
                                }, 1000);
                            }
                        } else {
                            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 209), HexDecryptUtils.decrypt(new byte[]{}, 141));
                            // The uid goes into setAppId and the nickname into setAppKey, and the
                            // entry is attached to Bridge only when the uid is non-empty.
                            if (account != null && !TextUtils.isEmpty(account.getUid())) {
                                ConfigEntry createInstance = new ConfigEntry();
                                createInstance.setAppId(account.getUid());
                                createInstance.setAppKey(account.getNikename());
                                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 150) + createInstance.toString());
                                Bridge.getInstance().attach(createInstance);
                            }
                            hideBanner();
                            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 39));
                            TrackerDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(),
                                    HexDecryptUtils.decrypt(new byte[]{}, 24));
                            userId = account.getUid();
                            sessionId = account.getSessionId();
                            loggedIn = true;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        // onSuccess always receives an empty string, never the
                                        // account data.
                                        callback.onSuccess("");
                                    }
                                }
                            });
                            // The report starts right after onSuccess is posted, not after it has
                            // run.
                            reportLoginEvent();
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * A null endpoint ends the order with status -3. Otherwise the MiBuyInfo takes the order name
     * as the cp order id, the endpoint as product code and a count of 1, plus a user-info string
     * joining two values from az and the order prefix with fixed separators.
     */
    private void startPurchase(Activity activity, PayOrder payOrder, boolean isRetry) {
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 56), Base64DecryptUtils.decrypt(new byte[]{}, 164) + payOrder);
        String productCode = payOrder.getEndpoint();
        if (productCode == null) {
            payOrder.setStatus(-3);
            handleResult(payOrder);
            return;
        }
        // This local userId hides the field of the same name, which keeps the login uid.
        String userId = az.XWrjhGAOUL() + HexDecryptUtils.decrypt(new byte[]{}, 185) + az.lMZnEg() + Base64DecryptUtils.decrypt(new byte[]{}, 221) + payOrder.getPrefix();
        MiBuyInfo buyInfo = new MiBuyInfo();
        buyInfo.setCpOrderId(payOrder.getName());
        buyInfo.setProductCode(productCode);
        buyInfo.setCount(1);
        buyInfo.setCpUserInfo(userId);
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 161), Base64DecryptUtils.decrypt(new byte[]{}, 165) + payOrder.getName());
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 244), Base64DecryptUtils.decrypt(new byte[]{}, 29) + userId);
        // true is always passed, so each order can re-login once if payment returns -102.
        launchPayment(activity, payOrder, buyInfo, true);
    }

    @Override
    public void showAd(final Activity activity, final PayOrder payOrder) {
        if (!isLoaded()) {
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 207), HexDecryptUtils.decrypt(new byte[]{}, 81));
            payOrder.setStatus(-2);
            handleResult(payOrder);
            return;
        }
        if (loggedIn) {
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 211), HexDecryptUtils.decrypt(new byte[]{}, 14));
            startPurchase(activity, payOrder, true);
        } else {
            if (!loggedIn) {
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 84), Base64DecryptUtils.decrypt(new byte[]{}, 15));
                loginWithCallback(activity, new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        startPurchase(activity, payOrder, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        payOrder.setDescription(HexDecryptUtils.decrypt(new byte[]{}, 195));
                        payOrder.setStatus(1);
                        handleResult(payOrder);
                    }
                });
            }
        }
    }

    /**
     * Sends the order id, message and delivery flag to miReportOrder; PayProcessCallback calls it
     * with true after a payment succeeds.
     */
    void reportOrder(String cpOrderId, String errMsg, boolean isDelivery) {
        MiReportOrder info = new MiReportOrder();
        info.setCpOrderId(cpOrderId);
        info.setDelivery(isDelivery);
        info.setErrMsg(errMsg);
        MiCommplatform.getInstance().miReportOrder(info);
    }

    /**
     * Any state change, whatever its value, sets taskScheduler's stop flag.
     */
    private SdkManager.StateListener gameListener = new SdkManager.StateListener() {
        @Override
        public void onStateChanged(int state) {
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 78));
            taskScheduler.setStopRequested(true);
        }
    };

    /**
     * loginWithCallback calls at most one of these per miLogin result; -18006 calls neither, and
     * onSuccess always gets an empty string.
     */
    public interface ResultCallback {
        void onSuccess(String loginInfo);
        void onError(int errorCode, String errorMessage);
    }
}
