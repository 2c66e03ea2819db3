/*
 * Runnable that notifies every listener registered on the fragment that a contact was removed,
 * along with the fragment's selected contacts at that point.
 */
package app.ui.contacts.actions;

import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.views.contacts_selection.ContactsSelectionFragment;

public final class ContactRemovedNotifier implements Runnable {
    public final ContactsSelectionFragment fragment;
    public final Contact contact;
    
    public ContactRemovedNotifier(ContactsSelectionFragment fragment, Contact contact) {
        this.fragment = fragment;
        this.contact = contact;
    }
    
    @Override
    public final void run() {
        for (ContactsSelectionFragment.IOnContactsChangedListener listener : this.fragment.contactsChangedListeners) {
            // Unlike the added notification, no cross-pod configuration is passed here.
            listener.onContactRemoved(this.fragment.getSelectedContacts(), this.contact);
        }
    }
}
