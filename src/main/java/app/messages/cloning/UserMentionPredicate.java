/*
 * Guava predicate that accepts only entities whose type is EntityType.USER_MENTION; a null entity
 * yields false instead of an exception, and every other entity type is rejected.
 */
package app.messages.cloning;

import com.torrotra.android.core.api.coreObjects.Entity;
import com.torrotra.android.core.api.coreObjects.EntityType;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.utils.CloningBooth;

import com.google.common.base.Predicate;

public final class UserMentionPredicate implements Predicate {
    public static final UserMentionPredicate INSTANCE = new UserMentionPredicate();

    @Override
    public final boolean apply(Object entityIn) {
        Entity entity = (Entity) entityIn;
        CloningBooth<Message> booth = Message.CLONING_BOOTH;
        return entity != null && entity.getType() == EntityType.USER_MENTION;
    }
}
