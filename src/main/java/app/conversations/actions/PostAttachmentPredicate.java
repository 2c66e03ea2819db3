/*
 * Guava predicate, shared through INSTANCE, that is true only for a non-null result whose
 * attribute type is ATTACHMENT or ATTACHMENT_NAME. It applies the same test as
 * ConversationAttachmentPredicate.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.PostEFInteractionHandler;
import com.torrotra.android.core.api.coreObjects.EFAttributeType;
import com.torrotra.android.core.api.coreObjects.EFResultV3;

public final class PostAttachmentPredicate implements com.google.common.base.Predicate {
    public static final PostAttachmentPredicate INSTANCE = new PostAttachmentPredicate();

    public boolean apply(Object result) {
        EFResultV3 eFResult = (EFResultV3) result;
        int i = PostEFInteractionHandler.DEFAULT_FLAGS;
        // Null gives false before getAttributeType is called; a TEXT result also gives false.
        return (eFResult == null || !(eFResult.getAttributeType() == EFAttributeType.ATTACHMENT ||
                eFResult.getAttributeType() == EFAttributeType.ATTACHMENT_NAME)) ? false
                : true;
    }
}
