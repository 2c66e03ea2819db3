/*
 * Shared Guava predicate that returns true only for a non-null EFResultV3 whose attribute type is
 * ROOM_NAME. Null yields false, and other classes fail the cast.
 */
package app.rooms.create.ui;

import com.google.common.base.Predicate;

import com.torrotra.android.core.api.coreObjects.EFAttributeType;
import com.torrotra.android.core.api.coreObjects.EFResultV3;

public final class RoomNameAttributePredicate implements Predicate {
    public static final RoomNameAttributePredicate INSTANCE;
    
    static {
        INSTANCE = new RoomNameAttributePredicate();
    }
    
    @Override
    public final boolean apply(final Object o) {
        EFResultV3 efResultV3 = (EFResultV3)o;
        return efResultV3 != null && efResultV3.getAttributeType() == EFAttributeType.ROOM_NAME;
    }
}
