/*
 * Guava function that maps a ContentKey to the rotation id read from its wrapped content key, for
 * building sets of rotation ids.
 */
package app.messages.decryption;

import com.torrotra.android.core.api.converterObjects.ContentKey;
import com.torrotra.android.crypto.CryptoHelper;

import com.google.common.base.Function;

public final class ContentKeyToRotationId implements Function {
    public static final ContentKeyToRotationId INSTANCE = new ContentKeyToRotationId();

    @Override
    public final Object apply(Object key) {
        // Stays null when either the key or its wrappedContentKey is null, so callers can receive
        // null results.
        Long rotationId = null;
        ContentKey contentKey = (ContentKey) key;
        if (contentKey != null) {
            String wrappedContentKey = contentKey.wrappedContentKey;
            if (wrappedContentKey != null) {
                // CryptoHelper extracts the id from the wrapped key string, and the long is boxed
                // so the function can return it as an Object.
                rotationId = Long.valueOf(CryptoHelper.getRotationId(wrappedContentKey));
            }
        }
        return rotationId;
    }
}
