/*
 * Wraps a showConversationDetails call so it can be replayed later on an IConversationsView, with
 * the stream and the detail type fixed at construction.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;
import com.torrotra.android.conversations.details.ConversationDetailsActivity;
import com.torrotra.android.core.api.coreObjects.StreamData;

public final class ShowConversationDetailsCall implements IBaseView.Proxy.Method {
    public final StreamData stream;
    /**
     * A value of the details activity's DetailType enum, handed to the view unchanged.
     */
    public final ConversationDetailsActivity.DetailType detailType;

    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).showConversationDetails(this.stream, this.detailType);
    }

    public ShowConversationDetailsCall(StreamData stream, ConversationDetailsActivity.DetailType detailType) {
        this.stream = stream;
        this.detailType = detailType;
    }
}
