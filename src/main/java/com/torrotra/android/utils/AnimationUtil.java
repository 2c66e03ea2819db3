package com.torrotra.android.utils;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;

/**
 * Ready-made view animations.
 */
public final class AnimationUtil {

    private AnimationUtil() {
    }

    /**
     * A scale-up-and-back bounce around the view's centre.
     *
     * @param duration  milliseconds
     * @param amplitude how much the view grows, e.g. 0.1 for 10%
     */
    @NonNull
    public static Animation bounceAnimation(long duration, final float amplitude) {
        ScaleAnimation animation = new ScaleAnimation(1f, 1f + amplitude, 1f, 1f + amplitude,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setInterpolator((Interpolator) t -> (float) Math.sin(Math.PI * t));
        return animation;
    }
}
