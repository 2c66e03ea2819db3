/*
 * Supplies the message to paste into the text composer by asking the toolbar's listener for it,
 * and gives null when the toolbar has no listener.
 */
package app.toolbar.input;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.views.composer.TextComposerInjection;
import com.torrotra.android.views.toolbar.ConversationToolbar;

public final class ToolbarPasteSource implements TextComposerInjection.PasteDataSource {
    public final ConversationToolbar toolbar;

    public ToolbarPasteSource(ConversationToolbar conversationToolbar) {
        this.toolbar = conversationToolbar;
    }

    @Override // com.torrotra.android.views.composer.TextComposerInjection.PasteDataSource
    public final Message getPastedMessage() {
        ConversationToolbar.IConversationToolbarListener listener = toolbar.listener;
        // The listener is read into a local once, so the null check and the call below act on the
        // same object.
        if (listener != null) {
            return listener.getPastedMessage();
        }
        return null;
    }
}
