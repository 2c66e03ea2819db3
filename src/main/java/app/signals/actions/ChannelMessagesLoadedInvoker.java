/*
 * Delivers a loaded page of channel messages, and whether more remain, to a SignalMessagesView
 * through the base view proxy.
 */
package app.signals.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.signals.SignalMessagesView;

import java.util.List;

public final class ChannelMessagesLoadedInvoker implements IBaseView.Proxy.Method {
    public final List messages;
    public final boolean hasMore;

    public ChannelMessagesLoadedInvoker(List messages, boolean hasMore) {
        this.messages = messages;
        this.hasMore = hasMore;
    }

    /**
     * The view receives the same list reference and flag given at construction; the argument must
     * be a SignalMessagesView.
     */
    @Override
    public final void invoke(Object view) {
        ((SignalMessagesView) view).onChannelMessagesLoaded(this.messages, this.hasMore);
    }
}
