/*
 * Shared Guava predicate that accepts EFResultV3 entries whose attribute type is ROOM_DESCRIPTION.
 * A null entry yields false, and a non-null object of another class throws ClassCastException.
 */
package app.rooms.create.ui;

import com.google.common.base.Predicate;

import com.torrotra.android.core.api.coreObjects.EFAttributeType;
import com.torrotra.android.core.api.coreObjects.EFResultV3;

public final class RoomDescriptionAttributePredicate implements Predicate {
    public static final RoomDescriptionAttributePredicate INSTANCE;
    
    static {
        INSTANCE = new RoomDescriptionAttributePredicate();
    }
    
    @Override
    public final boolean apply(final Object o) {
        EFResultV3 efResultV3 = (EFResultV3)o;
        return efResultV3 != null && efResultV3.getAttributeType() == EFAttributeType.ROOM_DESCRIPTION;
    }
}
