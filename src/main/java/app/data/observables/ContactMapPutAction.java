/*
 * RxJava callback that indexes each contact it receives into a map owned by the caller, keyed by
 * user id.
 */
package app.data.observables;

import com.torrotra.android.core.api.coreObjects.Contact;

import java.util.Map;

import rx.functions.Action1;

public final class ContactMapPutAction implements Action1<Contact> {

    public final Map<String, Contact> contactsByUserId;

    public ContactMapPutAction(Map<String, Contact> contactsByUserId) {
        this.contactsByUserId = contactsByUserId;
    }

    @Override
    public void call(Contact contact) {
        // A later contact with the same user id overwrites the earlier entry; a null contact
        // throws.
        contactsByUserId.put(contact.getUserId(), contact);
    }
}
