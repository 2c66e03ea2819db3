package com.torrotra.android.utils.fileprovider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.utils.CloseableUtils;
import com.torrotra.android.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * Holds the URI lock from construction until run finishes, so every instance must be started; only
 * run releases it.
 */
public abstract class EncryptedTransferThread extends Thread {

    @NonNull
    public final UriThreadLocker locker;
    @NonNull
    public final InputStream input;
    @NonNull
    public final OutputStream output;

    private EncryptedTransferThread(
            @NonNull final String threadTitle,
            @NonNull final UriThreadLocker locker,
            @NonNull final InputStream input,
            @NonNull final OutputStream output
    ) {
        super(threadTitle);

        this.input = input;
        this.output = output;

        this.locker = locker;

        // Locking here, before start, means the URIs are marked busy as soon as the transfer is
        // created.
        locker.lock();

        // As a daemon, a pending transfer does not keep the process alive.
        setDaemon(true);
    }

    /**
     * Returning null skips the write; streams are still closed and the lock released.
     */
    public abstract @Nullable byte[] manipulateBytes(@NonNull final byte[] inputBytes);

    @Override
    public final void run() {
        try {
            final byte[] inputBytes = IOUtils.readFully(input);

            // No input bytes means nothing is written, but the finally block still runs.
            if (null == inputBytes) {
                return;
            }

            final byte[] outputBytes = manipulateBytes(inputBytes);

            if (null == outputBytes) {
                return;
            }

            // Write failures are only logged, so callers cannot observe them.
            try {
                output.write(outputBytes);
            } catch (final IOException e) {
                Timber.e(e);
            }

        } finally {
            // Both streams are closed before unlocking, so waiting threads see the lock released
            // only after the output is closed.
            CloseableUtils.closeQuietly(input);
            CloseableUtils.closeQuietly(output);

            locker.unlock();
        }
    }

    /**
     * Use when reading encrypted data.
     * <p>
     * The callee must only specify the target key to decrypt the encrypted contents. The caller
     * must specify the incoming or source "input" contents and the outgoing/decrypted "output"
     * contents.
     */
    public static class Read extends EncryptedTransferThread {
        @NonNull
        public final String key;

        /**
         * Takes a read locker so a decrypt registers as a reader of both URIs.
         */
        public Read(
                @NonNull final UriThreadLocker.Read locker,
                @NonNull final String key,
                @NonNull final InputStream input,
                @NonNull final OutputStream output
        ) {
            super("Read Transfer Thread", locker, input, output);

            this.key = key;
        }

        @Override
        public final @Nullable byte[] manipulateBytes(@NonNull final byte[] inputBytes) {
            return CryptoHelper.decrypt(inputBytes, key);
        }
    }

    /**
     * Use when saving encrypted data
     * <p>
     * The callee must specify the key and timestamp to store the encrypted contents.
     * The caller must specify the incoming or source "input" contents and the outgoing/encrypted
     * "output" contents.
     *
     * @see EncryptedTransferThread for referencing the input or output content
     */
    public static class Write extends EncryptedTransferThread {

        public final long timestamp;

        @NonNull
        public final String key;

        /**
         * Takes a write locker so an encrypt holds the exclusive lock on both URIs.
         */
        public Write(
                @NonNull final UriThreadLocker.Write locker,
                final long timestamp,
                @NonNull final String key,
                @NonNull final InputStream input,
                @NonNull final OutputStream output
        ) {
            super("Write Transfer Thread", locker, input, output);

            this.timestamp = timestamp;
            this.key = key;
        }

        @Override
        public final @Nullable byte[] manipulateBytes(@NonNull final byte[] inputBytes) {
            return CryptoHelper.encrypt(
                    inputBytes,
                    key,
                    timestamp
            );
        }
    }
}
