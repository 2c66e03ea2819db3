/*
 * Makes the same check as ContactCanReadPostsFilter: true only when the entitlements and the
 * contact both allow reading posts. The entitlements come first and the contact second.
 */
package app.posts;

import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.FeatureEntitlements;

import rx.functions.Func2;

public final class EntitlementsCanReadPostsFilter implements Func2 {

    public static final EntitlementsCanReadPostsFilter INSTANCE =
            new EntitlementsCanReadPostsFilter();

    public EntitlementsCanReadPostsFilter() {
        /* Do nothing */
    }

    @Override
    public Object call(Object entitlements, Object contactValue) {
        FeatureEntitlements featureEntitlements = (FeatureEntitlements) entitlements;
        Contact contact = (Contact) contactValue;
        // Neither argument is null-checked, so a null entitlements or contact throws
        // NullPointerException on its canReadPosts call.
        return featureEntitlements.canReadPosts() && contact.canReadPosts();
    }
}
