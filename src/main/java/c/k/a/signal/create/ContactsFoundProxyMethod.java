/*
 * Holds a contact list and replays it into onContactsFound on whatever view invoke receives. The
 * view must be an ICreateSignalView or the cast throws.
 */
package c.k.a.signal.create;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.signals.create.ICreateSignalView;

import java.util.List;

public final class ContactsFoundProxyMethod implements IBaseView.Proxy.Method {
    public final List<Contact> contacts;

    public ContactsFoundProxyMethod(List<Contact> contacts) {
        this.contacts = contacts;
    }

    @Override // com.torrotra.android.base.IBaseView.Proxy.Method
    public void invoke(Object view) {
        ((ICreateSignalView) view).onContactsFound(this.contacts);
    }
}
