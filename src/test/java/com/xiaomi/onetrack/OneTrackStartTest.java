package com.xiaomi.onetrack;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;

import com.xiaomi.onetrack.database2.EventReceiver;
import com.xiaomi.onetrack.database2.NetworkChangeReceiver;
import com.xiaomi.onetrack.tracking.ActionReceiver;
import com.xiaomi.onetrack.tracking.AppContextHolder;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import app.startup.tasks.InitTaskManager;

@RunWith(RobolectricTestRunner.class)
public class OneTrackStartTest {

    private static <T extends BroadcastReceiver> T receiver(Application app, Class<T> type) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
                if (type.isInstance(w.broadcastReceiver)) {
                    return type.cast(w.broadcastReceiver);
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    // The start creates OneTrack; an ad event is recorded and its upload is scheduled at the interval of its
    // priority (1: 15 s by default). When it runs, the upload stops at the key exchange (hidden cipher and
    // server address) and leaves nothing pending.
    @Test
    public void startCreatesOneTrackAndAnEventSchedulesItsUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InitTaskManager.initAll(app);
        assertTrue(AppContextHolder.getContext() == app);
        assertNotNull(receiver(app, EventReceiver.class));
        assertNotNull(receiver(app, ActionReceiver.class));

        com.xiaomi.ad.common.onetrack.a_2.a().a("click", Collections.<String, Object>singletonMap("pos", 1));
        NetworkChangeReceiver network = receiver(app, NetworkChangeReceiver.class);
        assertNotNull(network);
        for (int i = 0; i < 100 && !network.handler.hasMessages(1); i++) {
            Thread.sleep(50);
        }
        assertTrue(network.handler.hasMessages(1));

        shadowOf(network.handler.getLooper()).idleFor(Duration.ofMillis(14000));
        assertTrue(network.handler.hasMessages(1));
        shadowOf(network.handler.getLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(network.handler.hasMessages(1));
        assertFalse(network.handler.hasMessages(1000));
    }
}
