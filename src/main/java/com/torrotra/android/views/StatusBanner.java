/*
 * Draws a coloured banner across the top of an activity's window, sized to the status bar area,
 * and slides it in and out. The inflated layout sits inside a separate container. show() hides the
 * system status bar and adds that container to the window content. dismiss() either slides the
 * container out and detaches it once the animation ends, or detaches it at once, restoring the
 * system status bar either way. update() sets the colour and text, and can append an ellipsis
 * whose characters fade in one after another through the nested alpha-animated span.
 */
package com.torrotra.android.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.framework.CustomLayoutInflaterFactory;
import com.torrotra.android.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class StatusBanner extends FrameLayout {

    /**
     * Values shared with the manager, which also uses them as indexes into its label array; idle
     * matches no display branch there, so it shows nothing.
     */
    public static final int STATE_IDLE = 0;
    // Establishing connection
    public static final int STATE_ESTABLISHING_CONNECTION = 1;
    // Loading data
    public static final int STATE_LOADING_DATA = 2;
    // Fetching keys
    public static final int STATE_FETCHING_KEYS = 3;
    // Loading complete
    public static final int STATE_LOADING_COMPLETE = 4;
    // No internet connection
    public static final int STATE_NO_INTERNET = 5;
    /**
     * Never displayed: the manager treats this value as a reset that empties its queue and returns
     * to idle.
     */
    public static final int STATE_TAB_UNSELECTED = 7;
    public static final int STATE_COUNT = 6;

    public TextView statusText;
    public BaseActivity activity;
    public Animation slideInAnimation;
    public Animation slideOutAnimation;
    /**
     * Dot animation started by the last update() with an ellipsis, or null before any.
     */
    public AnimatorSet textAnimator;
    /**
     * Wrapper that show() and removeFromWindow() attach and detach; its background carries the
     * state colour.
     */
    public FrameLayout container;

    public StatusBanner(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        container = new FrameLayout(activity);
        View view = CustomLayoutInflaterFactory.from(getContext()).inflate(R.layout.app_status_bar, this);
        statusText = view.findViewById(R.id.status_bar_tv);

        // Kept transparent so the colour set on the container in update() shows behind the text.
        statusText.setBackgroundColor(Color.TRANSPARENT);
        // Up to API 27 the minimum height comes from a status bar height helper; later versions
        // take the top system window inset when insets reach the container.
        if (Build.VERSION.SDK_INT <= 27) {
            statusText.setMinimumHeight(ViewUtils.getStatusBarHeight(activity));
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(container, (v, insets) -> {
                TextView text = v.findViewById(R.id.status_bar_tv);
                // The insets are returned unchanged, so they are passed on rather than consumed.
                text.setMinimumHeight(insets.getSystemWindowInsetTop());
                return insets;
            });
        }
        container.addView(view);
        slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_top);
        slideOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_top);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Remove the banner after the animation callback has returned
                if (container != null) {
                    container.post(() -> removeFromWindow());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // nothing
            }
        });
    }

    /**
     * Any exception while detaching or restoring the status bar is logged, not thrown, so neither
     * dismiss path fails because of it.
     */
    public final void removeFromWindow() {
        try {
            ViewUtils.removeViewFromParent(container);
            activity.showSystemStatusBar(true);
        } catch (Exception e) {
            Timber.e(e, "Error removing notification from window");
        }
    }

    /**
     * Animated dismissal only starts the slide-out; the container is detached later by the
     * slide-out listener. Otherwise both animations are reset and cleared from the container
     * before it is detached immediately.
     */
    public void dismiss(boolean animated) {
        if (animated) {
            container.startAnimation(slideOutAnimation);
        } else {
            slideOutAnimation.reset();
            slideInAnimation.reset();
            container.clearAnimation();
            removeFromWindow();
        }
    }

    /**
     * This is the minimum height set in the constructor, either the status bar height or the top
     * window inset.
     */
    public int getTextHeight() {
        return statusText.getMinHeight();
    }

    /**
     * A view that still has a parent cannot be added again, so the container is detached first;
     * repeated calls therefore move it rather than fail.
     */
    public void show() {
        activity.showSystemStatusBar(false);
        ViewUtils.removeViewFromParent(container);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        activity.getWindow().addContentView(container, layoutParams);
        container.startAnimation(slideInAnimation);
    }

    public void update(String text, @ColorRes int color, boolean showAnimatedEllipsisAtTheEnd) {
        // getColor resolves the colour resource id; it is applied to the container, not the text.
        container.setBackgroundColor(getResources().getColor(color));
        // Stops the previous dots before new text is set, so its update listeners do not keep
        // writing the old string.
        if (textAnimator != null) {
            textAnimator.end();
        }

        if (showAnimatedEllipsisAtTheEnd) {
            String ellipsis = getResources().getString(R.string.status_banner_text_ellipsis);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(
                    text + ellipsis
            );
            int textLength = text.length();
            int ellipsisLength = ellipsis.length();
            // Only the ellipsis characters are enlarged, to 1.2 times the normal size.
            spannableString.setSpan(
                    new RelativeSizeSpan(1.2f),
                    textLength,
                    textLength + ellipsisLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            // Width is measured on the unscaled ellipsis, then scaled by the same 1.2: a 20 px
            // bound gives 24, and half of it, 12 px, becomes a leading margin over the whole
            // string. A zero width adds no margin span.
            Rect bound = new Rect();
            statusText.getPaint().getTextBounds(ellipsis, 0, ellipsisLength, bound);
            int ellipsisWidth = (int) (bound.width() * 1.2f);
            if (ellipsisWidth != 0) {
                spannableString.setSpan(
                        new LeadingMarginSpan.Standard(ellipsisWidth / 2),
                        0,
                        textLength + ellipsisLength,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }

            List<Animator> animatorList = new ArrayList<>();

            // One span and one animator per ellipsis character; each span starts as fully
            // transparent white, and its animator raises alpha from 0 to 255 through setAlpha,
            // found by the property name alpha.
            for (int i = 0; i < ellipsisLength; i++) {
                int pos = textLength + i;
                EllipsisForegroundColorSpan animationSpan = new EllipsisForegroundColorSpan(Color.WHITE, 0x00);
                spannableString.setSpan(animationSpan, pos, pos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ObjectAnimator animator = ObjectAnimator.ofInt(animationSpan, "alpha", 0x00, 0xff);
                // A span changed through a setter does not trigger a redraw, so each frame sets
                // the same builder again to repaint with the new alpha.
                animator.addUpdateListener(animation -> statusText.setText(spannableString));
                animator.setDuration(getResources().getInteger(R.integer.status_banner_text_dot_anim_duration));
                animatorList.add(animator);
            }

            // After the start delay the animators run one after another, so with a three-character
            // ellipsis the first dot fades in fully, then the second, then the third, each over
            // the configured duration.
            textAnimator = new AnimatorSet();
            textAnimator.setStartDelay(getResources().getInteger(R.integer.status_banner_text_start_anim_delay));
            textAnimator.playSequentially(animatorList);
            textAnimator.start();
        } else {
            statusText.setText(text);
        }
    }

    /**
     * The RGB of the given colour is kept, and the current alpha replaces its alpha each time the
     * paint is updated.
     */
    public static class EllipsisForegroundColorSpan extends ForegroundColorSpan {

        public final int color;

        public int alpha;

        public EllipsisForegroundColorSpan(int color, int alpha) {
            super(color);
            this.color = color;
            this.alpha = alpha;
        }

        public float getAlpha() {
            return alpha;
        }

        @Override
        public int getForegroundColor() {
            return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        }

        @Keep
        public void setAlpha(int alpha) {
            this.alpha = alpha;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint textPaint) {
            textPaint.setColor(getForegroundColor());
        }
    }
}
