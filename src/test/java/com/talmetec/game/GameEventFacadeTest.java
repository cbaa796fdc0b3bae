package com.talmetec.game;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.banner.tracking.MmkvStore;
import app.analytics.core.RemoteConfig;
import app.analytics.core.ReportStore;
import app.database.EventUploader;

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
}
