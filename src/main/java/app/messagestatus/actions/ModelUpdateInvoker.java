/*
 * Carries a MessageStatusModel to a view through the base view proxy and calls updateModel with it
 * on the view it is invoked with.
 */
package app.messagestatus.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.status.IMessageStatusView;
import com.torrotra.android.conversations.status.MessageStatusModel;

public final class ModelUpdateInvoker implements IBaseView.Proxy.Method {
    public final MessageStatusModel model;

    public ModelUpdateInvoker(MessageStatusModel model) {
        this.model = model;
    }

    /**
     * The view must implement IMessageStatusView, or the cast throws.
     */
    @Override
    public final void invoke(Object view) {
        ((IMessageStatusView) view).updateModel(this.model);
    }
}
