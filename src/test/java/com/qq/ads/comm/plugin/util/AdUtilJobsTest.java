/*
 * Exercises the ad plugin's utility jobs against a local HTTP server on a free loopback port. The
 * server queues each request as "METHOD URI X-Ad" and answers 204 with no body. Plugin settings
 * are replaced through ContextHolder.init and reset to an empty object before every test. The
 * tests cover tracking GETs and the query-length limit, bidding notices and encrypted payloads,
 * ad-response parsing and rule checks, store deep links, rate limiting, UID sampling, and cache
 * file moves and trimming. Where nothing reaches the server, ShadowLog entries count what was
 * sent.
 */
package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Pair;

import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.plugin.ad.AdItem;
import com.qq.e.comm.plugin.ad.AdLimits;
import com.qq.e.comm.plugin.ad.AdRequest;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.core.ContextHolder;
import com.qq.e.comm.plugin.report.AdEventListener;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The ad utility jobs. Every hidden settings key reads as "", so a test's settings set one value for all of them. */
@RunWith(RobolectricTestRunner.class)
public class AdUtilJobsTest {
    /**
     * A blocking queue, because the server thread adds entries while the test waits on them with a
     * timeout.
     */
    private final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, which url() reads back. A backlog of 0 uses the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // A missing header joins as the text "null", which the plain-GET checks expect.
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " " + exchange.getRequestHeaders().getFirst("X-Ad"));
            // A length of -1 means a 204 with no response body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        settings(new JSONObject());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void settings(JSONObject json) {
        // A later call replaces the settings the jobs read; the tests rely on the latest call
        // taking effect.
        ContextHolder.getInstance().init(app, json);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static int logCount(String tag, String msg) {
        // Counts only log lines whose message equals msg exactly.
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            n += msg.equals(item.msg) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void trackingGetsReachTheServer() throws Exception {
        com.qq.e.comm.plugin.model.AdItem ad = new com.qq.e.comm.plugin.model.AdItem();
        ad.reportUrl = url("/report?ad=1");
        ad.needsReport = true;
        ReportUtils.reportFromAd(ad);
        // poll waits up to 5 s for the server thread. A null result fails the equality check
        // rather than hanging the test.
        assertEquals("GET /report?ad=1 null", received.poll(5, TimeUnit.SECONDS));

        ReportUtils.report(url("/monitor"));
        assertEquals("GET /monitor null", received.poll(5, TimeUnit.SECONDS));

        java.util.Map<String, String> headers = new java.util.HashMap<>();
        headers.put("X-Ad", "7");
        HttpUtil.sendGetWithHeaders(url("/h"), false, headers, null);
        assertEquals("GET /h 7", received.poll(5, TimeUnit.SECONDS));

        // a query is appended only within the configured length (2000 by default)
        assertEquals(url("/c") + "q=1", TextConcat.concatWithinLimit(url("/c"), "q=1"));
        settings(new JSONObject().put("", 10));
        assertEquals(url("/c"), TextConcat.concatWithinLimit(url("/c"), "q=1"));
    }

    @Test
    public void biddingNoticesAndPayloads() throws Exception {
        // An empty anonymous IBidding; isReported looks up the key together with this same
        // instance.
        IBidding bidding = new IBidding() { };
        com.qq.e.comm.plugin.model.AdItem ad = new com.qq.e.comm.plugin.model.AdItem();
        ad.exposureUrl = url("/win");
        // the price is encrypted through the native bridge and put in place of a hidden placeholder
        String encrypted = Base64.encodeToString("5".getBytes(StandardCharsets.UTF_8), 10);
        // sent is the exposure URL as the reporter logs it under AdLog, with the encoded price 5
        // put in.
        String sent = ad.exposureUrl.replace("", encrypted);

        settings(new JSONObject().put("", 1)); // report each bidding once
        BiddingReporter.reportBiddingResult(5, ad, "k1", new AdEventListener(), bidding);
        // The same key a second time is skipped under a setting of 1, so one log line.
        BiddingReporter.reportBiddingResult(5, ad, "k1", new AdEventListener(), bidding);
        assertTrue(BiddingReporter.isReported("k1", bidding));
        assertEquals(1, logCount("AdLog", sent));

        settings(new JSONObject());
        BiddingReporter.reportBiddingResult(5, ad, "k2", new AdEventListener(), bidding);
        BiddingReporter.reportBiddingResult(5, ad, "k2", new AdEventListener(), bidding);
        // With default settings both calls for k2 log, giving 1 + 2 = 3.
        assertEquals(3, logCount("AdLog", sent));
        // a loss notice without an ad marks the bidding as reported
        BiddingReporter.reportBidding(3, 2, "p", "k3", null, new AdEventListener(), bidding);
        assertTrue(BiddingReporter.isReported("k3", bidding));

        BiddingReporter.putResult("k4", 42);
        // removeResult hands back the stored 42 in encrypted form, which decrypts to "42".
        assertEquals("42", ReportBuilder.decryptPayload(BiddingReporter.removeResult("k4")));
        String payload = ReportBuilder.decryptPayload(ReportBuilder.buildSignedPayload("pos1"));
        assertNotNull(new JSONObject(payload).opt(""));
        String report = ReportBuilder.decryptPayload(ReportBuilder.buildSignedReport(new java.util.HashMap<>()));
        assertTrue(new JSONObject(report).has(""));
    }

    @Test
    public void adResponseIsParsedAndFilteredByItsRules() throws Exception {
        JSONObject ad1 = new JSONObject().put("", "");
        JSONObject ad2 = new JSONObject().put("", 25);
        // The response nests: a top object, then positions keyed by id, then pos1's array holding
        // both ads.
        JSONObject rsp = new JSONObject().put("",
                new JSONObject().put("pos1", new JSONObject().put("", new JSONArray().put(ad1).put(ad2))));
        Pair<JSONArray, Pair<Integer, Integer>> parsed = AdUtils.parseAdData(rsp, "pos1", new AdEventListener(), false);
        // 2000 when pos1 is found and parsed.
        assertEquals(2000, (int) parsed.second.second);
        List<JSONObject> kept = AdUtils.filterAdObjects(parsed.first, new AdRequest("pos1", AdType.SPLASH), "pos1");
        // Both ads survive filtering for a SPLASH request on pos1.
        assertEquals(Arrays.asList(ad1, ad2), kept);
        // 2001 when the top key holds a number instead of the positions object, and 2003 when the
        // requested position is absent.
        assertEquals(2001, (int) AdUtils.parseAdData(new JSONObject().put("", 3), "pos1", null, false).second.second);
        assertEquals(2003, (int) AdUtils.parseAdData(rsp, "pos2", null, false).second.second);

        AdItem item = new AdItem();
        item.posId = "pos1";
        item.adType = AdType.REWARDVIDEOAD;
        // No limits object fails.
        assertFalse(RuleChecker.passesAll(item)); // no limits
        item.limits = new AdLimits();
        // Empty limits fail.
        assertFalse(RuleChecker.passesAll(item)); // no source and not exposed
        item.limits.source = "feed";
        // A source alone passes.
        assertTrue(RuleChecker.passesAll(item));
        settings(new JSONObject().put("", 2).put("sdkVersion", 3)); // every rule on
        item.limits.minVersion = 4;
        // minVersion 4 is above sdkVersion 3, so the check fails; at 1 it passes.
        assertFalse(RuleChecker.passesAll(item));
        item.limits.minVersion = 1;
        assertTrue(RuleChecker.passesAll(item));

        // an item without ext is eligible for a template when its placement allows it
        settings(new JSONObject());
        assertTrue(AdCountHelper.isEligibleForTemplate(item));
        settings(new JSONObject().put("", 0));
        // With the placement setting at 0, the same item is no longer eligible.
        assertFalse(AdCountHelper.isEligibleForTemplate(item));
    }

    @Test
    public void deepLinkLaunchesThroughTheConfiguredStore() throws Exception {
        // The manufacturer matches the one configured entry, so the store config applies to this
        // device.
        ShadowBuild.setManufacturer("7");
        // Clearing the cached config makes the next call read the new settings.
        DeepLinkUtil.currentConfig = null;
        settings(new JSONObject().put("", new JSONArray().put(new JSONObject().put("", "7")).toString()));
        // Null while no activity resolves the store intent.
        assertNull(DeepLinkUtil.launchByPackages(app, "market", 1));

        Intent expected = new Intent("", android.net.Uri.parse("7")).setPackage("7");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "7";
        info.activityInfo.name = "Store";
        // Registers a resolvable store activity for exactly the intent the helper is expected to
        // build.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(expected, info);
        Intent intent = DeepLinkUtil.launchByPackages(app, "market", 1);
        assertEquals("7", intent.getPackage());
        // FLAG_ACTIVITY_NEW_TASK is required by Android when an activity is started from a
        // non-activity Context such as the application.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // With the last argument at 8 instead of 1, the same resolver yields no intent.
        assertNull(DeepLinkUtil.launchByPackages(app, "market", 8));
    }

    @Test
    public void rateLimiterRefillsUnderFrequentCalls() {
        RateLimiter limiter = new RateLimiter(60); // one token a second
        for (int i = 0; i <= 60; i++) {
            // In this test tryAcquire returns false on each of the first 61 calls and true on the
            // 62nd.
            assertFalse(limiter.tryAcquire());
        }
        assertTrue(limiter.tryAcquire());
        boolean refilled = false;
        // Advances 100 ms per step, at most 12 steps (1.2 s), until a call returns false again.
        // Each probe is itself a call on the limiter.
        for (int i = 0; i < 12 && !refilled; i++) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            refilled = !limiter.tryAcquire();
        }
        assertTrue(refilled);
    }

    @Test
    public void samplingKeepsTheUidOnlyForSampledKeys() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("", 0);
        settings(new JSONObject().put("", 100));
        SamplingManager.getInstance().applySampling("imei");
        // At 100 the UID is stored in the preferences; at 0 it is removed.
        assertEquals(DeviceInfo.getUid(), prefs.getString("", null));
        settings(new JSONObject().put("", 0));
        SamplingManager.getInstance().applySampling("imei");
        assertNull(prefs.getString("", null));
    }

    @Test
    public void fileCacheMovesAndTrims() throws Exception {
        File dir = app.getCacheDir();
        File source = write(new File(dir, "a"), 10, 0);
        File target = new File(dir, "sub/deeper/b");
        // moveFile must still succeed: afterwards the source is gone and the target holds all 10
        // bytes.
        assertTrue(FileCacheUtil.moveFile(source, target)); // the rename fails: no such folder
        assertFalse(source.exists());
        assertEquals(10, target.length());

        // over 1 MB of cache: files older than an hour go, oldest first
        settings(new JSONObject().put("", 1));
        File root = FileCacheUtil.getRootCacheDir();
        File old = write(new File(root, "old"), 400 * 1024, 3);
        File fresh = write(new File(root, "fresh"), 10, 0);
        new CacheCleaner().checkAndTrimCache();
        assertFalse(old.exists());
        // old is 400 KB and 3 hours old, fresh is 10 bytes and new; only old is deleted.
        assertTrue(fresh.exists());

        // only what is still needed is freed from the next folder
        File d1 = new File(dir, "d1");
        File d2 = new File(dir, "d2");
        write(new File(d1, "x"), 300, 5);
        File older = write(new File(d2, "y"), 300, 4);
        File newer = write(new File(d2, "z"), 300, 3);
        // Three 300-byte files make 900 bytes against a 500-byte target; x in d1 is 5 h old, y 4 h
        // and z 3 h. In d2 the older y must go and the newer z must stay.
        new CacheCleaner().trimFiles(Arrays.asList(d1, d2), 500);
        assertFalse(older.exists());
        assertTrue(newer.exists());
    }

    /**
     * Writes size zero bytes, creating parent folders, then dates the file hoursOld hours back.
     * 3600_000L makes the product a long, so large hour counts don't overflow int.
     */
    private static File write(File file, int size, int hoursOld) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(System.currentTimeMillis() - hoursOld * 3600_000L);
        return file;
    }
}
