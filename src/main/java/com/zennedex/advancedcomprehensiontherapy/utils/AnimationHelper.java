/*
 * Runs property animations on views: a scale pulse, an alpha fade-in and a slide of x to 0. The
 * pulse and slide animators are kept in fields so that the stop and clear methods can act on the
 * last one started. The fade-in animator is not kept.
 */
package com.zennedex.advancedcomprehensiontherapy.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class AnimationHelper {
    private final static String TAG = "AnimationHelper";
    private final static int ANIMATION_DURATION = 1000;

    private int count = 0;
    private ObjectAnimator pulse;
    private ObjectAnimator slideLeft;

    public void startPulseAnimation(final View view) {
        // With one value per property, scale animates from its current value to 1.2. Three repeats
        // in REVERSE mode give four passes (up, down, up, down), so the view ends at its starting
        // scale.
        pulse = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f));
        pulse.setDuration(ANIMATION_DURATION);
        pulse.setRepeatCount(3);
        pulse.setRepeatMode(ObjectAnimator.REVERSE);
        pulse.setStartDelay(100);
        pulse.start();
    }

    public void stopPulseAnimation(final View view) {
        if(pulse != null)
            pulse.cancel();
        view.clearAnimation();
        // cancel leaves the scale wherever it stopped, so it is set back to 1 by hand.
        view.setScaleX(1f);
        view.setScaleY(1f);
    }

    public void startFadeInAnimation(View view) {
        ObjectAnimator fadeIn = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
        fadeIn.setDuration(ANIMATION_DURATION);
        fadeIn.start();
    }

    public void startSlideLeftAnimation(View view) {
        slideLeft = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("x", 0f));
        slideLeft.setDuration(ANIMATION_DURATION);
        slideLeft.start();
    }

    public void clearSlideLeftAnimation(View view) {
        view.clearAnimation();
        if(slideLeft != null) {
            // With zero duration, reverse jumps at once back to the slide's start x.
            slideLeft.setDuration(0);
            slideLeft.reverse();
        }
    }

    public void fastSlideLeftAnimation(View view){
        view.clearAnimation();
        // A new animator is built only when none exists. Otherwise the last slide animator is
        // reused with its own target.
        if(slideLeft == null) {
            slideLeft = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat("x", 0f));
        }
        slideLeft.setDuration(0);
        slideLeft.start();
    }
}
