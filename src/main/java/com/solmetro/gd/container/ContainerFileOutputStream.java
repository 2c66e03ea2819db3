/*
 * Writes a file through a FileOutputStreamImpl, opened in append mode or not. Each call is guarded
 * on DelegatingAppContext's isAvailable(): true at construction makes the constructor throw
 * FileNotFoundException. On a stream already open, it makes write, flush and close throw
 * IOException without reaching impl.
 */
package com.solmetro.gd.container;

import com.solmetro.gd.ndkproxy.file.FileOutputStreamImpl;
import com.solmetro.gd.utils.DelegatingAppContext;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public final class ContainerFileOutputStream extends OutputStream {
    private FileOutputStreamImpl impl = null;

    public ContainerFileOutputStream(String path) throws FileNotFoundException {
        // Delegates with append set to false.
        this(path, false);
    }

    @Override
    public void close() throws IOException {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            // When refused, impl.close() is not called, so impl is left open.
            throw new IOException("container has been wiped");
        }

        impl.close();
    }

    @Override
    public void flush() throws IOException {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            throw new IOException("container has been wiped");
        }

        impl.flush();
    }

    @Override
    public void write(int oneByte) throws IOException {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            throw new IOException("container has been wiped");
        }

        impl.write(oneByte);
    }

    public ContainerFileOutputStream(String path, boolean append) throws FileNotFoundException {
        // Checked before impl is built, so nothing is opened when refused.
        if (DelegatingAppContext.getInstance().isAvailable()) {
            throw new FileNotFoundException("container has been wiped");
        }

        impl = new FileOutputStreamImpl(path, append, 4);
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            throw new IOException("container has been wiped");
        }

        impl.write(buffer);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            throw new IOException("container has been wiped");
        }

        // Offset and count reach impl unchecked.
        impl.write(buffer, offset, count);
    }
}
