/*
 * Draws a pulsing button from a centre circle, two rings that grow and fade behind it, a centred
 * text view on top and three dots that slide while fading in and out. The children are created in
 * the constructor but are not sized until the first onMeasure that has known exact width and
 * height. That pass derives ring dimensions and calls layoutAndStart, which sizes every child and
 * starts every looping animator set. Detaching cancels and discards the sets and clears the sized
 * flag, so the next measure after re-attaching rebuilds them.
 */
package com.ui.ripple;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.app.mi.R;
import com.widget.CircleImageView;

import app.toast.DensityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RippleView extends RelativeLayout {
    private CircleImageView ringInner;
    private CircleImageView ringOuter;
    private CircleImageView centerCircle;
    private TextView buttonText;
    /**
     * Set only from EXACTLY measure specs and kept across later passes. While either stays 0, no
     * layout or animation starts.
     */
    private int maxWidth;
    private int maxHeight;
    private ImageView dotFirst;
    private ImageView dotSecond;
    private ImageView dotThird;
    /**
     * Holds every set created by layoutAndStart, so detach can cancel all of them and a later
     * rebuild starts from an empty list.
     */
    private List<AnimatorSet> animators = new ArrayList<>();
    /**
     * Guards layoutAndStart so it runs once per attach. Without it, every measure pass would add
     * and start another batch of animators.
     */
    private boolean sized;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Returns the text view, which layoutAndStart sizes to cover the centre circle, so callers can
     * set its text or click handling.
     */
    public TextView getButtonView() {
        return buttonText;
    }

    /**
     * Sizes the children first because the animators read the ring size. The outer ring starts
     * 1000 ms after the inner one, half of the 2000 ms cycle, so the two pulses alternate. The
     * dots are offset by 400 ms each.
     */
    private void layoutAndStart(int ringWidth, int ringHeight) {
        sizeView(centerCircle, ringWidth, ringHeight);
        sizeView(ringInner, ringWidth, ringHeight);
        animators.add(createRingAnimator(ringInner, 0, ringWidth, ringHeight));
        sizeView(ringOuter, ringWidth, ringHeight);
        animators.add(createRingAnimator(ringOuter, 1000, ringWidth, ringHeight));

        LayoutParams params = (LayoutParams) buttonText.getLayoutParams();
        params.height = ringHeight;
        params.width = ringWidth;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        buttonText.setLayoutParams(params);

        dotFirst.setImageResource(R.drawable.tuv);
        dotSecond.setImageResource(R.drawable.tuv);
        dotThird.setImageResource(R.drawable.tuv);

        setupDot(dotFirst, 0, ringWidth, ringHeight);
        setupDot(dotSecond, 400, ringWidth, ringHeight);
        setupDot(dotThird, 800, ringWidth, ringHeight);

        // Starts every set only after all of them have been built. Each set's own start delay
        // provides the stagger.
        Iterator<AnimatorSet> it = animators.iterator();
        while (it.hasNext()) {
            it.next().start();
        }
    }

    private void sizeView(CircleImageView view, int width, int height) {
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
        // A radius of half the height rounds the ends. For example, a height of 60 gives a radius
        // of 30.
        view.setRadius(height / 2);
    }


    private void initViews() {
        ringInner = new CircleImageView(getContext());
        ringOuter = new CircleImageView(getContext());
        centerCircle = new CircleImageView(getContext());
        buttonText = new TextView(getContext());
        dotFirst = new ImageView(getContext());
        dotSecond = new ImageView(getContext());
        dotThird = new ImageView(getContext());

        // Children draw in the order they are added, so both rings sit behind the centre circle,
        // and the text and dots sit on top.
        addView(ringInner);
        addView(ringOuter);
        addView(centerCircle);
        addView(buttonText);

        addView(dotFirst);
        addView(dotSecond);
        addView(dotThird);

        buttonText.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        buttonText.setId(R.id.cig);
        buttonText.setGravity(Gravity.CENTER);
        buttonText.setTypeface(Typeface.DEFAULT_BOLD);
        buttonText.setTextColor(Color.WHITE);
        // Converts 9 dp to pixels and applies the result in pixel units.
        buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(getContext(), 9));
    }

    private AnimatorSet createRingAnimator(CircleImageView target, long delay, int ringWidth, int ringHeight) {
        AnimatorSet set = new AnimatorSet();
        int heightDiff = maxHeight - ringHeight;
        // Both axes grow by the same pixel amount. For example, with maxHeight 90, ringHeight 60
        // and ringWidth 240, heightDiff is 30 and availableGrowth is 20, giving widthScale 260/240
        // ≈ 1.083 and heightScale 80/60 ≈ 1.333.
        int availableGrowth = heightDiff * 2 / 3;

        float widthScale = 1 * 1.0f * (ringWidth + availableGrowth) / ringWidth;
        float heightScale = 1 * 1.0f * (ringHeight + availableGrowth) / ringHeight;

        // At mid-cycle the ring has reached two-thirds of its growth, for example 1.222 on height,
        // while alpha is at 0.7.
        float widthScaleToFade = (widthScale - 1) * 2 / 3 + 1;
        float heightScaleToFade = (heightScale - 1) * 2 / 3 + 1;

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, Base64DecryptUtils.decrypt(new byte[]{}, 220), 1f, widthScaleToFade, widthScale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, Base64DecryptUtils.decrypt(new byte[]{}, 165), 1f, heightScaleToFade, heightScale);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, Base64DecryptUtils.decrypt(new byte[]{}, 180), 1f, 0.7f, 0f);
        // A repeat count of -1 repeats forever. The set's start delay applies only once, so the
        // offset between the rings stays fixed across cycles.
        scaleX.setRepeatCount(-1);
        scaleY.setRepeatCount(-1);
        alpha.setRepeatCount(-1);

        set.setDuration(2000);
        set.setStartDelay(delay);
        set.play(scaleX).with(scaleY).with(alpha);
        return set;
    }

    private void setupDot(ImageView imgView, long delay, int ringWidth, int ringHeight) {
        // dotSize is half the horizontal space left beside the ring. With maxWidth 300 and
        // ringWidth 240 it is 30, and each dot is ringHeight/5 square, which is 12 for a height of
        // 60.
        int dotSize = (maxWidth - ringWidth) / 2;
        int size = ringHeight / 5;

        int velocity = DensityUtils.dpToPx(getContext(), 10);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        // With the same numbers the right margin is (300-120)/2 - 15 = 75. If 10 dp is 20 px, the
        // distance passed on is 75 - 30 - 20 = 25.
        params.rightMargin = (maxWidth - ringWidth / 2) / 2 - (ringHeight / 4);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        imgView.setLayoutParams(params);
        animators.add(createDotAnimator(imgView, delay, params.rightMargin - dotSize - velocity));
    }

    // 35 slow keyframes cover most of the distance, the last 5 slide quickly to the end
    private AnimatorSet createDotAnimator(View view, long delay, int dotMaxDistance) {
        AnimatorSet set = new AnimatorSet();
        float fastDistance = (dotMaxDistance / 30f);
        // For dotMaxDistance 25, fastDistance is about 0.833 and each of the first 35 steps is
        // about 0.690. Frame 34 therefore lands near 23.48.
        float duration = (fastDistance * 29) / 35;

        float[] keypoints = new float[40];
        for (int i = 0; i < 35; i++) {
            keypoints[i] = i * duration;
        }
        int beginIndex = 1;
        float fastSlidingSpeed = fastDistance / 5;
        for (int i = 35; i < keypoints.length; i++) {
            // The last five frames add one fifth of fastDistance each, running from about 24.33 up
            // to exactly dotMaxDistance, which is 25 here.
            keypoints[i] = (dotMaxDistance - fastDistance) + (beginIndex * (fastSlidingSpeed));
            beginIndex++;
        }

        ObjectAnimator anim = ObjectAnimator.ofFloat(view, HexDecryptUtils.decrypt(new byte[]{}, 27), keypoints);
        // Has 40 values to match the 40 position frames. It rises to 1 over the first 11 frames,
        // holds at 1 for five more, then falls by 1/24 per frame back to 0.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, HexDecryptUtils.decrypt(new byte[]{}, 159), 0, 0.15f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.9583334f, 0.9166667f, 0.875f, 0.8333334f, 0.7916667f, 0.75f, 0.7083334f, 0.6666667f, 0.625f, 0.5833334f, 0.5416667f, 0.5f, 0.45833334f, 0.4166667f, 0.375f, 0.33333334f, 0.2916667f, 0.25f, 0.20833334f, 0.16666667f, 0.125f, 0.083333336f, 0.041666668f, 0);
        anim.setRepeatCount(-1);
        alpha.setRepeatCount(-1);
        set.setDuration(2000);
        set.setStartDelay(delay);
        set.play(anim).with(alpha);
        return set;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            for (AnimatorSet as : animators) {
                as.cancel();
            }
            // Clearing the list and resetting sized lets the next measure after re-attaching
            // rebuild the animators instead of adding to cancelled ones.
            animators.clear();
            sized = false;
        } catch (Exception e) {
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widMode = MeasureSpec.getMode(widthMeasureSpec);
        int widSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widMode == MeasureSpec.EXACTLY) {
            maxWidth = widSize;
        }


        if (heightMode == MeasureSpec.EXACTLY) {
            maxHeight = heightSize;
        }

        // Later size changes are ignored until a detach resets sized.
        if (!sized && maxWidth > 0 && maxHeight > 0) {
            sized = true;
            int height = maxHeight * 2 / 3;
            int modeWidth = height * 5;
            int fixedWidth = maxWidth * 4 / 5;
            // The ring is two-thirds of the height tall and at most five times as wide as it is
            // tall, and never more than 80% of the width. For 300×90 the height is 60, the
            // candidate widths are 300 and 240, so the width is 240.
            int ringWidth = Math.min(modeWidth, fixedWidth);
            int ringHeight = height;
            layoutAndStart(ringWidth, ringHeight);
        }
    }

    public void setButtonColor(int color) {
        centerCircle.setImageDrawable(new ColorDrawable(color));
    }

    public void setRipplesColor(int color) {
        ColorDrawable rippleColor = new ColorDrawable(color);
        // Both rings share the same ColorDrawable instance.
        ringInner.setImageDrawable(rippleColor);
        ringOuter.setImageDrawable(rippleColor);
    }

}
