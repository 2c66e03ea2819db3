/*
 * Deferred view method that hands a stored contact list to the contacts selection view's adapter
 * setter.
 */
package app.ui.contacts.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.views.contacts_selection.IContactsSelectionView;

import java.util.List;

public final class ContactsAdapterUpdater implements IBaseView.Proxy.Method {
    public final List contacts;
    
    public ContactsAdapterUpdater(List contacts) {
        // The constructor stores the list reference without copying it.
        this.contacts = contacts;
    }
    
    @Override
    public final void invoke(Object view) {
        ((IContactsSelectionView)view).setAdapterItens(this.contacts);
    }
}
