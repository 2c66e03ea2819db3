/*
 * Tells a SignalMessagesView, through the base view proxy, that sharing the held message detail
 * was acknowledged.
 */
package app.signals.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.signals.SignalMessagesView;

public final class SharePostAckedInvoker implements IBaseView.Proxy.Method {
    public final MessageDetail messageDetail;

    public SharePostAckedInvoker(MessageDetail messageDetail) {
        this.messageDetail = messageDetail;
    }

    /**
     * The argument must be a SignalMessagesView for the cast to succeed.
     */
    @Override
    public final void invoke(Object view) {
        ((SignalMessagesView) view).sharePostAcked(this.messageDetail);
    }
}
