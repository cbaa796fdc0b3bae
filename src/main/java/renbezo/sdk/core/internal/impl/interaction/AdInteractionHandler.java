/*
 * Handles a user's click on an ad. It checks the clicked area against the ad's click rules, drops
 * repeated clicks, and then, on a background thread, does one of these: launches an installed app,
 * hands a link to a fixed app, starts an APK download, or opens the landing page in
 * WebViewActivity or through another app. Each outcome is reported through the AdMonitorTracker.
 * handleClick stores the ad in adInfo, and NodeEvent, CompleteListener and cleanCache read that
 * field later when download callbacks and package broadcasts arrive, so they act on whichever ad
 * was handled most recently. The two broadcast receivers are registered at most once each and are
 * released by the package broadcast path or by the unregister methods.
 */
package renbezo.sdk.core.internal.impl.interaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.tracking.AdInfoCache;
import app.download.AdInstallManager;
import app.download.DownloadTask;
import app.download.InstallListener;
import app.download.InstallReceiver;
import app.launch4.LauncherFactory;
import ad.popup.manager.AdPopupManager;
import ads.tracking.AdMonitorTracker;
import app.core.util.AppLogger;
import app.core.util.FileDirUtils;
import app.core.util.Md5Utils;
import app.core.util.SdkGlobals;
import app.core.util.ThreadPools;
import app.core.util.ThreadUtils;
import app.ad.device.DeviceInfo;
import app.io.FileChecker;

/**
 * The type parameter lets the tracker receive the same ad type that clicks carry, so tracking
 * calls need no casts.
 */
public class AdInteractionHandler<T extends BaseAdInfo> {
   /**
    * Starts at 0, so the first click always passes the one-second gap in shouldAllowClick.
    */
   public long lastClickTime;
   /**
    * Stays null until the first handleClick, then holds the last handled ad for the callbacks and
    * receivers below.
    */
   public T adInfo;
   /**
    * Kept across clicks so startDownload can tell whether a download is running or already
    * finished before it creates a new one.
    */
   public DownloadTask downloadTask;
   /**
    * Null whenever the receiver is not registered; registerPackageReceiver relies on this to
    * register only once.
    */
   public CompleteListener packageReceiver;
   /**
    * Null whenever the receiver is not registered; registerInstallReceiver relies on this to
    * register only once.
    */
   public InstallReceiver installReceiver;
   /**
    * A NodeEvent with no delegate, so every forwarding call inside it is skipped; the same
    * instance goes to every download task and install receiver.
    */
   public InstallListener installListener = new NodeEvent((InstallListener)null);
   /**
    * The application context, so registered receivers and started activities do not depend on the
    * lifetime of the caller's Activity.
    */
   public Context context;
   public AdMonitorTracker<T> tracker;
   public DeeplinkValidator deeplinkValidator;

   /**
    * Keeps only the application context of the given one, while the validator is built from the
    * SDK-wide app context.
    */
   public AdInteractionHandler(Context context, AdMonitorTracker<T> tracker) {
      this.context = context.getApplicationContext();
      this.tracker = tracker;
      this.deeplinkValidator = new DeeplinkValidator(SdkGlobals.getAppContext());
   }

   /**
    * With a null area the ad is dispatched at once and its click event type is left unchanged.
    * Otherwise the area and ad map to a ClickEventType. CLICK_DISABLE logs and stops. Every other
    * type is logged, stored on the ad and dispatched.
    */
   public void onAdClick(T adInfo, ClickAreaType clickArea) {
      if (adInfo == null) {
         AppLogger.printError(HexDecryptUtils.decrypt(new byte[0], 222), Base64DecryptUtils.decrypt(new byte[0], 185));
      } else {
         if (clickArea == null) {
            AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[0], 47), Base64DecryptUtils.decrypt(new byte[0], 174));
            this.dispatchClick(adInfo);
         } else {
            ClickEventType clickEventType = ClickEventType.typeOf(clickArea, adInfo);
            String message;
            String tag;
            // A disabled area ends the click here, so the ad keeps its previous click event type
            // and no debounce time is used.
            if (clickEventType == ClickEventType.CLICK_DISABLE) {
               if (adInfo.isAppDownloadAd()) {
                  message = Base64DecryptUtils.decrypt(new byte[0], 225) + clickArea.getDescribe() + HexDecryptUtils.decrypt(new byte[0], 183);
                  tag = Base64DecryptUtils.decrypt(new byte[0], 132);
               } else {
                  message = HexDecryptUtils.decrypt(new byte[0], 155) + clickArea.getDescribe() + HexDecryptUtils.decrypt(new byte[0], 60);
                  tag = HexDecryptUtils.decrypt(new byte[0], 31);
               }

               AppLogger.printDebug(tag, message);
               return;
            }

            switch(clickEventType) {
            case CLICK_NO_AUTO_DOWNLOAD:
               message = Base64DecryptUtils.decrypt(new byte[0], 219) + clickArea.getDescribe() + HexDecryptUtils.decrypt(new byte[0], 159);
               tag = Base64DecryptUtils.decrypt(new byte[0], 188);
               AppLogger.printDebug(tag, message);
               break;
            case CLICK_AUTO_DOWNLOAD:
               message = Base64DecryptUtils.decrypt(new byte[0], 216) + clickArea.getDescribe() + Base64DecryptUtils.decrypt(new byte[0], 118);
               tag = Base64DecryptUtils.decrypt(new byte[0], 19);
               AppLogger.printDebug(tag, message);
               break;
            case DEFAULT:
               if (adInfo.isAppDownloadAd()) {
                  message = HexDecryptUtils.decrypt(new byte[0], 144) + clickArea.getDescribe() + Base64DecryptUtils.decrypt(new byte[0], 95);
                  tag = Base64DecryptUtils.decrypt(new byte[0], 111);
                  AppLogger.printDebug(tag, message);
               } else {
                  message = HexDecryptUtils.decrypt(new byte[0], 97) + clickArea.getDescribe() + Base64DecryptUtils.decrypt(new byte[0], 67);
                  tag = HexDecryptUtils.decrypt(new byte[0], 145);
                  AppLogger.printDebug(tag, message);
               }
               break;
            default:
               break;
            }

            // The type is stored before dispatch so code that reads the ad later sees whether this
            // click allows automatic download.
            adInfo.setClickEventType(clickEventType);
            this.dispatchClick(adInfo);
         }
      }
   }

   /**
    * Runs the same disable test as onAdClick without dispatching or storing anything; a null area
    * counts as allowed and only a null ad or a disabled area gives false.
    */
   public boolean checkClickAllowed(T adInfo, ClickAreaType clickArea) {
      if (adInfo == null) {
         AppLogger.printError(Base64DecryptUtils.decrypt(new byte[0], 156), HexDecryptUtils.decrypt(new byte[0], 128));
         return false;
      } else if (clickArea != null && ClickEventType.typeOf(clickArea, adInfo) == ClickEventType.CLICK_DISABLE) {
         if (adInfo.isAppDownloadAd()) {
            AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[0], 171), HexDecryptUtils.decrypt(new byte[0], 126) + clickArea.getDescribe() + HexDecryptUtils.decrypt(new byte[0], 203));
         } else {
            AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[0], 120), HexDecryptUtils.decrypt(new byte[0], 111) + clickArea.getDescribe() + HexDecryptUtils.decrypt(new byte[0], 208));
         }

         return false;
      } else {
         return true;
      }
   }

   // Ignores clicks that follow the previous accepted one within a second
   public final boolean shouldAllowClick() {
      long now = System.currentTimeMillis();
      if (now - this.lastClickTime > 1000L) {
         this.lastClickTime = now;
         return true;
      } else {
         return false;
      }
   }

   /**
    * The debounce runs on the calling thread, so a second click within 1000 ms is dropped before
    * any work is queued; the accepted click runs handleClick on the cached executor.
    */
   public void dispatchClick(final T adInfo) {
      if (this.shouldAllowClick()) {
         ThreadUtils.cachedExecutor.execute(new Runnable() {
            @Override
            public void run() {
               AdInteractionHandler.this.handleClick(adInfo);
            }
         });
      }

   }

   /**
    * Order of choices for an app download ad: if the package is installed, try openDeeplink and
    * fall back to a plain package launch; if not, register the package receiver and take the float
    * card data or, if that is empty, the landing page URL. An empty choice starts the download.
    * Otherwise the install receiver is registered and launchUrl is tried, and if launchUrl fails
    * the landing page opens. Any other ad opens a non-empty deeplink if it can and otherwise opens
    * the landing page.
    */
   public final void handleClick(T adInfo) {
      if (adInfo == null) {
         AppLogger.printError(Base64DecryptUtils.decrypt(new byte[0], 37), Base64DecryptUtils.decrypt(new byte[0], 242));
      } else {
         this.adInfo = adInfo;
         String jumpTargetType = adInfo.getJumpTargetType();
         // True when the jump target type equals one fixed value; openLandingPage then sends the
         // URL to openWithPackage even if it is a network URL.
         boolean jumpToDialog = TextUtils.equals(Base64DecryptUtils.decrypt(new byte[0], 199), jumpTargetType);
         AdEvent trackEvent;
         if (adInfo.isAppDownloadAd()) {
            if (DeviceInfo.isInstalled(this.context, adInfo.getPackageName())) {
               if (!this.openDeeplink(adInfo)) {
                  this.reportLaunchResult(adInfo);
               } else if (TextUtils.isEmpty(adInfo.getDeeplink())) {
                  this.tracker.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
               } else {
                  this.tracker.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
               }

               return;
            }

            String floatCardData = TextUtils.isEmpty(adInfo.getFloatCardData()) ? adInfo.getLandingPageUrl() : adInfo.getFloatCardData();
            // Built only for the debug log that follows; it does not feed any launch.
            String url = HexDecryptUtils.decrypt(new byte[0], 180) + floatCardData + Base64DecryptUtils.decrypt(new byte[0], 244);
            AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[0], 221), url);
            // Registered before the branch so the package broadcast is caught whether the app
            // arrives through this download or through the external launch below.
            this.registerPackageReceiver();
            if (TextUtils.isEmpty(floatCardData)) {
               this.startDownload(adInfo);
               return;
            }

            this.registerInstallReceiver(adInfo.getPackageName());
            // Returns only if launchUrl started an activity; a false result falls through to
            // openLandingPage for the same ad.
            if (this.launchUrl(floatCardData)) {
               return;
            }
         } else if (!TextUtils.isEmpty(adInfo.getDeeplink()) && this.openDeeplink(adInfo)) {
            trackEvent = AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK;
            this.tracker.trackEvent(trackEvent, adInfo);
            return;
         }

         this.openLandingPage(adInfo, jumpToDialog);
      }
   }

   /**
    * The start event is always sent first; a null package name goes straight to the failure event
    * without trying a launch.
    */
   public final void reportLaunchResult(T adInfo) {
      this.tracker.trackEvent(AdEvent.APP_LAUNCH_START_PACKAGENAME, adInfo);
      AdEvent trackEvent;
      if (adInfo.getPackageName() != null && DeviceInfo.launchApp(this.context, adInfo.getPackageName())) {
         trackEvent = AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME;
      } else {
         trackEvent = AdEvent.APP_LAUNCH_FAIL_PACKAGENAME;
      }

      this.tracker.trackEvent(trackEvent, adInfo);
   }

   /**
    * Null passes through as null; otherwise the result is whatever cloneByJson returns.
    */
   public final BaseAdInfo cloneInfo(BaseAdInfo adInfo) {
      if (adInfo == null) {
         return null;
      }
      return adInfo.cloneByJson();
   }

   /**
    * Does nothing while the current task is downloading; otherwise it opens a finished APK or asks
    * AdInstallManager for a new task, which replaces the old one in the field.
    */
   public final void startDownload(T adInfo) {
      if (this.downloadTask == null || !this.downloadTask.isDownloading) {
         // Status 8: the file is already downloaded, so open it instead of downloading again
         if (this.downloadTask != null && this.downloadTask.lastStatus == 8 && FileChecker.isApkFile(this.downloadTask.filePath)) {
            this.downloadTask.openFile();
         } else {
            this.downloadTask = AdInstallManager.getInstance().obtainReceiver(this.context, adInfo, this.installListener);
         }

      }
   }

   /**
    * An empty landing URL does nothing, not even the start event. A network URL opens the built-in
    * WebView unless the H5 flag is set. Other URLs, such as custom schemes, and forced cases go to
    * the launcher with no package.
    */
   public final void openLandingPage(T adInfo, boolean toLandingPageWithH5) {
      String url = adInfo.getLandingPageUrl();
      if (!TextUtils.isEmpty(url)) {
         this.tracker.trackEvent(AdEvent.APP_H5_LAUNCH_START, adInfo);
         if (URLUtil.isNetworkUrl(url) && !toLandingPageWithH5) {
            this.startWebView(this.context, adInfo);
         } else {
            this.openWithPackage(adInfo.getLandingPageUrl(), (String)null);
         }
      }

   }

   /**
    * Returns true as soon as the validator accepts the ad's validation info, package and deeplink,
    * without launching anything here. Otherwise it launches the deeplink limited to the ad's
    * package. Any Throwable gives false, so callers fall back to a package launch, the landing
    * page or a fail event.
    */
   public final boolean openDeeplink(BaseAdInfo adInfo) {
      try {
         String deeplink = adInfo.getDeeplink();
         if (this.deeplinkValidator.validate(adInfo.getValidationInfo(), adInfo.getPackageName(), deeplink)) {
            return true;
         } else {
            return this.openWithPackage(adInfo.getDeeplink(), adInfo.getPackageName());
         }
      } catch (Throwable e) {
         AppLogger.logError(HexDecryptUtils.decrypt(new byte[0], 181), Base64DecryptUtils.decrypt(new byte[0], 21), e);
         return false;
      }
   }

   /**
    * A new launcher comes from the factory on each call, and its launch result is returned as is;
    * a null package name is passed through unchanged.
    */
   public final boolean openWithPackage(String url, String packageName) {
      AppLogger.debugConcat(HexDecryptUtils.decrypt(new byte[0], 82), new Object[0]);
      return LauncherFactory.create().launch(this.context, url, packageName);
   }

   /**
    * The listener is cleared before the unregister call so a late broadcast no longer reaches
    * NodeEvent, and the field is nulled so a later click can register a new receiver. Android's
    * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
    * which ends up in the catch.
    */
   public void unregisterInstallReceiver() {
      try {
         InstallReceiver installReceiver = this.installReceiver;
         if (installReceiver != null) {
            installReceiver.clearListener();
            this.context.unregisterReceiver(this.installReceiver);
            this.installReceiver = null;
         }
      } catch (Exception e) {
         AppLogger.logError(Base64DecryptUtils.decrypt(new byte[0], 112), Base64DecryptUtils.decrypt(new byte[0], 23), e);
      }

   }

   /**
    * Releases both receivers for teardown; because each field is nulled after its release, a
    * second call does nothing.
    */
   public void unregisterReceivers() {
      try {
         InstallReceiver installReceiver = this.installReceiver;
         if (installReceiver != null) {
            installReceiver.clearListener();
            this.context.unregisterReceiver(this.installReceiver);
            this.installReceiver = null;
         }

         CompleteListener packageReceiver = this.packageReceiver;
         if (packageReceiver != null) {
            this.context.unregisterReceiver(packageReceiver);
            this.packageReceiver = null;
         }
      } catch (Exception e) {
         AppLogger.printError(Base64DecryptUtils.decrypt(new byte[0], 42), Base64DecryptUtils.decrypt(new byte[0], 223));
      }

   }

   /**
    * A plain prefix test against two fixed prefixes; launchUrl checks for empty input first
    * because a null url would throw here.
    */
   public final boolean isSupportedScheme(String url) {
      return url.startsWith(HexDecryptUtils.decrypt(new byte[0], 35)) || url.startsWith(HexDecryptUtils.decrypt(new byte[0], 20));
   }

   // The target app must have at least this version code to handle the link
   public boolean isVersionSupported(Context context) {
      return DeviceInfo.getVersionCodeOf(context, HexDecryptUtils.decrypt(new byte[0], 230)) >= 1914670;
   }

   /**
    * Registers only when no install receiver exists, so a later call with a different package name
    * keeps the first receiver and its package.
    */
   public final void registerInstallReceiver(String packageName) {
      if (this.installListener != null && this.installReceiver == null) {
         IntentFilter filter = new IntentFilter();
         filter.addAction(HexDecryptUtils.decrypt(new byte[0], 221));
         this.installReceiver = new InstallReceiver(packageName);
         this.installReceiver.setListener(this.installListener);
         this.context.registerReceiver(this.installReceiver, filter);
      }
   }

   public final void registerPackageReceiver() {
      if (this.packageReceiver == null) {
         IntentFilter filter = new IntentFilter();
         // 1000 is IntentFilter.SYSTEM_HIGH_PRIORITY, which lets this receiver come early in the
         // order for ordered broadcasts.
         filter.setPriority(1000);
         filter.addAction(HexDecryptUtils.decrypt(new byte[0], 48));
         filter.addAction(HexDecryptUtils.decrypt(new byte[0], 161));
         // Package broadcasts carry a data URI, and a filter with no data scheme would match only
         // intents without data, so this scheme is required for any match.
         filter.addDataScheme(Base64DecryptUtils.decrypt(new byte[0], 29));
         this.packageReceiver = new CompleteListener();
         this.context.registerReceiver(this.packageReceiver, filter);
      }
   }

   /**
    * The ad goes into AdInfoCache under its id, and only the id travels in the intent, so the
    * activity must find it there. FLAG_ACTIVITY_NEW_TASK (268435456) is required because the
    * context may be the application context. An empty landing URL returns before anything is
    * cached, and failures to start are logged.
    */
   public final void startWebView(Context context, T adInfo) {
      if (adInfo != null) {
         try {
            String landingPageUrl = adInfo.getLandingPageUrl();
            if (TextUtils.isEmpty(landingPageUrl)) {
               return;
            }

            AdInfoCache.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.setFlags(268435456);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[0], 238), adInfo.getId());
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[0], 105), Base64DecryptUtils.decrypt(new byte[0], 193));
            context.startActivity(intent);
            AppLogger.printInfo(HexDecryptUtils.decrypt(new byte[0], 104), HexDecryptUtils.decrypt(new byte[0], 46));
         } catch (Exception e) {
            AppLogger.logError(HexDecryptUtils.decrypt(new byte[0], 149), HexDecryptUtils.decrypt(new byte[0], 253), e);
         }
      }

   }

   /**
    * Runs on the worker pool and reads adInfo only when it runs. The file path is the external dir
    * plus a fixed part, the MD5 of the action URL and a fixed suffix, so each action URL maps to
    * one cache file.
    */
   public final void cleanCache() {
      ThreadPools.workerPool.execute(new Runnable() {
         @Override
         public void run() {
            String actionUrl = AdInteractionHandler.this.adInfo.getActionUrl();
            String cacheFilePath = FileDirUtils.getExternalDir(AdInteractionHandler.this.context) + HexDecryptUtils.decrypt(new byte[0], 63) + Md5Utils.md5String(actionUrl) + HexDecryptUtils.decrypt(new byte[0], 4);
            FileChecker.deleteFile(cacheFilePath);
         }
      });
   }

   /**
    * Requires a non-empty URL, one of the supported prefixes and a high enough version of the
    * target app; true only means startActivity did not throw.
    */
   public final boolean launchUrl(String url) {
      if (!TextUtils.isEmpty(url) && this.isSupportedScheme(url) && this.isVersionSupported(this.context)) {
         try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            // The intent is bound to one fixed package, so no other app can take the link.
            intent.setPackage(HexDecryptUtils.decrypt(new byte[0], 235));
            // NEW_TASK, EXCLUDE_FROM_RECENTS, MULTIPLE_TASK
            intent.addFlags(268435456);
            intent.addFlags(8388608);
            intent.addFlags(134217728);
            this.context.getApplicationContext().startActivity(intent);
            return true;
         } catch (Exception e) {
            AppLogger.logError(HexDecryptUtils.decrypt(new byte[0], 131), Base64DecryptUtils.decrypt(new byte[0], 217), e);
            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Turns download and install callbacks into tracker events for the outer adInfo at the time
    * each callback fires, and passes some of them on to the delegate when one is set.
    */
   public class NodeEvent implements InstallListener {
      public InstallListener delegate;

      public NodeEvent(InstallListener delegate) {
         this.delegate = delegate;
      }

      @Override
      public void onInstallComplete(DownloadTask task) {
         AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[0], 133), HexDecryptUtils.decrypt(new byte[0], 181));
         // The pending-ad queue gets a clone stamped with the current time as the download start;
         // a null clone is still handed to addPendingAd.
         BaseAdInfo clone = AdInteractionHandler.this.cloneInfo(AdInteractionHandler.this.adInfo);
         if (clone != null) {
            clone.setDownloadStartTime(System.currentTimeMillis());
         }

         AdPopupManager.getInstance().addPendingAd(clone);
         AdInteractionHandler.this.tracker.trackEvent(AdEvent.APP_START_DOWNLOAD, AdInteractionHandler.this.adInfo);
         // Forwarded only after the popup queue and tracker have been updated, so a delegate sees
         // the pending ad already added.
         if (this.delegate != null) {
            this.delegate.onInstallComplete(task);
         }

      }

      @Override
      public void onInstallPause() {
         AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[0], 195), HexDecryptUtils.decrypt(new byte[0], 34));
         // Only logs and tracks; this callback does not forward to the delegate.
         AdInteractionHandler.this.tracker.trackEvent(AdEvent.APP_DOWNLOAD_CANCEL, AdInteractionHandler.this.adInfo);
      }

      @Override
      public void onInstallProgress(int progress) {
         AppLogger.printError(HexDecryptUtils.decrypt(new byte[0], 122), HexDecryptUtils.decrypt(new byte[0], 231) + progress);
         AdInteractionHandler.this.tracker.trackEvent(AdEvent.APP_INSTALL_FAIL, AdInteractionHandler.this.adInfo);
      }

      @Override
      public void onInstallStart() {
         AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[0], 149), Base64DecryptUtils.decrypt(new byte[0], 209));
         AdInteractionHandler.this.tracker.trackEvent(AdEvent.APP_INSTALL_START, AdInteractionHandler.this.adInfo);
      }

      @Override
      public void onInstallError(DownloadTask task, int code) {
         AppLogger.debugConcat(HexDecryptUtils.decrypt(new byte[0], 7), new Object[0]);
         AdInteractionHandler.this.tracker.trackEvent(AdEvent.APP_DOWNLOAD_FAIL, AdInteractionHandler.this.adInfo);
         // The error code reaches the delegate unchanged; the tracker gets only the event.
         if (this.delegate != null) {
            this.delegate.onInstallError(task, code);
         }

      }

      @Override
      public void onInstallCancel(DownloadTask task) {
         AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[0], 50), Base64DecryptUtils.decrypt(new byte[0], 165));
         // Nothing is tracked for a cancel; the delegate alone is told.
         if (this.delegate != null) {
            this.delegate.onInstallCancel(task);
         }

      }

      @Override
      public void onInstallFailure(DownloadTask task, String filePath) {
         AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[0], 165), new Object[0]);
         AdInteractionHandler.this.tracker.trackEvent(AdEvent.APP_DOWNLOAD_SUCCESS, AdInteractionHandler.this.adInfo);
         if (this.delegate != null) {
            this.delegate.onInstallFailure(task, filePath);
         }

         // Installation starts only when the reported path passes the APK check, and the
         // install-start event is sent before the install call.
         if (FileChecker.isApkFile(filePath)) {
            AdInteractionHandler.this.tracker.trackEvent(AdEvent.APP_INSTALL_START, AdInteractionHandler.this.adInfo);
            DeviceInfo.installApk(AdInteractionHandler.this.context, filePath);
         }

      }

      @Override
      public void onInstallSuccess() {
         AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[0], 175), HexDecryptUtils.decrypt(new byte[0], 57));
      }

      @Override
      public void onInstallState(DownloadTask task, int downloadState) {
         // State changes go to the delegate only; nothing is tracked here.
         AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[0], 243), new Object[0]);
         if (this.delegate != null) {
            this.delegate.onInstallState(task, downloadState);
         }

      }
   }

   /**
    * Waits for a package broadcast that matches the current ad's package, then reports the
    * install, releases both receivers, optionally launches the new app and clears the ad's cached
    * file.
    */
   public class CompleteListener extends BroadcastReceiver {
      public CompleteListener() {
      }

      @Override
      public void onReceive(Context context, Intent intent) {
         if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            // Only the two accepted actions with a data URI go on; the package name is the URI's
            // scheme-specific part, for example "com.app" from "package:com.app".
            if ((action.equals(Base64DecryptUtils.decrypt(new byte[0], 2)) || action.equals(HexDecryptUtils.decrypt(new byte[0], 78))) && intent.getData() != null) {
               String packageName = intent.getData().getSchemeSpecificPart();
               // Broadcasts for other packages are ignored, and the receiver stays registered to
               // wait for the right one.
               if (TextUtils.equals(AdInteractionHandler.this.adInfo.getPackageName(), packageName)) {
                  AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[0], 53), Base64DecryptUtils.decrypt(new byte[0], 151));
                  AdInteractionHandler.this.tracker.trackEvent(AdEvent.APP_INSTALL_SUCCESS, AdInteractionHandler.this.adInfo);
                  AdInteractionHandler.this.unregisterInstallReceiver();

                  try {
                     // Unregistering from inside onReceive is allowed on Android; the catch covers
                     // a receiver that unregisterReceivers already released.
                     AdInteractionHandler.this.context.unregisterReceiver(AdInteractionHandler.this.packageReceiver);
                     AdInteractionHandler.this.packageReceiver = null;
                  } catch (IllegalArgumentException e) {
                     AppLogger.logError(Base64DecryptUtils.decrypt(new byte[0], 185), Base64DecryptUtils.decrypt(new byte[0], 112), e);
                  }

                  if (AdInteractionHandler.this.adInfo.isAA()) {
                     // The launch runs on the cached executor like click handling, and it checks
                     // tracker and adInfo again because the fields may change before it runs.
                     ThreadUtils.cachedExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                           if (AdInteractionHandler.this.tracker != null && AdInteractionHandler.this.adInfo != null) {
                              // Same success rule as in handleClick, but a failure is reported as
                              // a deeplink fail with no package-name fallback.
                              if (AdInteractionHandler.this.openDeeplink(AdInteractionHandler.this.adInfo)) {
                                 if (TextUtils.isEmpty(AdInteractionHandler.this.adInfo.getDeeplink())) {
                                    AdInteractionHandler.this.tracker.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, AdInteractionHandler.this.adInfo);
                                 } else {
                                    AdInteractionHandler.this.tracker.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, AdInteractionHandler.this.adInfo);
                                 }
                              } else {
                                 AdInteractionHandler.this.tracker.trackEvent(AdEvent.APP_LAUNCH_FAIL_DEEPLINK, AdInteractionHandler.this.adInfo);
                              }

                           }
                        }
                     });
                  }

                  // Runs for every matching package, whether or not the ad is launched, and after
                  // the receivers are released.
                  AdInteractionHandler.this.cleanCache();
               }
            }
         }
      }
   }
}
