package com.xiaomi.onetrack;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.xiaomi.onetrack.database2.EventUploader;
import com.xiaomi.onetrack.database2.RetryHandler;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.jh.hdrqjh.mi.ShellApplication;

@RunWith(RobolectricTestRunner.class)
public class OneTrackStartTest {

    // The app's start (ShellApplication -> SdkGlobals.init -> InitTaskManager) creates OneTrack through the ad
    // SDK's bridge; an ad event is recorded and its upload is
    // scheduled at the interval of its priority (1: 15 s by default). When it runs, the upload stops at the key
    // exchange (hidden cipher and server address) and leaves no retry pending.
    @Test
    public void startCreatesOneTrackAndAnEventSchedulesItsUpload() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ShellApplication);
        com.xiaomi.ad.common.onetrack.a_2 bridge = com.xiaomi.ad.common.onetrack.a_2.a();
        assertNotNull(bridge.a);

        Field worker = EventUploader.class.getDeclaredField("workerHandler");
        worker.setAccessible(true);
        RetryHandler handler = (RetryHandler) worker.get(EventUploader.getInstance());
        ShadowLooper looper = shadowOf(handler.getLooper());
        looper.idleFor(Duration.ofMinutes(30));
        assertFalse(handler.hasMessages(1));

        bridge.a("click", Collections.<String, Object>singletonMap("pos", 1));
        for (int i = 0; i < 100 && !handler.hasMessages(1); i++) {
            Thread.sleep(50);
        }
        assertTrue(handler.hasMessages(1));
        looper.idleFor(Duration.ofMillis(14000));
        assertTrue(handler.hasMessages(1));
        looper.idleFor(Duration.ofMillis(1000));
        assertFalse(handler.hasMessages(1));
        assertFalse(handler.hasMessages(1000));
    }
}
