/*
 * Implements a clickable call action button that inflates a layout holding an icon, a rotating
 * ring and a pulse layer, and exposes the icon's image, tint and tooltip. The enabled state sets
 * the icon tint, and both animations return at once while the view is disabled. Starting either
 * animation retints the icon with the theme's colorControlNormal and scales it to 70 percent
 * before the ring or the pulse is shown.
 */
package com.torrotra.android.rtc;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.content.ContextCompat;

import com.torrotra.android.R;

/**
 * A clickable call action showing an icon.
 *
 * It provides a rotation and a pulse animation to indicate status.
 */

public class CallActionView
        extends RelativeLayout {

  /**
   * Set by initViews, which each constructor calls, so the other methods can use these child
   * references.
   */
  public View rotateView;
  /**
   * Created by the first call that starts the rotation and reused on later calls.
   */
  public RotateAnimation rotateAnimation;
  public View pulseView;
  public View pulseCapView;
  public ImageView actionImageView;


  public CallActionView(@NonNull Context context) {
    super(context);

    initViews();
  }

  public CallActionView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

    initViews();
  }

  public CallActionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initViews();
  }


  /**
   * Inflates call_action_view with this layout as its parent, then looks up the children by id;
   * setEnabled and the animation methods depend on these references.
   */
  public final void initViews() {
    inflate(getContext(), R.layout.call_action_view, this);

    rotateView = findViewById(R.id.rotate);
    pulseView = findViewById(R.id.pulse);
    pulseCapView = findViewById(R.id.pulse_cap);
    actionImageView = findViewById(R.id.iv_action_upload);

    setClickable(true);
  }

  public final void shrinkView(@NonNull View view) {

    ObjectAnimator shrinkAnimator =
        ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("scaleX", 0.7f),
            PropertyValuesHolder.ofFloat("scaleY", 0.7f)
        );

    // A zero duration makes the animator jump straight to 0.7 scale on both axes, so this acts as
    // an immediate resize.
    shrinkAnimator.setDuration(0);
    shrinkAnimator.start();
  }

  @Override
  public void setEnabled(boolean enabled) {
    // This overwrites any tint set by setIconColor or by an animation: primary_midnight when
    // enabled, dark_gray when disabled.
    super.setEnabled(enabled);

    if (enabled) {
      actionImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.primary_midnight));
    } else {
      actionImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_gray));
    }
  }

  public void setIcon(@DrawableRes int resId) {
    actionImageView.setImageResource(resId);
  }

  public void setIconColor(@ColorRes int resId) {
    actionImageView.setColorFilter(ContextCompat.getColor(getContext(), resId));
  }

  public void setToolTip(@Nullable String tooltip) {
    TooltipCompat.setTooltipText(this, tooltip);
  }


  /**
   * True shows the ring and spins it a full turn every 2 seconds about its own center, endlessly
   * and at constant speed; false hides the ring and cancels the rotation if one was ever created.
   */
  public void showArrowRotationAnimation(boolean isAnimation) {
    if (!isEnabled()) {
      return;
    }

    if (isAnimation) {
      // Reads colorControlNormal from the context's theme, with 0 as the fallback, and recycles
      // the TypedArray right after the read.
      TypedArray typedArray = getContext().obtainStyledAttributes(new int[] {R.attr.colorControlNormal});
      actionImageView.setColorFilter(typedArray.getColor(0, 0));
      typedArray.recycle();
      shrinkView(actionImageView);

      if (null == rotateAnimation) {
        rotateAnimation = new RotateAnimation(0f, 360f,
                                              Animation.RELATIVE_TO_SELF, 0.5f,
                                              Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator()); // 线性
      } else {
        // Resetting lets the existing animation start again from 0 degrees instead of building a
        // new one on each call.
        rotateAnimation.reset();
      }

      rotateView.setVisibility(View.VISIBLE);
      rotateView.startAnimation(rotateAnimation);
    } else {
      rotateView.setVisibility(View.GONE);
      if (rotateAnimation != null) {
        rotateAnimation.cancel();
      }
    }
  }

  /**
   * Shows the pulse layer and its cap, then fades the pulse alpha back and forth between 0.2 and
   * 0.8.
   */
  public void showPulseAnimation() {
    if (!isEnabled()) {
      return;
    }

    TypedArray typedArray = getContext().obtainStyledAttributes(new int[] {R.attr.colorControlNormal});
    actionImageView.setColorFilter(typedArray.getColor(0, 0));
    typedArray.recycle();
    shrinkView(actionImageView);

    pulseView.setVisibility(View.VISIBLE);
    pulseCapView.setVisibility(View.VISIBLE);

    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(pulseView, "alpha", 0.2f, 0.8f);

    alphaAnimator.setDuration(1000);
    // A repeat count of 5 gives 6 runs of 1 second each; with REVERSE that is three fade-in and
    // fade-out pairs, about 6 seconds in total.
    alphaAnimator.setRepeatCount(2 * 3 - 1);
    alphaAnimator.setRepeatMode(ValueAnimator.REVERSE);

    alphaAnimator.addListener(new Animator.AnimatorListener() {

      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // Only the pulse layer is hidden when the fades end; the cap stays visible.
        pulseView.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });

    alphaAnimator.start();
  }


}
