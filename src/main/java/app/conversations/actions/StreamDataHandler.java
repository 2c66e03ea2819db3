package app.conversations.actions;

import com.torrotra.android.conversations.ConversationMembersManager;
import com.torrotra.android.core.api.coreObjects.StreamData;

import rx.functions.Action1;

/**
 * Hands the loaded stream, with its members, to the manager's listeners. A stream that is not
 * stored counts as a failed load.
 */
public final class StreamDataHandler implements Action1 {
    public final ConversationMembersManager manager;

    @Override
    public final void call(Object obj) {
        StreamData streamData = (StreamData) obj;
        if (streamData == null) {
            this.manager.allListeners().onContactsLoadingFailed();
            return;
        }
        this.manager.allListeners().onContactsLoaded(streamData);
    }

    public StreamDataHandler(ConversationMembersManager manager) {
        this.manager = manager;
    }
}
