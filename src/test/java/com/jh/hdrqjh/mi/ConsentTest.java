/*
 * Tests consent at start. GameActivity starts PelriRelActivity until consent is recorded. Building
 * that screen is expected to throw, and the tests check that it stopped inside
 * createSpannableString at Color.parseColor. Button clicks are simulated by passing onClick plain
 * views that differ only by an Integer tag: 2 agrees, 3 rejects, and 1 closes. The AdManager
 * singleton, the agreement mode and the tracker dispatcher are static, so they are reset around
 * each test to keep results from carrying over.
 */
package com.jh.hdrqjh.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelrirel.PelriRelActivity;
import com.u.dispatch.TrackerDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import app.ads.manager.AdManager;
import app.net.request.RemoteConfig;
import app.singleton.Singleton;

/** Consent at start: the launcher asks through AdManager.launchWithCallback; PelriRelActivity answers. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Before
    public void setUp() {
        // A null instance makes getInstance build a new manager, so no manager from an earlier
        // test carries over.
        AdManager.instance = null;
        RemoteConfig.getInstance().agreementMode = -1;
    }

    /** The dispatcher is a static singleton: the next test's Application starts with a new one. */
    @After
    public void tearDown() {
        Singleton.InstanceMap.instances.remove(TrackerDispatcher.class);
    }

    @Test
    public void launcherOpensTheConsentScreenWhichStopsAtItsHiddenLinkColour() {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Pops the first recorded start, which must be the consent screen.
        Intent consent = Shadows.shadowOf(game).getNextStartedActivity();
        assertEquals(PelriRelActivity.class.getName(), consent.getComponent().getClassName());

        ActivityController<PelriRelActivity> controller = Robolectric.buildActivity(PelriRelActivity.class, consent);
        try {
            // Only create runs, because it already throws. The activity object survives the throw,
            // so views set up before it can still be read.
            controller.create();
            fail("the consent screen ran past its hidden link colours");
        } catch (RuntimeException e) {
            assertStopsAtHiddenColour(e);
        }
        // no age tags configured: the age-rating line shows
        TextView ageRating = controller.get().findViewById(R.id.v2x);
        assertEquals(View.VISIBLE, ageRating.getVisibility());
        // The expected text is the two strings joined in this order, with nothing between them.
        assertEquals(game.getString(R.string.zre) + game.getString(R.string.u4c), ageRating.getText().toString());
    }

    @Test
    public void agreeMarksConsentGivenAndTheNextStartSkipsTheScreen() {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The consent intent is consumed here so that it does not count as a start later.
        Shadows.shadowOf(game).getNextStartedActivity();
        // get() without a lifecycle call skips onCreate and its throw, so onClick can be called on
        // an activity that was never created.
        PelriRelActivity screen = Robolectric.buildActivity(PelriRelActivity.class).get();

        screen.onClick(tagged(screen, 2));

        assertTrue(screen.isFinishing());
        assertFalse(game.isFinishing());
        // Agreeing must record consent, start the trackers and finish only the consent screen.
        // Because consent is recorded, a later GameActivity starts nothing.
        assertTrue(AdManager.getInstance(game).isShown());
        assertTrue(trackersStarted());
        Activity next = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertNull(Shadows.shadowOf(next).getNextStartedActivity());
    }

    @Test
    public void rejectFollowsTheAgreementMode() {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertFalse(trackersStarted());
        // Consent is marked first so that the reject path has something to clear.
        AdManager.getInstance(game).markShown();

        // mode 4: "no" rejects at once; consent is cleared and the game exits
        RemoteConfig.getInstance().agreementMode = 4;
        PelriRelActivity screen = Robolectric.buildActivity(PelriRelActivity.class).get();
        screen.onClick(tagged(screen, 3));
        assertTrue(screen.isFinishing());
        assertFalse(AdManager.getInstance(game).isShown());
        assertTrue(game.isFinishing());
        assertFalse(trackersStarted());

        // unset mode (6): closing asks again in the confirm dialog, which stops at its hidden link colour
        RemoteConfig.getInstance().agreementMode = -1;
        PelriRelActivity again = Robolectric.buildActivity(PelriRelActivity.class).get();
        try {
            again.onClick(tagged(again, 1));
            fail("the confirm dialog ran past its hidden link colours");
        } catch (RuntimeException e) {
            assertStopsAtHiddenColour(e);
        }
        // The throw comes before the screen could finish, so it stays open.
        assertFalse(again.isFinishing());
    }

    private static boolean trackersStarted() {
        // Reads the dispatcher's private "initialized" flag. If that field is renamed, getField
        // fails.
        return ReflectionHelpers.<Boolean>getField(TrackerDispatcher.getInstance(), "initialized");
    }

    /**
     * Walks the stack outward from the throw. Any Color frame passed on the way must be
     * parseColor, and the first PelriRelActivity frame must be createSpannableString. If no
     * PelriRelActivity frame is found, the exception is rethrown unchanged so that unrelated
     * failures still show.
     */
    private static void assertStopsAtHiddenColour(RuntimeException e) {
        for (StackTraceElement frame : e.getStackTrace()) {
            if (frame.getClassName().equals(PelriRelActivity.class.getName())) {
                assertEquals("createSpannableString", frame.getMethodName());
                return;
            }
            if (frame.getClassName().equals("android.graphics.Color")) {
                assertEquals("parseColor", frame.getMethodName());
            }
        }
        throw e;
    }

    /**
     * The activity context is needed only to build the view; the tag carries the value the click
     * is told apart by.
     */
    private static View tagged(Activity activity, int tag) {
        View v = new View(activity);
        v.setTag(tag);
        return v;
    }
}
