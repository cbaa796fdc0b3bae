/*
 * Checks two small activities. TipActivity shows a text view and finishes on its button or on a
 * touch outside it. PopupActivity takes the orientation from AppConfig, ignores the back key and
 * finishes only on its own button.
 */
package com.beltevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jh.hdrqjh.mi.R;
import com.milelia.PopupActivity;

import ads.banner.tracking.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TipAndPopupTest {

    @Test
    public void tipShowsItsTextAndClosesByButtonOrOutsideTouch() {
        PrefsHelper.init(RuntimeEnvironment.getApplication());
        TipActivity tip = Robolectric.buildActivity(TipActivity.class).setup().get();
        assertTrue(tip.findViewById(R.id.vq0) instanceof TextView);
        tip.findViewById(R.id.naa).performClick();
        assertTrue(tip.isFinishing());

        // A second tip is built because the first one is already finishing.
        TipActivity other = Robolectric.buildActivity(TipActivity.class).setup().get();
        long now = SystemClock.uptimeMillis();
        // ACTION_OUTSIDE at (0, 0): onTouchEvent must consume it (return true) and finish the tip.
        MotionEvent outside = MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0);
        assertTrue(other.onTouchEvent(outside));
        assertTrue(other.isFinishing());
    }

    @Test
    public void popupShowsAndOnlyItsButtonClosesIt() {
        ActivityController<PopupActivity> controller = Robolectric.buildActivity(PopupActivity.class).setup();
        PopupActivity popup = controller.get();
        // The requested orientation must equal whatever AppConfig reports.
        assertEquals(popup.getRequestedOrientation(), app.remoteconfig.AppConfig.getInstance().getOrientation());
        popup.onBackPressed();
        // Back must leave the popup open, so the button is its only way out.
        assertFalse(popup.isFinishing());
        popup.findViewById(R.id.dg2).performClick();
        assertTrue(popup.isFinishing());
    }
}
