package ads.banner.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MmkvStoreTest {

    @Test
    public void valuesWrittenAreReadBackAfterInit() {
        // loading MmkvStore runs its static decoder over the (empty) hidden bytes
        MmkvStore.init(RuntimeEnvironment.getApplication());

        MmkvStore.putString("name", "value");
        MmkvStore.putLong("time", 1234567890123L);
        MmkvStore.putBoolean("flag", true);
        assertEquals("value", MmkvStore.getString("name", ""));
        assertEquals(1234567890123L, MmkvStore.getLong("time", 0));
        assertTrue(MmkvStore.getBoolean("flag", false));

        MmkvStore.remove("name");
        assertFalse(MmkvStore.contains("name"));
        assertEquals("none", MmkvStore.getString("name", "none"));
        // init started the usage clock, which keeps its first-launch time in the store
        assertTrue(UsageTimer.getInstance().getMillisSinceInstall() >= 0);
        assertTrue(MmkvStore.getLong("usage_first_launch_time", 0) > 0);
    }
}
