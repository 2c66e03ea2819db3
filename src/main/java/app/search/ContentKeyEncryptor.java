/*
 * Runs as a Callable that rewrites each ContentKey's wrappedContentKey in place through
 * CryptoHelper.encryptionKeyByContentKey. It returns a new ArrayListMultimap of the keys whose
 * converted value is non-empty, grouped by stream id.
 */
package app.search;

import com.google.common.collect.Multimap;

import com.google.common.collect.ArrayListMultimap;
import com.torrotra.android.core.api.converterObjects.ContentKey;
import com.torrotra.android.crypto.CryptoHelper;

import java.util.Collection;
import java.util.concurrent.Callable;

import org.apache.commons.lang.StringUtils;

public final class ContentKeyEncryptor implements Callable {
    /**
     * Only values() are read, so the input multimap's own keys play no part. The ContentKey
     * objects themselves are mutated.
     */
    public final Multimap contentKeys;

    public ContentKeyEncryptor(Multimap keys) {
        this.contentKeys = keys;
    }

    // Converts each key's wrappedContentKey through CryptoHelper and groups the non-empty ones by stream id
    @Override // java.util.concurrent.Callable
    public final Object call() {
        ArrayListMultimap keysByStream = ArrayListMultimap.create();
        for (ContentKey contentKey : (Collection<ContentKey>) this.contentKeys.values()) {
            String streamId = contentKey.streamId;
            contentKey.wrappedContentKey = CryptoHelper.encryptionKeyByContentKey(contentKey.wrappedContentKey);
            // A key whose converted value is null or empty is left out of the result but still
            // keeps that value on the object.
            if (StringUtils.isNotEmpty(contentKey.wrappedContentKey)) {
                keysByStream.put(streamId, contentKey);
            }
        }
        return keysByStream;
    }
}
