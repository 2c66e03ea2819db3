/*
 * Deferred view call that holds one Contact. When invoked, it passes that contact to
 * mentionContact on the view cast to IConversationsView.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;
import com.torrotra.android.core.api.coreObjects.Contact;

public final class MentionContactCall implements IBaseView.Proxy.Method {
    public final Contact contact;

    public void invoke(Object view) {
        ((IConversationsView) view).mentionContact(contact);
    }

    public MentionContactCall(Contact contact) {
        this.contact = contact;
    }
}
