/*
 * Records which content Uris are being read or written, in two static tables shared by every
 * thread: a reader count per Uri and a set of written Uris. Each locker covers a pair of Uris, and
 * lock and unlock apply to both in turn without ever waiting. intercept is the waiting side: it
 * polls the tables for up to one second until no writer holds the Uri and, for a thread that
 * writes, no reader does. It returns when the window ends even if the Uri is still held.
 */
package com.torrotra.android.utils.fileprovider;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.torrotra.android.utils.ClockUtils;
import com.torrotra.android.utils.NumberUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public abstract class UriThreadLocker {

    /**
     * 1 second, or 1000 ms, the longest intercept keeps polling.
     */
    public static final long INTERCEPT_WINDOW_MILLIS = TimeUnit.SECONDS.toMillis(1);

    @NonNull
    public final Uri firstUri;
    @NonNull
    public final Uri secondUri;

    private UriThreadLocker(
            final Uri firstUri,
            final Uri secondUri
    ) {
        this.firstUri = firstUri;
        this.secondUri = secondUri;
    }

    public static void intercept(
            @NonNull final Uri uri,
            final boolean isOnlyReading
    ) {
        final String threadName = Thread.currentThread().getName();

        boolean intercepted = false;

        final long startMillis = ClockUtils.currentTimeMillis();

        // Started at clock 5000, the loop runs while the clock reads below 6000.
        while (startMillis + INTERCEPT_WINDOW_MILLIS > ClockUtils.currentTimeMillis()) {
            boolean requiresIntercept;

            requiresIntercept = Write.writeLocks.contains(uri);

            if (!isOnlyReading) {
                // Readers wait only for writers; a thread that writes also waits while any reader
                // count is positive.
                requiresIntercept |= Read.readCount(uri) > 0;
            }

            if (!requiresIntercept) {
                break;
            }

            intercepted = true;

            try {
                Timber.i("Thread %s intercepted whilst isOnlyReading = %b for %s", threadName, isOnlyReading, uri);
                // Sleeps 0 ms and 1 ns per poll. An interrupt is logged and polling continues.
                Thread.sleep(0, 1);
            } catch (final InterruptedException e) {
                Timber.e(e, "Interrupted locked thread");
            }
        }

        if (intercepted) {
            Timber.i("Thread %s intercept for %d milliseconds", threadName, ClockUtils.currentTimeMillis() - startMillis);
        }
    }

    /**
     * Both Uris are locked in a fixed order, and unlock follows the same order.
     */
    public final void lock() {
        lock(firstUri);
        lock(secondUri);
    }

    public final void unlock() {
        unlock(firstUri);
        unlock(secondUri);
    }

    public abstract void lock(@NonNull final Uri uri);

    public abstract void unlock(@NonNull final Uri uri);

    public static class Read extends UriThreadLocker {
        /**
         * A Uri missing from the map counts as zero. synchronizedMap guards the map with the map
         * object itself, so the synchronized blocks below share that lock and keep each
         * read-modify-write atomic.
         */
        public static final Map<Uri, Integer> readLocks = Collections.synchronizedMap(new HashMap<Uri, Integer>());

        public Read(@NonNull final Uri firstUri, @NonNull final Uri secondUri) {
            super(firstUri, secondUri);
        }

        public static int readCount(@NonNull final Uri uri) {
            return NumberUtils.nullToZero(readLocks.get(uri));
        }

        @Override
        public void lock(@NonNull final Uri uri) {
            synchronized (readLocks) {
                final int beforeCount = readCount(uri);

                final int count = beforeCount + 1;

                // The map keeps only nonzero counts. An unlock with no prior lock goes from 0 to
                // -1, which is stored.
                if (0 == count) {
                    readLocks.remove(uri);
                } else {
                    readLocks.put(uri, count);
                }

                Timber.i("Increased lock for %s from %d to %d", uri, beforeCount, count);
            }
        }

        @Override
        public void unlock(@NonNull final Uri uri) {
            synchronized (readLocks) {
                final int beforeCount = readCount(uri);

                final int count = beforeCount - 1;

                if (0 == count) {
                    readLocks.remove(uri);
                } else {
                    readLocks.put(uri, count);
                }

                Timber.i("Decreased lock for %s from %d to %d", uri, beforeCount, count);
            }
        }
    }

    public static class Write extends UriThreadLocker {
        /**
         * A set, so locks do not stack: two write lockers on one Uri leave one entry, and the
         * first unlock frees it.
         */
        public static final Set<Uri> writeLocks = Collections.synchronizedSet(new HashSet<Uri>());

        public Write(@NonNull final Uri firstUri, @NonNull final Uri secondUri) {
            super(firstUri, secondUri);
        }

        @Override
        public void lock(@NonNull final Uri uri) {
            // add returns false when the Uri is already present.
            if (writeLocks.add(uri)) {
                Timber.i("Write locked for %s", uri);
            } else {
                Timber.w("Multiple writes locks for %s", uri);
            }
        }

        @Override
        public void unlock(@NonNull final Uri uri) {
            // remove returns false when the Uri was not locked.
            if (writeLocks.remove(uri)) {
                Timber.i("Write unlocked for %s", uri);
            } else {
                Timber.w("No lock for unlock on %s", uri);
            }
        }
    }
}
