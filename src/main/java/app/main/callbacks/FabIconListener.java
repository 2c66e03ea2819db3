/*
 * Menu toggle listener that swaps the floating action menu's icon: a chat icon while the toggle
 * reports true, a plus icon otherwise.
 */
package app.main.callbacks;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.github.clans.fab.FloatingActionMenu;
import com.torrotra.android.R;
import com.torrotra.android.main.MainActivity;

import java.util.Objects;

public final class FabIconListener implements FloatingActionMenu.OnMenuToggleListener {
    public final MainActivity activity;

    @Override
    public final void onMenuToggle(boolean chat) {
        // Fails fast with NullPointerException if built with a null activity, before any resource
        // lookup.
        Objects.requireNonNull(activity);
        // Wrapped so DrawableCompat can tint the result.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(activity,
                chat ? R.drawable.ic_fab_chat_v2 : R.drawable.ic_plus));
        DrawableCompat.setTint(drawable, -1);
        activity.floatingActionMenu.getMenuIconView().setImageDrawable(drawable);
    }

    public FabIconListener(MainActivity activity) {
        this.activity = activity;
    }
}
