/*
 * Writes a file through a FileOutputStreamImpl opened with append false or true as chosen at
 * construction. Every write, flush and close is forwarded only while
 * DelegatingAppContext.getInstance().isAvailable() returns false. When it returns true,
 * construction throws FileNotFoundException and later calls throw IOException, both saying the
 * container has been wiped.
 */
package com.solmetro.gd.file;

import com.solmetro.gd.ndkproxy.file.FileOutputStreamImpl;
import com.solmetro.gd.utils.DelegatingAppContext;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public class FileOutputStream extends OutputStream
{
    private FileOutputStreamImpl impl = null;
    
    public FileOutputStream(final File file) throws FileNotFoundException
    {
        // Accepts only this package's File and opens by its getPath(), which is empty when that
        // File's impl is null.
        this(file.getPath());
    }
    
    public FileOutputStream(final File file, final boolean append) throws FileNotFoundException
    {
        this(file.getPath(), append);
    }
    
    public FileOutputStream(final String path) throws FileNotFoundException
    {
        // Construction fails when isAvailable() is true, so any built instance holds a non-null
        // impl.
        if (!DelegatingAppContext.getInstance().isAvailable()) {
            // Same as passing append=false to the two-argument constructor.
            impl = new FileOutputStreamImpl(path, false);
        } else {
            throw new FileNotFoundException("container has been wiped");
        }
    }
    
    public FileOutputStream(final String path, final boolean append) throws FileNotFoundException
    {
        if (!DelegatingAppContext.getInstance().isAvailable()) {
            impl = new FileOutputStreamImpl(path, append);
        } else {
            throw new FileNotFoundException("container has been wiped");
        }
    }
    
    @Override
    public void write(final int oneByte) throws IOException
    {
        // The state is re-read on every call, so a stream can begin throwing between two writes.
        if (null != impl && !DelegatingAppContext.getInstance().isAvailable()) {
            impl.write(oneByte);
        } else {
            throw new IOException("container has been wiped");
        }
    }
    
    @Override
    public void write(final byte[] buffer) throws IOException
    {
        if (null != impl && !DelegatingAppContext.getInstance().isAvailable()) {
            impl.write(buffer);
        } else {
            throw new IOException("container has been wiped");
        }
    }
    
    @Override
    public void write(final byte[] buffer, final int offset, final int count) throws IOException
    {
        if (null != impl && !DelegatingAppContext.getInstance().isAvailable()) {
            impl.write(buffer, offset, count);
        } else {
            throw new IOException("container has been wiped");
        }
    }
    
    @Override
    public void close() throws IOException
    {
        // After the state flips, close throws and impl.close() is not called; flush behaves the
        // same way.
        if (null != impl && !DelegatingAppContext.getInstance().isAvailable()) {
            impl.close();
        } else {
            throw new IOException("container has been wiped");
        }
    }
    
    @Override
    public void flush() throws IOException
    {
        if (null != impl && !DelegatingAppContext.getInstance().isAvailable()) {
            impl.flush();
        } else {
            throw new IOException("container has been wiped");
        }
    }
}
