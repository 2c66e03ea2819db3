/*
 * Guava predicate, shared through INSTANCE, that accepts only non-null results whose attribute
 * type is TEXT; attachment results and null both give false.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.ConversationEFInteractionHandler;
import com.torrotra.android.core.api.coreObjects.EFAttributeType;
import com.torrotra.android.core.api.coreObjects.EFResultV3;

public final class ConversationTextPredicate implements com.google.common.base.Predicate {
    public static final ConversationTextPredicate INSTANCE = new ConversationTextPredicate();

    public boolean apply(Object result) {
        EFResultV3 eFResult = (EFResultV3) result;
        int i = ConversationEFInteractionHandler.DEFAULT_STATE;
        // The null test comes first, so getAttributeType is never called on null.
        return (eFResult == null || eFResult.getAttributeType() != EFAttributeType.TEXT) ? false : true;
    }
}
