/*
 * Captures a contact so that onCurrentUserMissingCrossPodIMEntitlement can be called later on
 * whatever view object the proxy hands to invoke.
 */
package app.profile.proxy;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.profile.contract.IProfileView;

/**
 * Call {@link IProfileView#onCurrentUserMissingCrossPodIMEntitlement(Contact)}
 */
public final class CurrentUserEntitlementMethod implements IBaseView.Proxy.Method {
    public final Contact contact;

    public CurrentUserEntitlementMethod(Contact c) {
        this.contact = c;
    }

    /**
     * The view is cast to IProfileView, so passing any other type throws ClassCastException.
     */
    @Override
    public void invoke(Object view) {
        ((IProfileView)view).onCurrentUserMissingCrossPodIMEntitlement(contact);
    }
}
