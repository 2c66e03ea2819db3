/*
 * Guava predicate, shared through INSTANCE, that keeps only non-null results whose attribute type
 * is TEXT.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.PostEFInteractionHandler;
import com.torrotra.android.core.api.coreObjects.EFAttributeType;
import com.torrotra.android.core.api.coreObjects.EFResultV3;

public final class PostTextPredicate implements com.google.common.base.Predicate {
    public static final PostTextPredicate INSTANCE = new PostTextPredicate();

    public boolean apply(Object result) {
        EFResultV3 eFResult = (EFResultV3) result;
        int i = PostEFInteractionHandler.DEFAULT_FLAGS;
        // The null test short-circuits, so null input returns false instead of throwing.
        return (eFResult == null || eFResult.getAttributeType() != EFAttributeType.TEXT) ? false : true;
    }
}
