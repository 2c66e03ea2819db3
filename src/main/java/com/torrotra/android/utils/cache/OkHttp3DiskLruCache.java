/*
 * Wraps OkHttp's internal DiskLruCache so that each caller key maps to one entry holding two
 * values. Value 0 holds the payload bytes and value 1 holds a Java-serialized long expiration
 * time, compared against System.currentTimeMillis(). put drains the stream into an okio Buffer and
 * hands it to writeEntry, which opens an editor on the hashed key, writes both values and commits,
 * aborting if anything fails. get and removeExpired read value 1 through readExpiration and drop
 * entries whose time has passed; get then copies value 0 into memory and returns it.
 */
package com.torrotra.android.utils.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.utils.CloseableUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import okhttp3.internal.io.FileSystem;

import okio.Buffer;
import okio.ByteString;
import okio.Sink;
import okio.Source;

public class OkHttp3DiskLruCache implements DiskLruCache {

    private static final int APP_VERSION = 1962;
    /**
     * Must stay 2, because writeEntry writes indices 0 and 1 and the readers open getSource(0) and
     * getSource(1).
     */
    private static final int VALUE_COUNT = 2;
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes; the int product fits and is widened to long.
     */
    private static final long MAX_CACHE_SIZE = 20 * 1024 * 1024;

    @NonNull
    public final okhttp3.internal.cache.DiskLruCache cache;

    public OkHttp3DiskLruCache(@NonNull final File directory) {
        cache = okhttp3.internal.cache.DiskLruCache.Companion.create(
                FileSystem.SYSTEM,
                directory,
                APP_VERSION,
                VALUE_COUNT,
                MAX_CACHE_SIZE
        );
    }

    // Public API
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void clear() throws IOException {
        cache.evictAll();
    }

    @Override
    public void close() {
        CloseableUtils.closeQuietly(cache);
    }

    @Nullable
    @Override
    public InputStream get(
            @NonNull final String key
    ) throws IOException {
        // Hashing turns any caller key into 64 hex characters, which the underlying cache accepts
        // as an entry name. The same key always hashes the same, so put, get and remove agree.
        final String safeKey = hashKey(key);

        final okhttp3.internal.cache.DiskLruCache.Snapshot snapshot = cache.get(safeKey);

        if (null == snapshot) {
            return null;
        }

        // A failed expiration read closes the snapshot before rethrowing; on the success path
        // readBuffer takes over and closes it.
        final long expiration;
        try {
            expiration = readExpiration(snapshot);
        } catch (final Exception e) {
            CloseableUtils.closeQuietly(snapshot);
            throw e;
        }

        // Check if the entry has expired.
        if (System.currentTimeMillis() > expiration) {
            // This path skips readBuffer, so the snapshot is closed here. The comparison is
            // strict: with expiration 1000, a clock of 1000 still returns data and 1001 removes
            // the entry.
            CloseableUtils.closeQuietly(snapshot);
            cache.remove(safeKey);
            return null;
        }

        return readBuffer(snapshot);
    }

    @Override
    public void put(
            @NonNull final String key,
            @NonNull final InputStream inputStream,
            final long expiration
    ) throws IOException {
        // The stream is read to its end into memory before the editor is opened, and it is not
        // closed here.
        final Buffer buffer = new Buffer();

        buffer.readFrom(inputStream);

        writeEntry(key, buffer, expiration);
    }

    @Override
    public boolean remove(
            @NonNull final String key
    ) throws IOException {
        // Returns whether the underlying cache held an entry under the hashed key.
        return cache.remove(hashKey(key));
    }

    @Override
    public void removeExpired() throws IOException {
        // Keys are collected first and removed only after every snapshot has been closed.
        final ArrayList<String> keysToRemove = new ArrayList<>();

        final Iterator<okhttp3.internal.cache.DiskLruCache.Snapshot> iterator = cache.snapshots();
        while (iterator.hasNext()) {
            try (final okhttp3.internal.cache.DiskLruCache.Snapshot snapshot = iterator.next()) {
                // If one expiration cannot be read, the exception ends the sweep before the
                // removal loop, so nothing is removed.
                final long expiration = readExpiration(snapshot);

                // Collect the key if expired.
                if (System.currentTimeMillis() > expiration) {
                    // snapshot.key() is already hashed, so the loop below removes it without
                    // calling hashKey again.
                    keysToRemove.add(snapshot.key());
                }
            }
        }

        for (final String key : keysToRemove) {
            cache.remove(key);
        }
    }

    // Helper Methods
    ///////////////////////////////////////////////////////////////////////////

    public static long readExpiration(
            @NonNull final okhttp3.internal.cache.DiskLruCache.Snapshot snapshot
    ) throws IOException {

        Buffer input = null;

        try (final Source source = snapshot.getSource(1)) {
            // Read all incoming data.
            input = new Buffer();

            // Each pass asks for as many bytes as the previous pass returned, and the loop stops
            // on -1 at end of data. For a serialized long (a 4-byte stream header, a 2-byte block
            // header and 8 bytes, 14 in all), the first read of 1024 returns 14, the next asks for
            // 14 and gets -1.
            long read = 1024;

            while (read > 0) {
                read = source.read(input, read);
            }

            try (
                    final ObjectInputStream objectInputStream =
                            new ObjectInputStream(
                                    new BufferedInputStream(input.inputStream())
                            )
            ) {
                // The stream header written by ObjectOutputStream in writeEntry must be present,
                // or this constructor throws before readLong.
                return objectInputStream.readLong();
            }

        } finally {
            CloseableUtils.closeQuietly(input);
        }
    }

    @NonNull
    public static String hashKey(
            @NonNull final String key
    ) {
        return ByteString.encodeUtf8(key).sha256().hex().toLowerCase(Locale.ENGLISH).replaceAll("[^a-z0-9_]", "-");
    }

    public static void writeBuffer(
            @NonNull final okhttp3.internal.cache.DiskLruCache.Editor editor,
            @NonNull final Buffer buffer,
            final int valueIndex
    ) throws IOException {
        // sink.write moves every byte out of the buffer, and the buffer is closed even if newSink
        // fails, so callers must not reuse it.
        try (final Sink sink = editor.newSink(valueIndex)) {
            sink.write(buffer, buffer.size());
        } finally {
            CloseableUtils.closeQuietly(buffer);
        }
    }

    public final void writeEntry(
            @NonNull final String key,
            @NonNull final Buffer buffer,
            final long expiration
    ) throws IOException {
        okhttp3.internal.cache.DiskLruCache.Editor editor = null;

        try {
            // OkHttp returns null here when the entry cannot be edited, for example while another
            // edit of it is open; the write is then skipped without error.
            editor = cache.edit(hashKey(key));

            if (null == editor) {
                return;
            }

            // Both indices are written for every entry, which get and removeExpired rely on.
            writeBuffer(editor, buffer, 0);

            // The expiration is serialized into the entry's second value.
            final Buffer prefix = new Buffer();

            try (
                    final ObjectOutputStream objectOutputStream =
                            new ObjectOutputStream(
                                    prefix.outputStream()
                            )
            ) {
                // Closing the ObjectOutputStream at the end of this block flushes its buffered
                // block data into prefix; prefix must not be written before then.
                objectOutputStream.writeLong(expiration);
            }

            writeBuffer(editor, prefix, 1);

            editor.commit();
        } catch (final Exception e) {
            if (null != editor) {
                // Aborting discards the partly written values, so no half-written entry becomes
                // readable.
                editor.abort();
            }
            throw e;
        }
    }

    @Nullable
    private static InputStream readBuffer(
            @NonNull final okhttp3.internal.cache.DiskLruCache.Snapshot snapshot
    ) throws IOException {
        // Try and read the buffer completely.
        try {
            Buffer input = null;

            // The outer finally closes the snapshot on every path, so the returned stream reads
            // only from memory.
            try (final Source source = snapshot.getSource(0)) {
                // Read all incoming data.
                input = new Buffer();

                long read = 1024;

                while (read > 0) {
                    read = source.read(input, read);
                }

                final InputStream bufferInputStream = input.inputStream();

                return bufferInputStream;
            } finally {
                CloseableUtils.closeQuietly(input);
            }
        } finally {
            CloseableUtils.closeQuietly(snapshot);
        }
    }
}
