/*
 * Captures a contact list so that onContactListLoad can be called later on whatever view object
 * the proxy hands to invoke.
 */
package app.profile.proxy;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.profile.contract.IFollowInfoView;

import java.util.List;

/**
 * Call {@link IFollowInfoView#onContactListLoad(List)}
 */
public final class ContactListLoadMethod implements IBaseView.Proxy.Method {
    public final List contacts;

    public ContactListLoadMethod(List contacts) {
        this.contacts = contacts;
    }

    /**
     * The view is cast to IFollowInfoView, so passing any other type fails.
     */
    @Override
    public void invoke(Object view) {
        ((IFollowInfoView)view).onContactListLoad(contacts);
    }
}
