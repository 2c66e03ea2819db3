/*
 * Reads a file through a FileInputStreamImpl opened from a path, guarding each call on
 * DelegatingAppContext's isAvailable(). If that reports true at construction, the constructor
 * throws FileNotFoundException and no stream is created. If it turns true later, available, every
 * read, skip, reset and close throw IOException instead of reaching impl. Mark and reset are not
 * offered: mark does nothing, markSupported is false and reset always ends in an exception.
 */
package com.solmetro.gd.container;

import com.solmetro.gd.ndkproxy.file.FileInputStreamImpl;
import com.solmetro.gd.utils.DelegatingAppContext;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class ContainerFileInputStream extends InputStream {
    private FileInputStreamImpl impl = null;

    public ContainerFileInputStream(String name) throws FileNotFoundException {
        if (DelegatingAppContext.getInstance().isAvailable()) {
            // Thrown before impl is created, so nothing is opened for a refused path.
            throw new FileNotFoundException("container has been wiped");
        }

        // The number 4 is passed through to FileInputStreamImpl unchanged.
        impl = new FileInputStreamImpl(name, 4);
    }

    @Override
    public int available() throws IOException {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            throw new IOException("container has been wiped");
        }

        return impl.available();
    }

    @Override
    public void close() throws IOException {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            // When refused, impl.close() is never called, so whatever impl holds stays open after
            // this throws.
            throw new IOException("container has been wiped");
        }

        impl.close();
    }

    @Override
    public void mark(int readLimit) {
        // marking is not supported
    }

    @Override
    public boolean markSupported() {
        // Returns false whether or not the guard trips.
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return false;
        }

        return false;
    }

    @Override
    public int read() throws IOException {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            throw new IOException("container has been wiped");
        }

        return impl.read();
    }

    @Override
    public void reset() throws IOException {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            throw new IOException("container has been wiped");
        }

        // Any IOException from impl.reset() propagates before the fixed exception below is
        // reached.
        impl.reset();
        // mark/reset is unsupported; returning normally is treated as an error
        throw new IOException("mark/reset is not supported");
    }

    @Override
    public long skip(long byteCount) throws IOException {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            throw new IOException("container has been wiped");
        }

        return impl.skip(byteCount);
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            throw new IOException("container has been wiped");
        }

        return impl.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            throw new IOException("container has been wiped");
        }

        // Offset and count reach impl unchecked; any bounds checking happens there.
        return impl.read(buffer, byteOffset, byteCount);
    }
}
