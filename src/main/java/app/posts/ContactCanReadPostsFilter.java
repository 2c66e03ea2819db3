/*
 * Combines feature entitlements with a contact and yields true only when both allow reading posts.
 * The first argument must be the entitlements and the second the contact, or the casts fail.
 */
package app.posts;

import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.FeatureEntitlements;

import rx.functions.Func2;

public final class ContactCanReadPostsFilter implements Func2 {

    public static final ContactCanReadPostsFilter INSTANCE =
            new ContactCanReadPostsFilter();

    public ContactCanReadPostsFilter() {
        /* Do nothing */
    }

    @Override
    public Object call(Object entitlements, Object contactValue) {
        FeatureEntitlements featureEntitlements = (FeatureEntitlements) entitlements;
        Contact contact = (Contact) contactValue;
        // When the entitlements deny reading, the contact is not asked.
        return featureEntitlements.canReadPosts() && contact.canReadPosts();
    }
}
