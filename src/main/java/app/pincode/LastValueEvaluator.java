/*
 * Ignores the fraction and the start value and always returns the end value, so any animated value
 * jumps straight to its target.
 */
package app.pincode;

import android.animation.TypeEvaluator;

public final class LastValueEvaluator implements TypeEvaluator {
    public static final LastValueEvaluator INSTANCE = new LastValueEvaluator();

    public LastValueEvaluator() { }

    @Override
    public Object evaluate(float fraction, Object start, Object end) {
        return end;
    }
}
