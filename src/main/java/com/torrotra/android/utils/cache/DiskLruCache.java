package com.torrotra.android.utils.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * A disk cache of downloaded content, each entry with an expiry time.
 */
public interface DiskLruCache extends Closeable {

    /**
     * The cached content for the key, or null when absent or expired.
     */
    @Nullable
    InputStream get(@NonNull String key) throws IOException;

    /**
     * @param expiration absolute time in milliseconds after which the entry is stale
     */
    void put(@NonNull String key, @NonNull InputStream inputStream, long expiration) throws IOException;

    boolean remove(@NonNull String key) throws IOException;

    void removeExpired() throws IOException;

    void clear() throws IOException;

    @Override
    void close();
}
