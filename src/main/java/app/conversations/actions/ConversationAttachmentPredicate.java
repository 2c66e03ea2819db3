/*
 * Guava predicate, shared through the INSTANCE singleton, that accepts a result only when it is
 * non-null and its attribute type is ATTACHMENT or ATTACHMENT_NAME.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.ConversationEFInteractionHandler;
import com.torrotra.android.core.api.coreObjects.EFAttributeType;
import com.torrotra.android.core.api.coreObjects.EFResultV3;

public final class ConversationAttachmentPredicate implements com.google.common.base.Predicate {
    public static final ConversationAttachmentPredicate INSTANCE = new ConversationAttachmentPredicate();

    public boolean apply(Object result) {
        EFResultV3 eFResult = (EFResultV3) result;
        int i = ConversationEFInteractionHandler.DEFAULT_STATE;
        // Null is rejected before getAttributeType is read, so a null element gives false instead
        // of throwing; a TEXT result also gives false.
        return (eFResult == null || !(eFResult.getAttributeType() == EFAttributeType.ATTACHMENT ||
                eFResult.getAttributeType() == EFAttributeType.ATTACHMENT_NAME)) ? false
                : true;
    }
}
