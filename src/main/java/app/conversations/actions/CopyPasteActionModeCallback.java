/*
 * Action mode callback for the composer's text selection menu; it trims that menu using the
 * presenter's copy-or-forward permission each time the menu is created.
 */
package app.conversations.actions;

import android.view.ActionMode;
import android.view.Menu;

import com.torrotra.android.conversations.ConversationsFragment;
import com.torrotra.android.views.composer.TextComposerInjection;

/**
 * Removes copy and cut from the composer's text menu when the conversation does not allow copying.
 */
public final class CopyPasteActionModeCallback implements TextComposerInjection.TextActionModeCallback {
    public final ConversationsFragment fragment;

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // hasPresenter is checked first so getPresenter is never called before a presenter exists;
        // with no presenter, copy and cut stay in the menu.
        if (this.fragment.hasPresenter() && !this.fragment.getPresenter().isCopyOrForwardEnabled()) {
            menu.removeItem(android.R.id.copy);
            menu.removeItem(android.R.id.cut);
        }
        // Returning true lets the action mode start even after items were removed; returning false
        // would cancel the whole text menu.
        return true;
    }

    public CopyPasteActionModeCallback(ConversationsFragment fragment) {
        this.fragment = fragment;
    }
}
