/*
 * Keeps a list of distinct views and, on start, gives each one a scale pulse from 1 to 1.08 and
 * back over 800 ms. The pulse loops forever when repeat is set and plays once otherwise. Starting
 * again first cancels the animators of the previous start, and reset also forgets the views.
 */
package ad.sdk.lib.internal.core.touch;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the eye to an ad's buttons: a gentle pulse on each added view, once per start or until reset.
 */
public class TouchHelper {

    public final boolean repeat;
    public final List<View> views = new ArrayList<>();
    public final List<ObjectAnimator> animators = new ArrayList<>();

    public TouchHelper(boolean repeat) {
        this.repeat = repeat;
    }

    public void addView(View view) {
        // Null views and views already added are ignored, so a view added twice still gets only
        // one pulse.
        if (view != null && !views.contains(view)) {
            views.add(view);
        }
    }

    public void start() {
        // Cancels and drops earlier animators but keeps the views, so two starts never stack two
        // pulses on one view.
        reset(false);
        for (View view : views) {
            ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.08f, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.08f, 1f));
            pulse.setDuration(800);
            pulse.setRepeatCount(repeat ? ValueAnimator.INFINITE : 0);
            pulse.start();
            animators.add(pulse);
        }
    }

    /**
     * With repeat off, this turns false once every 800 ms pulse has ended; it is also false before
     * any start and when no views were added.
     */
    public boolean isActive() {
        for (ObjectAnimator animator : animators) {
            if (animator.isRunning()) {
                return true;
            }
        }
        return false;
    }

    public void reset() {
        reset(true);
    }

    private void reset(boolean forgetViews) {
        for (ObjectAnimator animator : animators) {
            animator.cancel();
        }
        animators.clear();
        if (forgetViews) {
            views.clear();
        }
    }
}
