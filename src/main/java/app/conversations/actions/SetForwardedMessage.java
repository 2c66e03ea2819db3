/*
 * Proxy method holding a message and the stream it is forwarded to, so the call can be made on the
 * conversations view whenever invoke receives it.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.StreamData;

/**
 * Replays setForwardedMessage with the stored message and target stream.
 */
public final class SetForwardedMessage implements IBaseView.Proxy.Method {
    public final Message message;
    public final StreamData streamData;

    /**
     * Both values pass through as stored; the view must be an IConversationsView or the cast
     * throws ClassCastException.
     */
    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).setForwardedMessage(this.message, this.streamData);
    }

    public SetForwardedMessage(Message message, StreamData streamData) {
        this.message = message;
        this.streamData = streamData;
    }
}
