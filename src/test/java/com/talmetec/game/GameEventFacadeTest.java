package com.talmetec.game;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.banner.tracking.MmkvStore;
import app.analytics.core.RemoteConfig;
import app.analytics.core.ReportStore;
import app.database.EventUploader;
import app.network.core.ThreadPoolManager;

@RunWith(RobolectricTestRunner.class)
public class GameEventFacadeTest {

    @Test
    public void gameEventGoesThroughTheSessionLayerIntoTheOwnPipeline() {
        Application app = RuntimeEnvironment.getApplication();
        MmkvStore.init(app);
        // a fresh store: the pipeline's switches are hidden keys, here the same empty key as init's own flag
        MmkvStore.clear();
        RemoteConfig.instance = null;
        RemoteConfig.getInstance().allowList.add("level_up");
        ReportStore.instance = null;
        EventUploader.instance = null;
        EventUploader.getInstance().initDb(app);

        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");
        GameEventFacade.recordEventWithParams("level_up", params);
        GameEventFacade.recordEventWithParams("not_allowed", params);

        assertEquals(1, ReportStore.getInstance().eventCount);
        // the database name is hidden (initDb): saveRecord cannot open it, and the count answers its failure, -1
        assertEquals(-1, EventUploader.getInstance().getEventCount());
    }

    // The pipeline's sends and uploads run on the shared pool: a burst while every worker is busy waits its turn
    @Test
    public void burstOfTasksWhileEveryWorkerIsBusyAllRun() throws Exception {
        CountDownLatch busy = new CountDownLatch(1);
        int tasks = ThreadPoolManager.MAX_POOL_SIZE * 3;
        CountDownLatch done = new CountDownLatch(tasks);
        AtomicInteger ran = new AtomicInteger();
        for (int i = 0; i < tasks; i++) {
            ThreadPoolManager.getInstance().execute2(() -> {
                try {
                    busy.await();
                } catch (InterruptedException ignored) {
                }
                ran.incrementAndGet();
                done.countDown();
            });
        }
        busy.countDown();
        done.await(5, TimeUnit.SECONDS);
        assertEquals(tasks, ran.get());
    }
}
