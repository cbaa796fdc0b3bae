/*
 * Runs AnnouncementManager's dialog sequence on items set up directly instead of parsed from a
 * response. manager builds a new instance, makes it the static instance, marks the data parsed and
 * fills itemsByKey and sortedPriorities. showNext then shows the first item that is allowed to
 * show. shown advances the main looper two seconds and reads the text of the latest showing
 * dialog, and press clicks its button to go on. The display records persist across managers within
 * a test, which the once, daily and times rules depend on.
 */
package app.notice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.jh.hdrqjh.mi.R;

import ads.banner.tracking.PrefsHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementManagerTest {
    // parseResponse reads its keys from hidden strings; the test fills what it would have filled
    private static final String RESPONSE = "{}";

    @Before
    public void setUp() {
        // the logger's tag is hidden (empty here); when it is loggable, an INFO line that another area's timer
        // writes while the clock moves on fails at the logger's hidden class separator
        ShadowLog.setLoggable("", Log.ASSERT);
        PrefsHelper.prefs = null;
        PrefsHelper.init(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
    }

    /**
     * PluginInfo's setters carry the announcement fields: the entry name is the key, the package
     * name the body text, the load mode the order, the state the display rule, the version code
     * the times limit and the priority the button.
     */
    private static PluginInfo item(String key, int order, int state, int times, int button, String text) {
        PluginInfo info = new PluginInfo();
        info.setEntryName(key);
        info.setPackageName(text);
        info.setClassName("title " + key);
        info.setLoadMode(order);
        info.setState(state);
        info.setVersionCode(times);
        info.setPriority(button);
        return info;
    }

    private static AnnouncementManager manager(PluginInfo... items) {
        AnnouncementManager manager = new AnnouncementManager();
        // Also made the static instance, so the class's static field refers to the manager this
        // test built.
        AnnouncementManager.instance = manager;
        manager.dataParsed = true;
        Integer[] order = new Integer[items.length];
        for (int i = 0; i < items.length; i++) {
            manager.itemsByKey.put(items[i].getEntryName(), items[i]);
            // The order array follows the argument order, so tests pass the highest order first.
            order[i] = items[i].getLoadMode();
        }
        manager.sortedPriorities = order;
        return manager;
    }

    private static String shown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return ((TextView) dialog.findViewById(R.id.s5h)).getText().toString();
    }

    private static void press() {
        Button button = ShadowDialog.getLatestDialog().findViewById(R.id.lyi);
        button.performClick();
    }

    @Test
    public void sequenceShowsEachItemInOrderAndNextGoesOn() {
        AnnouncementManager manager = manager(item("a", 3, 1003, 5, 2, "first"), item("b", 2, 1003, 5, 2, "second"));
        manager.showNext(RESPONSE);
        assertEquals("first", shown());
        press();
        assertEquals("second", shown());
        press();
        // Each item is removed from itemsByKey once it has been shown and pressed through.
        assertTrue(manager.itemsByKey.isEmpty());
    }

    @Test
    public void queuedIdThatNoItemHasShowsNothing() {
        AnnouncementManager manager = manager(item("a", 3, 1003, 5, 2, "first"));
        // No item has order 7, so the queue names nothing that can show.
        manager.sortedPriorities = new Integer[]{7};
        manager.showNext(RESPONSE);
        assertNull(shown());
    }

    @Test
    public void onceDailyAndTimesRulesSkipWhatWasShown() {
        // State 1001 shows once, 1002 once a day and 1003 up to its times count, here 2.
        AnnouncementManager first = manager(item("once", 3, 1001, 0, 2, "once"),
                item("daily", 2, 1002, 0, 2, "daily"), item("twice", 1, 1003, 2, 2, "twice"));
        first.showNext(RESPONSE);
        assertEquals("once", shown());
        press();
        assertEquals("daily", shown());
        press();
        assertEquals("twice", shown());
        press();

        // same day, second run: once and daily are skipped, the two-times item shows its second time
        manager(item("once", 3, 1001, 0, 2, "once"), item("daily", 2, 1002, 0, 2, "daily"),
                item("twice", 1, 1003, 2, 2, "twice")).showNext(RESPONSE);
        assertEquals("twice", shown());
        ShadowDialog.getLatestDialog().dismiss();

        // third run: the two-times item is used up, nothing shows
        AnnouncementManager third = manager(item("twice", 1, 1003, 2, 2, "twice"));
        third.showNext(RESPONSE);
        assertNull(shown());
        // The used-up item is also removed from itemsByKey.
        assertFalse(third.itemsByKey.containsKey("twice"));
    }
}
