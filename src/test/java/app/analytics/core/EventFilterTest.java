/*
 * Checks RemoteConfig's event lists, and AnalyticsManager's use of them, on a cleared MMKV store
 * and a newly built config singleton. allowList decides isAllowed; whiteList and blackList give
 * getListType 1 and 2, and -1 for a name in neither; greyList decides isTrusted. The manager test
 * then shows which mix of lists makes tryHandleEvent return false.
 */
package app.analytics.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.banner.tracking.MmkvStore;

@RunWith(RobolectricTestRunner.class)
public class EventFilterTest {
    private RemoteConfig config;

    @Before
    public void setUp() {
        MmkvStore.init(RuntimeEnvironment.getApplication());
        // a fresh store: the pipeline's switches are hidden keys, here the same empty key as init's own flag
        MmkvStore.clear();
        // Dropping the static instance makes getInstance build a new config, so lists filled by an
        // earlier test do not carry over.
        RemoteConfig.instance = null;
        config = RemoteConfig.getInstance();
    }

    @Test
    public void listsDecideWhatIsAllowedCountedDroppedOrSentAtOnce() {
        assertFalse(config.isAllowed("start"));
        config.allowList.add("start");
        assertTrue(config.isAllowed("start"));
        assertFalse(config.isAllowed("other"));

        config.whiteList.add("tick");
        config.blackList.add("noise");
        config.greyList.add("pay");
        assertEquals(1, config.getListType("tick"));
        assertEquals(2, config.getListType("noise"));
        // "start" sits only in allowList, which has no bearing on getListType.
        assertEquals(-1, config.getListType("start"));
        assertEquals(-1, config.getListType(""));
        assertTrue(config.isTrusted("pay"));
        assertFalse(config.isTrusted("start"));
    }

    @Test
    public void managerDropsWhatTheListsKeepOutAndLetsTheRestThrough() {
        AnalyticsManager manager = new AnalyticsManager();
        config.allowList.add("start");
        config.allowList.add("tick");
        config.allowList.add("noise");
        config.whiteList.add("tick");
        config.blackList.add("noise");

        // Only "start", allowed but neither white- nor black-listed, gives false; an unlisted
        // name, an allowed white-listed one and an allowed black-listed one all give true.
        assertFalse(manager.tryHandleEvent("start", new HashMap<String, Object>()));
        assertTrue(manager.tryHandleEvent("unlisted", new HashMap<String, Object>()));
        assertTrue(manager.tryHandleEvent("tick", new HashMap<String, Object>()));
        assertTrue(manager.tryHandleEvent("noise", new HashMap<String, Object>()));
    }

}
