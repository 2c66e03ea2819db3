/*
 * Shared insets listener that pushes a view below the system top inset by setting its top margin,
 * then consumes the system window insets.
 */
package app.ui.listeners;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.torrotra.android.views.StatusBanner;

public final class StatusBannerInsetsListener implements OnApplyWindowInsetsListener {
    /**
     * It keeps no state, so one shared instance serves every view it is attached to.
     */
    public static final StatusBannerInsetsListener instance = new StatusBannerInsetsListener();

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        int state = StatusBanner.STATE_IDLE;
        ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin = insets.getSystemWindowInsetTop();
        // The returned insets have their system window part consumed, so children of v receive it
        // as zero.
        return insets.consumeSystemWindowInsets();
    }
}
