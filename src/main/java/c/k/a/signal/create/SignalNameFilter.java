/*
 * Guava predicate that accepts only EFResultV3 items whose attribute type is SIGNAL_NAME. It has
 * no state, so INSTANCE is shared.
 */
package c.k.a.signal.create;

import com.google.common.base.Predicate;

import com.torrotra.android.core.api.coreObjects.EFAttributeType;
import com.torrotra.android.core.api.coreObjects.EFResultV3;

public final class SignalNameFilter implements Predicate {
    public static final SignalNameFilter INSTANCE = new SignalNameFilter();

    @Override // com.google.common.base.Predicate
    public boolean apply(Object o) {
        EFResultV3 item = (EFResultV3) o;
        // Null yields false instead of throwing, but a non-EFResultV3 argument still throws
        // ClassCastException.
        return item != null && item.getAttributeType() == EFAttributeType.SIGNAL_NAME;
    }
}
