/*
 * Rx callback that turns a StreamData emission into a call on the members manager's allListeners()
 * target. A null value is reported as onContactsLoadingFailed; any other value is passed to
 * onContactsLoaded.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.ConversationMembersManager;
import com.torrotra.android.core.api.coreObjects.StreamData;

import rx.functions.Action1;

public final class ContactsLoadedAction implements Action1 {

    public final ConversationMembersManager manager;

    public void call(Object object) {
        StreamData streamData = (StreamData) object;
        if (streamData == null) {
            manager.allListeners()
                    .onContactsLoadingFailed();
        } else {
            manager.allListeners()
                    .onContactsLoaded(streamData);
        }
    }

    public ContactsLoadedAction(ConversationMembersManager conversationMembersManager) {
        this.manager = conversationMembersManager;
    }
}
