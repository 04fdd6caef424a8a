package com.zenrenix.team.live.utils;

import android.animation.TypeEvaluator;

/**
 * Back-out easing: the value overshoots the end a little and settles back on it. The curve is
 * written on elapsed time over duration, so it has the same shape for any positive duration.
 */
public class KickBackAnimator implements TypeEvaluator<Float> {
    private static final float OVERSHOOT = 1.70158f;
    private float mDuration = 1f;

    public void setDuration(float duration) {
        mDuration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float t = mDuration * fraction;
        float p = t / mDuration - 1;
        return startValue + (endValue - startValue) * (p * p * ((OVERSHOOT + 1) * p + OVERSHOOT) + 1);
    }
}
