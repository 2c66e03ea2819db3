/*
 * Supplies a set holding exactly one rotation id; Collections.singleton returns an immutable set,
 * and the long is autoboxed to a Long.
 */
package app.messages.decryption;

import com.torrotra.android.core.api.managers.messages.GetAccountKeysObservable;

import java.util.Collections;
import java.util.Set;

public final class SingleRotationIdSupplier implements GetAccountKeysObservable.RotationIdsToCheck {
    public final long mRotationId;

    @Override
    public final Set get() {
        return Collections.singleton(this.mRotationId);
    }

    public SingleRotationIdSupplier(long rotationId) {
        this.mRotationId = rotationId;
    }
}
