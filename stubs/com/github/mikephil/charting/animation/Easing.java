// Stand-in for MPAndroidChart's Easing (com.github.mikephil.charting.animation.Easing): the easing
// curve that Chart.animateY uses as its animator's interpolator.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {
    public interface EasingFunction extends TimeInterpolator {}

    /** Quadratic ease in, then ease out: slow start, fast middle, slow end. */
    public static final EasingFunction EaseInOutQuad = t -> {
        float x = t * 2f;
        if (x < 1f) return 0.5f * x * x;
        x -= 1f;
        return -0.5f * (x * (x - 2f) - 1f);
    };
}
