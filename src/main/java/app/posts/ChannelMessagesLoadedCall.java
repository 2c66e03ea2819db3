/*
 * Passes a captured message list and first-page flag to a posts view's onChannelMessagesLoaded
 * when invoked. It makes the same delivery as ChannelMessagesLoadedAction, but without the Boolean
 * gate or the finish signal.
 */
package app.posts;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.posts.BasePostMessagesView;

import java.util.List;

public final class ChannelMessagesLoadedCall implements IBaseView.Proxy.Method {

    public final List messages;
    public final boolean isFirstPage;

    public ChannelMessagesLoadedCall(List messages, boolean isFirstPage) {
        this.messages = messages;
        this.isFirstPage = isFirstPage;
    }

    @Override
    public void invoke(Object v) {
        ((BasePostMessagesView) v).onChannelMessagesLoaded(messages, isFirstPage);
    }
}
