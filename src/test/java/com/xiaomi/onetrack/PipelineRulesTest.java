package com.xiaomi.onetrack;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.config.SecretKeyUtils;
import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.storage.StrategySync;
import com.xiaomi.onetrack.tracking.AppContextHolder;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PipelineRulesTest {

    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication(), "");
    }

    // A monitor-URL ping is retried after the back-off of its try count (1 s, 15 s, 15 min by default) and
    // dropped from the 4th failed try on.
    @Test
    public void urlPingRetryBacksOffAndDropsAfterFourTries() {
        EventStore store = EventStore.getInstance();
        long now = 10_000_000L;
        assertTrue(store.canRetry(now, now, 0));
        assertFalse(store.canRetry(now, now - 999, 1));
        assertTrue(store.canRetry(now, now - 1000, 1));
        assertFalse(store.canRetry(now, now - 14_999, 2));
        assertTrue(store.canRetry(now, now - 15_000, 2));
        assertFalse(store.canRetry(now, now - 899_999, 3));
        assertTrue(store.canRetry(now, now - 900_000, 3));
        assertFalse(store.canRetry(now, now - 30L * 24 * 3600 * 1000, 4));
    }

    // After a config sync answer, the same event's config is not requested again for 30 minutes.
    @Test
    public void configSyncAnswerStartsThirtyMinuteCooldown() {
        String name = "cooldown_event";
        assertTrue(StrategySync.canRequest(name));
        StrategySync.parseResponse("{}", new ArrayList<>(Collections.singletonList(name)));
        assertFalse(StrategySync.canRequest(name));
        assertTrue(StrategySync.canRequest("other_event"));
    }

    // A value that does not decrypt (a wrong key, a damaged text) reads as null, as a failed encryption does
    @Test
    public void undecryptableValueReadsAsNull() {
        assertNull(SecretKeyUtils.decryptHex("00ff", "key"));
        assertNull(SecretKeyUtils.decryptBase64("AAAA", "key"));
    }
}
