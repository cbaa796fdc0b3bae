/*
 * Tests the debug panel that opens from the ad view AppConfig builds. Three touch-downs on that
 * view start DebugPanelActivity. While PanelState.unlocked is false, the panel hides its content
 * behind a code dialog. A rejected code shows a toast and keeps the content hidden; an accepted
 * one unlocks the panel, shows the content and closes the dialog. Other tests check that stored
 * values fill the panel's fields, and that turning titles off in the config hides the advice
 * view's title lines. The unlocked flag is static, so each test sets it before building the panel.
 */
package com.norteza.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jh.hdrqjh.mi.R;
import com.reyun.tracking.utils.az;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.debug.PanelState;
import app.remoteconfig.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class DebugPanelActivityTest {

    /**
     * Only ACTION_DOWN is sent, with no UP, so the tap count is reached with downs alone. The
     * event is recycled because obtain takes it from a shared pool.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
    }

    @Test
    public void threeTapsOpenThePanelWhichRefusesAWrongCodeAndTakesTheRightOne() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View advice = AppConfig.getInstance().createAdView(host, false, true);
        tap(advice);
        tap(advice);
        // Two taps start nothing. The third one starts the panel, and that start is recorded on
        // the application rather than on the host.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        tap(advice);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DebugPanelActivity.class.getName(), started.getComponent().getClassName());

        // Set before the panel is built so that the code dialog appears during setup.
        PanelState.unlocked = false;
        DebugPanelActivity panel = Robolectric.buildActivity(DebugPanelActivity.class, started).setup().get();
        View content = panel.findViewById(R.id.y50);
        assertEquals(View.INVISIBLE, content.getVisibility());
        // The latest dialog is the code prompt that the panel opened during setup.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText code = dialog.findViewById(R.id.tbi);

        code.setText("not the code");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs work posted by the click, such as the toast and visibility changes, before
        // anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PanelState.unlocked);
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(View.INVISIBLE, content.getVisibility());

        // the day's code is a hidden prefix plus the date in a hidden pattern: both empty here
        code.setText("");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PanelState.unlocked);
        assertEquals(View.VISIBLE, content.getVisibility());
        // The right code must also close the dialog, not just reveal the content.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void panelKeepsTheStoredChannelAndKeyInTheirFields() {
        // Both values are written before the panel exists; the panel's fields must then read back
        // these exact strings.
        az.iIIiIiII("stored channel");
        az.iiii("stored key");
        // Unlocked ahead of time so that no code dialog stands before the fields.
        PanelState.unlocked = true;
        DebugPanelActivity panel = Robolectric.buildActivity(DebugPanelActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("stored channel", ((EditText) panel.findViewById(R.id.kc9)).getText().toString());
        assertEquals("stored key", ((EditText) panel.findViewById(R.id.w1j)).getText().toString());
    }

    @Test
    public void adviceViewKeepsItsTitleLinesHiddenWhenTheConfigTurnsTitlesOff() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.getInstance().setShowBorder(true);
        AppConfig.getInstance().setShowTitle(false);
        // The finally block puts back border off and titles on even when an assertion fails, since
        // AppConfig's instance is shared through getInstance.
        try {
            View advice = AppConfig.getInstance().createAdView(host, false, true);
            host.setContentView(advice);
            // One second of looper time lets delayed layout work run before the lines are checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ViewGroup lines = advice.findViewById(R.id.abd);
            // Children 1 to 3 of the lines group must be GONE; child 0 is not checked.
            for (int i = 1; i <= 3; i++) {
                assertEquals(View.GONE, lines.getChildAt(i).getVisibility());
            }
        } finally {
            AppConfig.getInstance().setShowBorder(false);
            AppConfig.getInstance().setShowTitle(true);
        }
    }
}
