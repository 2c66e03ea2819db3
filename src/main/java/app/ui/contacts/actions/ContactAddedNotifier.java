/*
 * Runnable that tells every listener registered on the fragment that one contact was added,
 * passing the current selection and cross-pod configuration along with it.
 */
package app.ui.contacts.actions;

import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.views.contacts_selection.ContactsSelectionFragment;

public final class ContactAddedNotifier implements Runnable {
    public final ContactsSelectionFragment fragment;
    public final Contact contact;
    
    public ContactAddedNotifier(ContactsSelectionFragment fragment, Contact contact) {
        this.fragment = fragment;
        this.contact = contact;
    }
    
    @Override
    public final void run() {
        for (ContactsSelectionFragment.IOnContactsChangedListener listener : this.fragment.contactsChangedListeners) {
            // Selection and configuration are read again for each listener, so each one sees the
            // fragment state at the moment it is called.
            listener.onContactAdded(this.fragment.getSelectedContacts(), this.contact, this.fragment.getCrossPodConfiguration());
        }
    }
}
