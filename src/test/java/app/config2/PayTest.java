/*
 * Drives the game's sign-in, pay and exit through PayManager and the game-centre channel under
 * Robolectric. Before each test a GameActivity is started and PayManager's result callback is
 * pointed at a list that collects each finished PayOrder. The pay helper makes one call, idles the
 * main looper, sets up any PayListActivity the flow started, and then expects exactly one result.
 * MiCommplatform.setPayAnswer picks the cashier's answer. tearDown resets that answer to
 * cancelled, turns the limit switch off and clears the shared prefs and the MMKV entry, so no
 * state reaches later tests.
 */
package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galrator.GalraTorManager;
import com.jh.hdrqjh.mi.GameActivity;
import com.jh.hdrqjh.mi.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.ui.PayListActivity;

import ads.banner.tracking.MmkvStore;
import ads.banner.tracking.PrefsHelper;
import app.remoteconfig.AppConfig;
import app.sdk.app.config.PayOrder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The game's sign-in, pay and exit through the channel manager, the game-centre channel and the pay limit. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * The channel id the game-centre manager is found under; orders paid through it carry it as
     * their offset.
     */
    private static final int GAME_CENTRE = 106;

    private final List<PayOrder> results = new ArrayList<>();
    private ActivityController<GameActivity> game;

    @Before
    public void setUp() {
        PrefsHelper.init(RuntimeEnvironment.getApplication());
        // PayManager is a singleton, so registering the callback in each setUp points it at this
        // test's list.
        PayManager.getInstance().setPayResultCallback(results::add);
        game = Robolectric.buildActivity(GameActivity.class).setup();
    }

    @After
    public void tearDown() {
        // Takes the activity through the rest of its lifecycle so the next setUp starts a new
        // GameActivity.
        game.pause().stop().destroy();
        MiCommplatform.setPayAnswer(MiCommplatform.PAY_CANCELLED);
        AppConfig.getInstance().setAutoHide(false);
        // the hidden keys are all "": leave no value under it for the next test class
        PrefsHelper.prefs.edit().clear().commit();
        MmkvStore.remove("");
    }

    private GalraTorManager gameCentre() {
        return (GalraTorManager) SdkManager.getManager().findChannel(GAME_CENTRE);
    }

    private boolean signedIn() throws Exception {
        // loggedIn is private, so it is read through reflection.
        Field field = GalraTorManager.class.getDeclaredField("loggedIn");
        field.setAccessible(true);
        return field.getBoolean(gameCentre());
    }

    private PayOrder pay(Runnable call) {
        // Cleared first, so the size check below counts only the results of this call.
        results.clear();
        call.run();
        shadowOf(Looper.getMainLooper()).idle();
        // the game centre's cashier screens that billing opened run as the system would run them
        Intent next;
        // Each read removes the intent from the shadow's queue. Cashier screens are built and set
        // up, which may start further screens; any other intent is dropped, and the loop ends once
        // nothing more was started.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (PayListActivity.class.getName().equals(next.getComponent().getClassName())) {
                Robolectric.buildActivity(PayListActivity.class, next).setup();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Every branch of a pay call must report exactly once.
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void payButtonSignsInAsGuestThenPaysFeePointOneAtTheGameCentreAndEndsCancelled() throws Exception {
        // the sign-in at start stops at the hidden launcher query: the first pay signs in
        assertFalse(signedIn());
        PayOrder order = pay(() -> game.get().findViewById(R.id.pay_launcher_pay).performClick());
        assertTrue(signedIn());
        // With the answer left at cancelled, the order ends in status 2. Its name is the trade id
        // that the later tests pass to getPayGiftParam and consumeOrderLocked.
        assertEquals(2, order.getStatus());
        assertEquals(GAME_CENTRE, order.getOffset());
        assertEquals(600, order.getMode());
        assertEquals("item_1", order.getEndpoint());
        assertFalse(order.getName().isEmpty());
    }

    @Test
    public void statusBranches() {
        MiCommplatform.setPayAnswer(-1);
        // An answer of -1 fails the order with status 1.
        assertEquals(1, pay(() -> PayManager.getInstance().orderPay(1)).getStatus());
        // -102: sign in again and retry once; a second -102 fails the order
        MiCommplatform.setPayAnswer(-102);
        // Every attempt gets -102, so the single retry also fails and the status is 1.
        assertEquals(1, pay(() -> PayManager.getInstance().orderPay(1)).getStatus());
        // a fee point without a product code
        assertEquals(-3, pay(() -> PayManager.getInstance().orderPay(9, 100)).getStatus());
        // a channel that is not loaded
        assertEquals(-2, pay(() -> PayManager.getInstance().orderPay(1, 600, 77, "")).getStatus());
        // A GalraTorManager made here, not found through SdkManager, refuses the order with -2 and
        // still reports it through the callback exactly once.
        PayOrder order = new PayOrder();
        results.clear();
        new GalraTorManager().showAd(game.get(), order);
        assertEquals(-2, order.getStatus());
        assertEquals(1, results.size());
    }

    @Test
    public void keepsThePayParamsOfATradeIdUntilTheGameTakesThem() {
        PayOrder order = pay(() -> PayManager.getInstance().orderPay(1, 600, GAME_CENTRE, "gems", "60 gems", 1, "", "", "", ""));
        HashMap<String, String> params = PayManager.getInstance().getPayGiftParam(order.getName(), true);
        assertNotNull(params);
        assertFalse(params.isEmpty());
        // The params are handed over on the first read; a second read of the same trade id finds
        // none.
        assertNull(PayManager.getInstance().getPayGiftParam(order.getName(), false));
    }

    @Test
    public void aPaidOrderStaysUnshippedUntilTheGameConsumesIt() {
        // An answer of 0 makes the payment succeed with status 0.
        MiCommplatform.setPayAnswer(0);
        PayOrder order = pay(() -> PayManager.getInstance().orderPay(1));
        assertEquals(0, order.getStatus());
        assertFalse(PayManager.getInstance().consumeOrderLocked(order.getName()).isEmpty());
        // The first consume returns the order's data and the second returns nothing, so a paid
        // order ships only once.
        assertTrue(PayManager.getInstance().consumeOrderLocked(order.getName()).isEmpty());
    }

    @Test
    public void limitRefusesAMinorsOrderOverTheSingleLimitBeforeBilling() {
        MmkvStore.init(RuntimeEnvironment.getApplication());
        // the limit is switched on by the app's config; the player's age level comes from real-name verification
        AppConfig.getInstance().setAutoHide(true);
        // At age level 10, fee point 2 is refused with status 1 even though the cashier would
        // answer 0. The limit dialog appears, and its content text reads 200.0.
        MmkvStore.putString("", "10");
        MiCommplatform.setPayAnswer(0);
        PayOrder order = pay(() -> PayManager.getInstance().orderPay(2));
        assertEquals(1, order.getStatus());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("200.0", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void limitCountsTheMonthsTotal() {
        MmkvStore.init(RuntimeEnvironment.getApplication());
        AppConfig.getInstance().setAutoHide(true);
        MmkvStore.putString("", "17");
        UsageLimiter limiter = new UsageLimiter();
        // A prefs file of its own, so the counts in this test start from zero.
        limiter.openPrefs("limit-test");
        limiter.addUsage(30000);
        assertEquals(30000, limiter.getCount());
        assertFalse(limiter.showLimitIfExceeded(10000));
        limiter.addUsage(5000);
        // 6000 is refused although 10000 passed earlier, so the check adds the running total:
        // 35000 plus 6000 goes over, where 30000 plus 10000 did not.
        assertTrue(limiter.showLimitIfExceeded(6000));
    }

    @Test
    public void exitLeavesThroughTheGameCentreOnceSignedInElseThroughTheShellsDialog() throws Exception {
        boolean[] gameExit = {false};
        PayManager.getInstance().setGameExitCallback(() -> gameExit[0] = true);
        // Before any sign-in, exitProcess shows the shell's AlertDialog, and its negative button
        // runs the game's exit callback.
        gameCentre().exitProcess();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gameExit[0]);

        // the sign-in at start stops at the hidden launcher query: a pay signs in
        game.get().findViewById(R.id.pay_launcher_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once a pay has signed in, the exit button finishes the activity at once through the game
        // centre, with no dialog.
        game.get().findViewById(R.id.pay_launcher_exit).performClick();
        assertTrue(game.get().isFinishing());
    }
}
