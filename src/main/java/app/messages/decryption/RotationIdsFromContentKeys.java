/*
 * Supplies the distinct rotation ids of a collection of content keys. Each key is mapped through
 * ContentKeyToRotationId, and copying the lazy transformed view into a HashSet evaluates it at
 * once, collapses duplicates and keeps at most one null.
 */
package app.messages.decryption;

import com.torrotra.android.core.api.managers.messages.GetAccountKeysObservable;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import com.google.common.collect.Collections2;

public final class RotationIdsFromContentKeys implements GetAccountKeysObservable.RotationIdsToCheck {
    public final Collection mContentKeys;

    @Override
    public final Set get() {
        Collection rotationIds = Collections2.transform(this.mContentKeys, ContentKeyToRotationId.INSTANCE);
        return new HashSet<>(rotationIds);
    }

    public RotationIdsFromContentKeys(Collection contentKeys) {
        this.mContentKeys = contentKeys;
    }
}
