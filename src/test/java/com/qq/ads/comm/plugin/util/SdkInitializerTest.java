/*
 * Robolectric tests check two things. First, the app's start-up task run stores the Application in
 * the ContextHolder singleton and runs its later steps, which log from a background thread and
 * from the idled main looper. Second, initSdk given an activity makes ForegroundMonitor follow
 * activities. The log helpers poll Robolectric's captured logs, so checks on asynchronous steps
 * wait instead of failing at once.
 */
package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.qq.e.comm.plugin.core.ContextHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.startup.tasks.InitTaskManager;

@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {

    /**
     * Scans every captured entry under the tag and needs only a prefix match, so whatever follows
     * in the message is ignored; a tag with no entries gives false.
     */
    static boolean logged(String tag, String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    static void waitForLog(String tag, String prefix) throws InterruptedException {
        // Up to 100 checks 50 ms apart, about 5 s, because these steps log from other threads; the
        // loop stops as soon as the entry appears.
        for (int i = 0; i < 100 && !logged(tag, prefix); i++) {
            Thread.sleep(50);
        }
        // Scanning once more lets the failure message name the tag and prefix when the wait ran
        // out.
        assertTrue(tag + " " + prefix, logged(tag, prefix));
    }

    @Test
    public void startRunsTheSdkInitAndItsBackgroundAndIdleSteps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InitTaskManager.initAll(app);

        assertSame(app, ContextHolder.getInstance().getContext());
        assertEquals(1, ContextHolder.getInstance().getSdkInfo().getVersionCode());
        // background modules: the package-query permission check reports that the permission is not requested
        waitForLog("ReportHelper", "1130005");
        // main thread idle: the device info is collected and uploaded
        shadowOf(Looper.getMainLooper()).idle();
        // The device-info entry is awaited only after the main looper was idled, since that step
        // runs when the main thread goes idle.
        waitForLog("DeviceInfo", "device info");
    }

    @Test
    public void foregroundMonitorFollowsActivitiesWhenInitIsGivenAnActivity() throws Exception {
        ActivityController<Activity> hostController = Robolectric.buildActivity(Activity.class).create();
        Activity host = hostController.get();
        ForegroundMonitor monitor = ForegroundMonitor.getInstance();
        // The monitor is a shared singleton, so its state is forced to background first and the
        // later isForeground check can only pass through the activity shown below.
        monitor.state = ForegroundMonitor.ForegroundState.BACKGROUND;
        monitor.activityHash = 0;

        SdkInitializer.initSdk(host, new JSONObject());
        assertSame(host.getApplication(), monitor.context);
        // setup() drives a second activity through create, start and resume, which must switch the
        // monitor to foreground.
        ActivityController<Activity> shown = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(monitor.isForeground());
        // Both activities are destroyed so no resumed activity stays behind for other tests.
        shown.pause().stop().destroy();
        hostController.destroy();
    }
}
