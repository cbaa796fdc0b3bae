/*
 * Checks VisibilityChecker against a plain View placed in a started Activity at 200 by 100 pixels,
 * whose callback sets the shared flag. setUp builds a fresh activity, view and checker before each
 * test, so the flag starts false each time. attach must run before any check that expects the view
 * to count as visible. Main-looper work runs only when a test idles that looper, and the first
 * test shows that advancing the looper clock alone is not enough: real time has to pass as well.
 */
package app.adview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An ad counts as shown only after half of it has been on screen for half a second. */
@RunWith(RobolectricTestRunner.class)
public class VisibilityCheckerTest {
    /**
     * A one-element array that the checker's callback sets; the tests read it to see whether the
     * view was reported.
     */
    private final boolean[] shown = new boolean[1];
    private Activity activity;
    private View view;
    private VisibilityChecker checker;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new View(activity);
        // The checker is given a main-looper Handler, so anything it posts runs only when the
        // tests call idle or idleFor on that looper.
        checker = new VisibilityChecker(new Handler(Looper.getMainLooper()), view, () -> shown[0] = true);
    }

    private void attach() {
        activity.addContentView(view, new FrameLayout.LayoutParams(200, 100));
        // the window is shown on screen (the host's window manager does this on a device)
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(),
                "handleAppVisibility", org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Runs the layout and visibility work the two previous calls queued, so a check made
        // afterwards sees the view attached, laid out and in a visible window.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void visibleViewIsReportedAfterHalfASecond() {
        attach();
        // 0.5 is the share of the view that must be on screen.
        assertTrue(checker.isViewVisible(view, 0.5));
        checker.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // 300 ms of looper time is not enough, and because the span is timed by the wall clock,
        // more looper time alone would not be enough either.
        assertFalse(shown[0]);
        // the checker times the visible span by the wall clock
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // After 600 ms of real sleep, 200 ms of looper time lets the pending check run and find
        // the view visible for longer than half a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shown[0]);
    }

    @Test
    public void detachedOrHiddenViewIsNotVisible() {
        // Before attach the view is in no window, so even the half-share check fails.
        assertFalse(checker.isViewVisible(view, 0.5));
        attach();
        // Hiding the decor view also hides the ad view inside it, so neither 600 ms of real time
        // nor a further second of looper time brings a report.
        activity.getWindow().getDecorView().setVisibility(View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        checker.run();
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shown[0]);
    }
}
