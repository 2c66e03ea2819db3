package app.messages.cloning;

import com.torrotra.android.core.api.coreObjects.Entity;
import com.torrotra.android.core.api.coreObjects.EntityType;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.utils.CloningBooth;

import c.f.b.a.h_2;

public final class UserMentionPredicate implements h_2 {
    public static final UserMentionPredicate INSTANCE = new UserMentionPredicate();

    @Override
    public final boolean apply(Object obj) {
        Entity entity = (Entity) obj;
        CloningBooth<Message> booth = Message.CLONING_BOOTH;
        // Null entities are rejected instead of throwing, so lists with null entries can still be
        // filtered.
        return entity != null && entity.getType() == EntityType.USER_MENTION;
    }
}
