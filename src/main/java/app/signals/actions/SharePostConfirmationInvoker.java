/*
 * Asks a SignalMessagesView, through the base view proxy, to confirm sharing a message. It passes
 * along the dialog listener that receives the user's answer.
 */
package app.signals.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.signals.SignalMessagesView;
import com.torrotra.android.utils.DialogUtil;

public final class SharePostConfirmationInvoker implements IBaseView.Proxy.Method {
    public final Message message;
    public final DialogUtil.Listener listener;

    public SharePostConfirmationInvoker(Message message, DialogUtil.Listener listener) {
        this.message = message;
        this.listener = listener;
    }

    /**
     * The listener is passed on as given, so what happens after the answer depends on that
     * listener and not on this class.
     */
    @Override
    public final void invoke(Object view) {
        ((SignalMessagesView) view).sharePostAskForConfirmation(this.message, this.listener);
    }
}
