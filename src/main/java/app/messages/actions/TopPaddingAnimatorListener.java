/*
 * On each frame, sets the toolbar's top padding to the animator's current value and sets the other
 * three sides to zero.
 */
package app.messages.actions;

import android.animation.ValueAnimator;

import com.torrotra.android.base.BaseActivity;

public final class TopPaddingAnimatorListener
    implements ValueAnimator.AnimatorUpdateListener {

  public final BaseActivity activity;

  public TopPaddingAnimatorListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {
    // The animated value must be an Integer, as ValueAnimator.ofInt produces. A frame value of 24
    // gives 24 px of top padding.
    activity.toolbar.setPadding(0, ( ( Integer) ( valueAnimator.getAnimatedValue())).intValue(), 0, 0);
  }
}
