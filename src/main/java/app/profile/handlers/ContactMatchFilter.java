/*
 * Narrows a list of contacts to those whose user id equals the stored userId, as a step in an Rx
 * map chain; Guava's Collections2.filter returns a live filtered view, not a copy.
 */
package app.profile.handlers;

import com.google.common.collect.Collections2;
import com.torrotra.android.core.api.coreObjects.Contact;

import java.util.List;

import rx.functions.Func1;

public final class ContactMatchFilter implements Func1 {
    public final String userId;

    public ContactMatchFilter(String userId) {
        this.userId = userId;
    }

    @Override
    public Object call(Object o) {
        List<Contact> following = (List<Contact>) o;
        return Collections2.filter(following, new ContactUserIdPredicate(userId));
    }
}
