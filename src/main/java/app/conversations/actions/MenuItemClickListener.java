/*
 * Lets an ordinary view act as a menu item. A click passes the stored MenuItem to the fragment's
 * onOptionsItemSelected, so the same handling runs as for a real menu selection.
 */
package app.conversations.actions;

import android.view.MenuItem;
import android.view.View;

import com.torrotra.android.conversations.ConversationsFragment;

public final class MenuItemClickListener implements View.OnClickListener {
    public final ConversationsFragment fragment;
    public final MenuItem menuItem;

    @Override
    public final void onClick(View view) {
        // The boolean returned by onOptionsItemSelected is discarded.
        this.fragment.onOptionsItemSelected(this.menuItem);
    }

    public MenuItemClickListener(ConversationsFragment fragment, MenuItem menuItem) {
        this.fragment = fragment;
        this.menuItem = menuItem;
    }
}
