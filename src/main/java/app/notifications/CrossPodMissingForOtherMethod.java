/*
 * Deferred view call that tells a NotificationsView another user lacks the cross-pod IM
 * entitlement for the captured contact; any other view type fails at the cast.
 */
package app.notifications;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.notifications.NotificationsView;

public final class CrossPodMissingForOtherMethod implements IBaseView.Proxy.Method {
    public final Contact contact;

    public CrossPodMissingForOtherMethod(Contact contact) {
        this.contact = contact;
    }

    @Override // com.torrotra.android.base.IBaseView.Proxy.Method
    public final void invoke(Object view) {
        ((NotificationsView) view).onAnotherUserMissingCrossPodIMEntitlement(contact);
    }
}
