/*
 * Tells a SignalMessagesView, through the base view proxy, that sharing the held message failed
 * its entitlement check.
 */
package app.signals.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.signals.SignalMessagesView;

public final class EntitlementFailedInvoker implements IBaseView.Proxy.Method {
    public final Message message;

    public EntitlementFailedInvoker(Message message) {
        this.message = message;
    }

    /**
     * The argument must be a SignalMessagesView, or the cast throws.
     */
    @Override
    public final void invoke(Object view) {
        ((SignalMessagesView) view).sharePostFailedEntitlementCheck(this.message);
    }
}
