package app.messages.decryption;

import com.torrotra.android.core.api.converterObjects.ContentKey;
import com.torrotra.android.crypto.CryptoHelper;

import c.f.b.a.b_2;

public final class ContentKeyToRotationId implements b_2 {
    public static final ContentKeyToRotationId INSTANCE = new ContentKeyToRotationId();

    @Override
    public final Object apply(Object obj) {
        // A null key, or a key without wrapped content, gives a null id instead of throwing.
        Long rotationId = null;
        ContentKey contentKey = (ContentKey) obj;
        if (contentKey != null) {
            String wrappedContentKey = contentKey.wrappedContentKey;
            if (wrappedContentKey != null) {
                rotationId = Long.valueOf(CryptoHelper.getRotationId(wrappedContentKey));
            }
        }
        return rotationId;
    }
}
