package com.torrotra.android.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream copying helpers.
 */
public final class IOUtils {

    private IOUtils() {
    }

    public static long copy(@NonNull InputStream in, @NonNull OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            total += read;
        }
        return total;
    }

    /**
     * Reads the stream to its end; a read failure gives null (callers treat null as no bytes).
     */
    @Nullable
    public static byte[] readFully(@NonNull InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    /**
     * Reads the stream to its end and closes it; null gives an empty array, a read failure null.
     */
    @Nullable
    public static byte[] readFullyAndClose(@Nullable InputStream in) {
        if (in == null) {
            return new byte[0];
        }
        try {
            return readFully(in);
        } finally {
            CloseableUtils.closeQuietly(in);
        }
    }
}
