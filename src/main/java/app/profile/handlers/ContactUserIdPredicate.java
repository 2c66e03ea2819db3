/*
 * Guava predicate matching contacts by user id: a null contact yields false rather than a lookup,
 * otherwise the contact's id is compared with equals.
 */
package app.profile.handlers;

import com.google.common.base.Predicate;
import com.torrotra.android.core.api.coreObjects.Contact;

public final class ContactUserIdPredicate implements Predicate<Contact> {
    public final String userId;

    public ContactUserIdPredicate(String userId) {
        this.userId = userId;
    }

    @Override
    public boolean apply(Contact contact) {
        return contact != null && contact.getUserId().equals(userId);
    }
}
