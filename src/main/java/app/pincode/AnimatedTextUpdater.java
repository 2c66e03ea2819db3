/*
 * Copies each animation frame's value into the pin-code fragment's header text. The cast expects
 * the animator to produce String values; any other type throws ClassCastException.
 */
package app.pincode;

import android.animation.ValueAnimator;

import com.torrotra.android.pincode.PinCodeFragment;

public final class AnimatedTextUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final PinCodeFragment fragment;

    public AnimatedTextUpdater(PinCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        fragment.header.setText((String) animation.getAnimatedValue());
    }
}
