/*
 * Passes a message detail and an error message to a SignalMessagesView through the base view
 * proxy, so the view can show the violation for that message.
 */
package app.signals.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.signals.SignalMessagesView;

public final class EFViolationInvoker implements IBaseView.Proxy.Method {
    public final MessageDetail messageDetail;
    public final String errorMessage;

    public EFViolationInvoker(MessageDetail messageDetail, String errorMessage) {
        this.messageDetail = messageDetail;
        this.errorMessage = errorMessage;
    }

    /**
     * The view argument must be a SignalMessagesView; both values go through unchanged.
     */
    @Override
    public final void invoke(Object view) {
        ((SignalMessagesView) view).showEFViolation(this.messageDetail, this.errorMessage);
    }
}
