/*
 * Launches the manifest's launcher activity and checks the results of ShellApplication's init
 * chain. SdkManager must hold the application, be initialized and track the current activity,
 * LaunchConfig must name the launcher, and LaunchHelper must be ready. Tearing the activity down
 * must then report foreground and then background, and clear both the current activity and
 * readiness. A second test checks that SessionTimer adds elapsed time to a total stored in
 * MmkvStore.
 */
package com.jh.hdrqjh.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import ads.banner.tracking.MmkvStore;
import app.bootstrap.SdkManager;
import game.sdk.core.app.launch.LaunchConfig;
import launcher.ui.core.exit.LaunchHelper;
import sdk.core.SessionTimer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherRunsTheInitChainAndTheSdkManagerFollowsTheActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ShellApplication);
        SdkManager sdk = SdkManager.getSharedInstance();
        List<Integer> states = new ArrayList<>();
        // The listener is registered before launch so that the foreground change is captured.
        sdk.addStateListener(states::add);

        // The activity is resolved from the manifest as a launcher would resolve it, so the test
        // follows whichever activity is declared.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        Activity launcher = controller.get();

        assertSame(app, sdk.getApplication());
        assertSame(app, sdk.getContext());
        assertTrue(sdk.isInitialized());
        assertSame(launcher, sdk.getCurrentActivity());
        assertSame(launcher, SdkManager.getInstance().getActivity());
        assertEquals(launcher.getClass().getName(), LaunchConfig.getInstance().getMainActivityName());
        assertTrue(LaunchHelper.isReady());

        controller.pause().stop().destroy();
        // Exactly these two states in this order; a repeated or missing change fails the check.
        assertEquals(Arrays.asList(SdkManager.STATE_FOREGROUND, SdkManager.STATE_BACKGROUND), states);
        assertNull(sdk.getCurrentActivity());
        assertFalse(LaunchHelper.isReady());
    }

    @Test
    public void sessionTimeAddsToTheTotalThatAnEarlierRunStored() {
        // the stored total's key is hidden (""): an earlier run left 100 seconds under it
        MmkvStore.putLong("", 100L);
        SessionTimer timer = new SessionTimer();
        timer.start();
        // Only Robolectric-shadowed clocks move here. The expected total is 100 stored + 5
        // advanced = 105.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // flushDuration is what writes the sum back; start alone stores nothing that this check
        // reads.
        timer.flushDuration();
        assertEquals(105L, MmkvStore.getLong("", 0L));
    }
}
