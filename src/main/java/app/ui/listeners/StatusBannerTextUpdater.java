/*
 * Animator update listener that sets a fixed spannable text on the status banner on every
 * animation frame, ignoring the animator's current value.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;

import com.torrotra.android.views.StatusBanner;

public final class StatusBannerTextUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final StatusBanner banner;
    public final SpannableStringBuilder text;
    
    public StatusBannerTextUpdater(StatusBanner banner, SpannableStringBuilder text) {
        this.banner = banner;
        this.text = text;
    }
    
    @Override
    public final void onAnimationUpdate(ValueAnimator v) {
        this.banner.statusText.setText(this.text);
    }
}
