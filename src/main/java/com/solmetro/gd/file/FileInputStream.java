/*
 * Reads a file through a FileInputStreamImpl opened by path. Each InputStream call is forwarded to
 * it only while DelegatingAppContext.getInstance().isAvailable() returns false; otherwise it
 * throws IOException saying the container has been wiped. The state is checked at construction and
 * again on every call, so a stream opened in one state can start throwing later, close included.
 */
package com.solmetro.gd.file;

import com.solmetro.gd.ndkproxy.file.FileInputStreamImpl;
import com.solmetro.gd.utils.DelegatingAppContext;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class FileInputStream extends InputStream
{
    private FileInputStreamImpl impl = null;
    
    public FileInputStream(final java.io.File file) throws FileNotFoundException
    {
        // Calls getPath() on the argument. For this package's File with a null impl, that is an
        // empty string.
        this(file.getPath());
    }
    
    public FileInputStream(final String path) throws FileNotFoundException
    {
        // Construction fails with FileNotFoundException when isAvailable() is true, so any
        // instance that gets built has a non-null impl.
        if (!DelegatingAppContext.getInstance().isAvailable()) {
            impl = new FileInputStreamImpl(path);
        } else {
            throw new FileNotFoundException("container has been wiped");
        }
    }
    
    @Override
    public int available() throws IOException
    {
        if (null != impl && !DelegatingAppContext.getInstance().isAvailable()) {
            return impl.available();
        }
        throw new IOException("container has been wiped");
    }
    
    @Override
    public void mark(final int readlimit)
    {
        // Nothing is recorded, which matches markSupported returning false in both of its
        // branches.
        if (null != impl && !DelegatingAppContext.getInstance().isAvailable()) {
            Objects.requireNonNull(impl); // marking is not supported
        }
    }
    
    @Override
    public boolean markSupported()
    {
        if (null != impl && !DelegatingAppContext.getInstance().isAvailable()) {
            Objects.requireNonNull(impl);
            return false;
        }
        return false;
    }
    
    @Override
    public void reset() throws IOException
    {
        if (null != impl && !DelegatingAppContext.getInstance().isAvailable()) {
            impl.reset(); // always throws
        } else {
            throw new IOException("container has been wiped");
        }
    }
    
    @Override
    public long skip(final long byteCount) throws IOException
    {
        if (null != impl && !DelegatingAppContext.getInstance().isAvailable()) {
            return impl.skip(byteCount);
        }
        throw new IOException("container has been wiped");
    }
    
    @Override
    public int read() throws IOException
    {
        if (null != impl && !DelegatingAppContext.getInstance().isAvailable()) {
            return impl.read();            
        }
        throw new IOException("container has been wiped");
    }
    
    @Override
    public int read(final byte[] buffer) throws IOException
    {
        // Forwards directly rather than using InputStream's default, which would route through
        // read(byte[], int, int).
        if (null != impl && !DelegatingAppContext.getInstance().isAvailable()) {
            return impl.read(buffer);
        }
        throw new IOException("container has been wiped");
    }
    
    @Override
    public int read(final byte[] buffer, final int offset, final int length) throws IOException
    {
        if (null != impl && !DelegatingAppContext.getInstance().isAvailable()) {
            return impl.read(buffer, offset, length);
        }
        throw new IOException("container has been wiped");
    }
    
    @Override
    public void close() throws IOException
    {
        // If the state has flipped since opening, close throws without calling impl.close().
        if (null != impl && !DelegatingAppContext.getInstance().isAvailable()) {
            impl.close();
        } else {
            throw new IOException("container has been wiped");
        }
    }
}
