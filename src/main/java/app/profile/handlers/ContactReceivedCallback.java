/*
 * Delivers a fetched contact to the profile manager's listeners; a null emission is dropped, so
 * listeners only receive a non-null contact.
 */
package app.profile.handlers;

import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.profile.ProfileManager;

import rx.functions.Action1;

public final class ContactReceivedCallback implements Action1 {
    public final ProfileManager manager;

    public ContactReceivedCallback(ProfileManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object o) {
        Contact contact = (Contact) o;
        if (contact != null) {
            manager.allListeners().onReceivedContact(contact);
        }
    }
}
