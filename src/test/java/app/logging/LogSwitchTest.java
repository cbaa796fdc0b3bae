/*
 * Checks that LogManager's enabled switch governs LogUtils output as captured by Robolectric's
 * ShadowLog. With the switch off, neither debug nor verbose messages appear; with it on, a debug
 * message and one logged with a throwable both appear.
 */
package app.logging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ads.banner.tracking.LogUtils;

@RunWith(RobolectricTestRunner.class)
public class LogSwitchTest {

    private static boolean logged(String msg) {
        // Matches the message exactly, whatever the tag or level.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (msg.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void debugPanelSwitchTurnsLogUtilsOutputOffAndOn() {
        // LogManager is a singleton, so the test sets the switch explicitly both ways rather than
        // trusting its starting state.
        LogManager.getInstance().setEnabled(false);
        LogUtils.logDebug("Tag", "while off");
        LogUtils.logVerbose("Tag", "verbose while off");
        assertFalse(logged("while off"));
        assertFalse(logged("verbose while off"));

        LogManager.getInstance().setEnabled(true);
        LogUtils.logDebug("Tag", "while on");
        LogUtils.logDebugWithThrowable("Tag", "with error", new IllegalStateException("x"));
        assertTrue(logged("while on"));
        assertTrue(logged("with error"));
    }
}
