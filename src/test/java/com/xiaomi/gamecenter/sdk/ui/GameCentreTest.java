/*
 * Robolectric tests start GameActivity and exercise the game-centre flows: paying, real-name
 * certification, and the float window with its marquee. Outcomes are checked through the PayOrder
 * results that PayManager's callback collects. MiCommplatform's static pay answer and verification
 * flag steer each flow, and tearDown puts them back to cancelled and unverified. runCashiers plays
 * the system's part by building every PayListActivity that was started. Each test must call
 * startGame, because tearDown destroys game unconditionally.
 */
package com.xiaomi.gamecenter.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.hdrqjh.mi.GameActivity;
import com.jh.hdrqjh.mi.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;

import ads.banner.tracking.PrefsHelper;
import app.config2.PayManager;
import app.sdk.app.config.PayOrder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The game centre's own parts as the sign-in and billing stand-in joins them: cashier, real name, float window. */
@RunWith(RobolectricTestRunner.class)
public class GameCentreTest {
    /**
     * A new list for each test, since JUnit makes a new instance per test; the callback appends
     * each reported PayOrder in order.
     */
    private final List<PayOrder> results = new ArrayList<>();
    private ActivityController<GameActivity> game;

    @Before
    public void setUp() {
        // For the empty tag only ASSERT-level messages count as loggable.
        ShadowLog.setLoggable("", Log.ASSERT);
        PrefsHelper.init(RuntimeEnvironment.getApplication());
        // PayManager is a singleton, so the callback is set again for each test to point at this
        // instance's list.
        PayManager.getInstance().setPayResultCallback(results::add);
    }

    @After
    public void tearDown() {
        // game is null if a test skipped startGame; every test here calls it.
        game.pause().stop().destroy();
        // Tests change these static answers, so the defaults the other tests expect are restored
        // here.
        MiCommplatform.setPayAnswer(MiCommplatform.PAY_CANCELLED);
        MiCommplatform.setRealNameVerified(false);
    }

    private void startGame() {
        game = Robolectric.buildActivity(GameActivity.class).setup();
    }

    /** Runs the cashier screens that were opened, as the system would. */
    private List<PayListActivity> runCashiers() {
        List<PayListActivity> cashiers = new ArrayList<>();
        Intent next;
        // getNextStartedActivity removes each intent it returns, so the loop also takes intents
        // started while a cashier is being set up and ends when none remain.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Started activities of other classes are consumed and dropped without being run.
            if (PayListActivity.class.getName().equals(next.getComponent().getClassName())) {
                cashiers.add(Robolectric.buildActivity(PayListActivity.class, next).setup().get());
                // Idling lets the cashier's posted work run, which is where it finishes and
                // reports its order.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        return cashiers;
    }

    @Test
    public void payGoesThroughTheCashierAndEndsUnpaid() {
        startGame();
        game.get().findViewById(R.id.pay_launcher_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click alone reports nothing; a result comes only once the cashier has run.
        assertTrue(results.isEmpty());
        List<PayListActivity> cashiers = runCashiers();
        assertEquals(1, cashiers.size());
        assertTrue(cashiers.get(0).isFinishing());
        assertEquals(1, results.size());
        // With the default cancelled answer the single order comes back with status 2.
        assertEquals(2, results.get(0).getStatus());
    }

    @Test
    public void realNameCertificationReachesItsFinishListenerAndStaysInForce() {
        startGame();
        List<Boolean> answers = new ArrayList<>();
        PayManager.getInstance().openCertification(answers::add);
        runCashiers();
        // Unverified, the listener receives false once and the manager stays uncertified.
        assertEquals(List.of(false), answers);
        assertFalse(PayManager.getInstance().isCertificationed());

        // once verified, the cashier hands a paid order on without asking again
        MiCommplatform.setRealNameVerified(true);
        PayManager.getInstance().openCertification(answers::add);
        List<PayListActivity> cashiers = runCashiers();
        assertTrue(cashiers.get(0).isFinishing());
        // Answers accumulate across both calls, so the list now reads false, then true.
        assertEquals(List.of(false, true), answers);
        assertTrue(PayManager.getInstance().isCertificationed());
        MiCommplatform.setPayAnswer(0);
        results.clear();
        // With the pay answer set to 0 just above, this order should come back with status 0;
        // idling lets orderPay start its cashier before runCashiers collects it.
        PayManager.getInstance().orderPay(1);
        shadowOf(Looper.getMainLooper()).idle();
        runCashiers();
        assertEquals(1, results.size());
        assertEquals(0, results.get(0).getStatus());
    }

    @Test
    public void floatWindowAndMarqueeShowAfterSignIn() throws Exception {
        // The message is queued before the game starts, so it is waiting when sign-in brings up
        // the screens.
        MiCommplatform.queueMessage(new MiMsgEntity.MarqueeMsg("m1", "Double gems today", ""));
        startGame();
        // the sign-in at start stops at the hidden launcher query: the first pay signs in
        game.get().findViewById(R.id.pay_launcher_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = game.get().findViewById(android.R.id.content);
        assertSame(content, MiFloatManager.mFloatView.getParent());
        TextView marquee = null;
        // sign-in answers on the game centre's thread: its screens reach the main thread a moment later
        for (int tries = 0; tries < 100 && marquee == null; tries++) {
            // Up to 100 rounds of 20 ms, about 2 s; each round idles the main looper and scans
            // only the direct children of content for a TextView with the marquee's text.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < content.getChildCount(); i++) {
                if (content.getChildAt(i) instanceof TextView
                        && "Double gems today".contentEquals(((TextView) content.getChildAt(i)).getText())) {
                    marquee = (TextView) content.getChildAt(i);
                }
            }
        }
        assertNotNull(marquee);

        // a tap opens the float's panel, its Close hides it again
        MiFloatManager.mFloatView.performClick();
        // The panel is taken to be the last child of content, so the tap must have added it on
        // top.
        LinearLayout panel = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
        assertSame(content, panel.getParent());
        // Child 1 of the panel is clicked as its Close; afterwards the panel must have no parent.
        panel.getChildAt(1).performClick();
        assertNull(panel.getParent());

        // the marquee leaves once it has run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(marquee.getParent());
        // and the marquee's singleton no longer holds the game's activity
        assertNull(MiMsgManager.getContext(MiMsgManager.getInstance()));
    }
}
