/*
 * Runs ad clicks, the APK download and install, the open-app popup, the in-app browser and asset
 * retries against a loopback HttpServer under Robolectric. setUp points SdkGlobals at this test's
 * Application and, on a free port, serves a fixed body at /app.apk and a 404 at /missing. It also
 * builds an AdMonitorTracker that records each AdEvent instead of sending it, and tearDown stops
 * the server. Ads are parsed from lenient JSON and clicked through AdInteractionHandler. Downloads
 * finish on other threads, so started activities are collected by polling the shadow application
 * for a bounded time.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.braratra.WebViewActivity2;
import com.jh.hdrqjh.mi.R;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ad.popup.manager.AdPopupManager;
import ad.popup.manager.DownloadAdInfo;
import ad.popup.manager.PackageAddedReceiver;
import ads.tracking.AdMonitorTracker;
import app.core.util.FileDirUtils;
import app.core.util.SdkGlobals;
import app.download.cache.DownloadManager2;
import app.download.cache.ResourceManager;
import renbezo.sdk.core.internal.impl.interaction.AdInteractionHandler;

/** Ad clicks, the APK download and install, the open-app popup and the in-app browser, on a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    /**
     * Twelve bytes served as the APK; the download test compares the saved file with them byte for
     * byte.
     */
    private static final byte[] APK = {'P', 'K', 3, 4, 1, 2, 3, 4, 5, 6, 7, 8};
    private HttpServer server;
    private Application app;
    /**
     * A copy-on-write list, because download events can be added from other threads while the test
     * reads the list.
     */
    private final List<AdEvent> tracked = new CopyOnWriteArrayList<>();
    private AdMonitorTracker<BaseAdInfo> tracker;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // one process, one Application: the SDK keeps the first it was started with, so name this test's
        SdkGlobals.appContext = app;
        // Port 0 lets the system pick a free port, which url reads back from the server address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.apk", exchange -> {
            // The length is sent up front, so the client reads exactly the twelve bytes.
            exchange.sendResponseHeaders(200, APK.length);
            exchange.getResponseBody().write(APK);
            exchange.close();
        });
        server.createContext("/missing", exchange -> {
            // A length of -1 tells HttpServer to send no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        // trackEvent is overridden, so tracked events are only recorded in the list.
        tracker = new AdMonitorTracker<BaseAdInfo>(app, "") {
            @Override
            public void trackEvent(AdEvent eventId, BaseAdInfo adObject) {
                tracked.add(eventId);
            }
        };
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static BaseAdInfo ad(String json) {
        return GsonHolder.b().fromJson(json, BaseAdInfo.class);
    }

    /**
     * Registers the package with a main activity under a MAIN and LAUNCHER filter, so a launch
     * intent for the package resolves to it.
     */
    private void installApp(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private Intent nextStarted() throws InterruptedException {
        // Polls up to 200 times at 25 ms, about five seconds, and returns null when nothing
        // starts; that is how a test asserts that no activity started.
        for (int i = 0; i < 200; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(25);
        }
        return null;
    }

    private void click(BaseAdInfo adInfo) {
        // Every click comes from the button area, which is the area ad 4 disables.
        new AdInteractionHandler<BaseAdInfo>(app, tracker).onAdClick(adInfo, ClickAreaType.TYPE_BUTTON);
    }

    @Test
    public void adClickTakesEachBranch() throws Exception {
        // a start counts only where an installed activity takes the intent
        shadowOf(app).checkActivities(true);
        ComponentName reader = new ComponentName("com.example.reader", "com.example.reader.Open");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(reader);
        IntentFilter demo = new IntentFilter(Intent.ACTION_VIEW);
        demo.addCategory(Intent.CATEGORY_DEFAULT);
        demo.addDataScheme("demo");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(reader, demo);

        // deep link: the app that opens it
        click(ad("{id:1, deeplink:'demo://open/item'}"));
        Intent intent = nextStarted();
        assertEquals(Uri.parse("demo://open/item"), intent.getData());
        assertEquals("com.example.reader", intent.getPackage());

        // a deep link no app opens: the landing page instead
        click(ad("{id:6, deeplink:'none://x', landingPageUrl:'" + url("/page") + "'}"));
        intent = nextStarted();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        // an installed app: its launcher activity
        installApp("com.example.game");
        click(ad("{id:2, appDownloadAd:true, packageName:'com.example.game'}"));
        intent = nextStarted();
        assertEquals("com.example.game", intent.getComponent().getPackageName());

        // the landing page
        click(ad("{id:3, landingPageUrl:'" + url("/page") + "'}"));
        intent = nextStarted();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        // an area the ad takes no click on
        click(ad("{id:4, deeplink:'demo://x', disabledClickAreas:['button']}"));
        // The disabled-area click starts nothing and tracks nothing.
        assertNull(nextStarted());
        // One event per started activity, in click order: the two landing pages each track an H5
        // launch start.
        assertEquals(List.of(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, AdEvent.APP_H5_LAUNCH_START,
                AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, AdEvent.APP_H5_LAUNCH_START), tracked);
    }

    @Test
    public void apkDownloadCompletesAndAsksForInstall() throws Exception {
        // A download ad for a package that is not installed, whose actionUrl points at the served
        // APK.
        BaseAdInfo adInfo = ad("{id:5, appDownloadAd:true, packageName:'com.example.shop', actionUrl:'"
                + url("/app.apk") + "'}");
        click(adInfo);
        Intent install = nextStarted();
        assertNotNull(install);
        // The install intent's data leads to the saved file, whose bytes must match the served
        // body.
        File apk = new File(install.getData().getPath());
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        // The authority is the app's package name, so the URI is served by the app's own provider.
        assertEquals(app.getPackageName(), install.getData().getAuthority());
        assertTrue(tracked.contains(AdEvent.APP_START_DOWNLOAD));
        assertTrue(tracked.contains(AdEvent.APP_DOWNLOAD_SUCCESS));
        // the installer reads the file through the manifest's provider
        assertNotNull(app.getContentResolver().openInputStream(install.getData()));
        // the ad waits for its app to be installed
        assertEquals(5, AdPopupManager.getInstance().removePendingAd("com.example.shop").getId());
    }

    @Test
    public void downloadFolderIsInTheAppsFilesWhenExternalStorageIsMissing() {
        // A context whose getExternalFilesDir returns null, so FileDirUtils has to fall back to a
        // folder under getFilesDir.
        ContextWrapper noExternalStorage = new ContextWrapper(app) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        };
        assertTrue(FileDirUtils.getExternalDir(noExternalStorage).startsWith(app.getFilesDir().getAbsolutePath()));
    }

    @Test
    public void installQueuesOpenAppPopupAndOpenLaunches() throws Exception {
        // popupActivate asks for the open-app popup once the package is installed.
        BaseAdInfo adInfo = ad("{id:6, packageName:'com.example.news', brand:'News', popupActivate:true,"
                + " parameters:{popStyle:'A', popExposedTime:'5', installCacheTime:'3600'}}");
        adInfo.setDownloadStartTime(System.currentTimeMillis());
        AdPopupManager.getInstance().addPendingAd(adInfo);

        installApp("com.example.news");
        // the system's broadcast, addressed to the manifest's receiver (from Android 8 on, a manifest receiver
        // gets no implicit one)
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.news"))
                .setComponent(new ComponentName(app, PackageAddedReceiver.class)));
        ShadowLooper.idleMainLooper();
        // queued for the popup loop, which stops at the popup store's hidden prefs keys; the popups themselves
        // stop at the hidden window-service name
        DownloadAdInfo popup = AdPopupManager.getInstance().pendingPopups.get(6L);
        assertNotNull(popup);
        // The install moved the ad from the pending list into pendingPopups under its id 6, so
        // nothing is left to remove by package.
        assertNull(AdPopupManager.getInstance().removePendingAd("com.example.news"));

        // the popup's "open"
        AdPopupManager.getInstance().handlePopup(popup);
        Intent launch = nextStarted();
        assertEquals("com.example.news", launch.getComponent().getPackageName());
    }

    @Test
    public void inAppBrowserLoadsPageAndAsksBeforeDownload() {
        // the browser's extras are under hidden keys, which read as ""
        Intent intent = new Intent(app, WebViewActivity2.class).putExtra("", url("/page"));
        ActivityController<WebViewActivity2> browser = Robolectric.buildActivity(WebViewActivity2.class, intent).setup();
        WebView webView = browser.get().findViewById(R.id.h9y);
        // onCreate loads the URL passed as the extra; the shadow keeps the last loaded URL.
        assertEquals(url("/page"), shadowOf(webView).getLastLoadedUrl());

        // The test calls the registered DownloadListener directly to make the page start a
        // download, which shows a confirm dialog.
        shadowOf(webView).getDownloadListener().onDownloadStart(url("/app.apk"), "", "", "", APK.length);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertNotNull(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        // the back key dismisses the question; the next download asks again
        confirm.onBackPressed();
        ShadowLooper.idleMainLooper();
        shadowOf(webView).getDownloadListener().onDownloadStart(url("/app.apk"), "", "", "", APK.length);
        // The second download shows a new dialog, so dismissing with back left no choice
        // remembered.
        assertTrue(ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        // closing the browser releases its page
        browser.destroy();
        // Destroying the activity also destroys its WebView.
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    private static WebResourceRequest request(boolean mainFrame) {
        // Every method of the proxy returns mainFrame, so only boolean methods such as
        // isForMainFrame can be called on it.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
    }

    @Test
    public void inAppBrowserRefusesMixedContentAndShowsItsErrorOnlyWhenThePageFails() {
        Intent intent = new Intent(app, WebViewActivity2.class).putExtra("", url("/page"));
        WebViewActivity2 browser = Robolectric.buildActivity(WebViewActivity2.class, intent).setup().get();
        WebView webView = browser.findViewById(R.id.h9y);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        // an image of the page fails: the page stays
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(false), null);
        assertEquals(url("/page"), shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, browser.errorLayout.getVisibility());
        // A main-frame failure shows the error layout.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(true), null);
        assertEquals(View.VISIBLE, browser.errorLayout.getVisibility());
    }

    @Test
    public void failedAssetUrlCanBeAskedAgain() throws Exception {
        // Filled from the download thread; poll waits up to five seconds and returns null on
        // timeout, which fails the equality check.
        LinkedBlockingQueue<String> unavailable = new LinkedBlockingQueue<>();
        ResourceManager.ResourceListener listener = new ResourceManager.ResourceListener() {
            @Override
            public void onAvailable(String url) {
            }

            @Override
            public void onUnavailable(String url) {
                unavailable.add(url);
            }
        };
        DownloadManager2.getInstance().addListener(listener);
        try {
            DownloadManager2.getInstance().request(url("/missing"), false);
            assertEquals(url("/missing"), unavailable.poll(5, TimeUnit.SECONDS));
            // The second request for the same failed URL is reported as unavailable again, so the
            // failure is not kept.
            DownloadManager2.getInstance().request(url("/missing"), false);
            assertEquals(url("/missing"), unavailable.poll(5, TimeUnit.SECONDS));
        } finally {
            // The listener is removed from the singleton in finally, so later tests get no
            // callbacks even if an assertion fails.
            DownloadManager2.getInstance().removeListener(listener);
        }
    }
}
