/*
 * Receives a contact from a stream and asks the presenter's current view to mention it. The
 * emitted value must be a Contact and the view an IConversationsView, or a cast throws.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.ConversationsPresenter;
import com.torrotra.android.conversations.IConversationsView;
import com.torrotra.android.core.api.coreObjects.Contact;

import rx.functions.Action1;

public final class MentionContactAction implements Action1 {
    public final ConversationsPresenter presenter;

    @Override
    public final void call(Object contact) {
        ((IConversationsView) this.presenter.getView()).mentionContact((Contact) contact);
    }

    public MentionContactAction(ConversationsPresenter presenter) {
        this.presenter = presenter;
    }
}
