/*
 * Tells a SignalMessagesView, through the base view proxy, that a like on the held message detail
 * was acknowledged.
 */
package app.signals.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.signals.SignalMessagesView;

public final class LikePostAckedInvoker implements IBaseView.Proxy.Method {
    public final MessageDetail messageDetail;

    public LikePostAckedInvoker(MessageDetail messageDetail) {
        this.messageDetail = messageDetail;
    }

    /**
     * The cast requires a SignalMessagesView, and the message detail passed on is the one given at
     * construction.
     */
    @Override
    public final void invoke(Object view) {
        ((SignalMessagesView) view).likePostAcked(this.messageDetail);
    }
}
