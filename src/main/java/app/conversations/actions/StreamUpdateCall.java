/*
 * Stores incoming stream data on the presenter and refreshes the view. For a team thread it sets
 * the title, room type and member count. In every case it invalidates the options menu.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.ConversationsPresenter;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.StreamData;

import rx.functions.Action1;

public final class StreamUpdateCall implements Action1 {
    public final ConversationsPresenter presenter;

    @Override
    public final void call(Object streamDataIn) {
        StreamData streamData = (StreamData) streamDataIn;
        presenter.streamData = streamData;
        // The null check comes first, so a null value is still stored and the menu still refreshed
        // without reading stream; other thread types keep their current title.
        if (streamData != null && streamData.stream.type == ConversationThread.ThreadType.ConversationThreadTeam) {
            presenter.getView().setConversationTitle(presenter.streamData.stream.title, ConversationThread.toRoomType(presenter.streamData.stream), presenter.streamData.stream.memberCount);
        }
        presenter.getView().invalidateOptionsMenu();
    }

    public StreamUpdateCall(ConversationsPresenter presenter) {
        this.presenter = presenter;
    }
}
