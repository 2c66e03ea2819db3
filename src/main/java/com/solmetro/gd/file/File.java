/*
 * Wraps java.io.File so that file operations are forwarded to a FileImpl built from the same path
 * with a DefaultFileFactory. Each instance method first checks that impl exists and that
 * DelegatingAppContext.getInstance().isAvailable() returns false, and only then forwards.
 * Otherwise it returns a fixed value (false, 0, an empty string, null or an empty array) or throws
 * IOException saying the container has been wiped. The state is read on every call, so one object
 * can move between forwarding and fallback during its life. Some calls, such as isHidden,
 * setReadOnly and the two-argument permission setters, work out their answer here and ask impl to
 * change nothing.
 */
package com.solmetro.gd.file;

import android.os.Environment;
import android.os.StatFs;


import com.solmetro.gd.container.DefaultFileFactory;
import com.solmetro.gd.ndkproxy.file.FileImpl;
import com.solmetro.gd.utils.DelegatingAppContext;

import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URI;
import java.util.Objects;

public class File extends java.io.File
{
    /**
     * Shared zero-length results for the list methods in fallback, so callers always get a
     * non-null array. Because the arrays are empty, handing one instance to every caller is
     * harmless.
     */
    private static final String[] EMPTY_NAMES = new String[0];
    private static final File[] EMPTY_FILES = new File[0];
    
    /**
     * Assigned only in the constructor. An instance built while isAvailable() returned true keeps
     * this null, so it stays in fallback even after the state changes.
     */
    private FileImpl<File> impl = null;
    
    public File(final String path)
    {
        super(path);
        // super(path) has already run, so the base java.io.File holds the path even when this
        // early return leaves impl null.
        if (DelegatingAppContext.getInstance().isAvailable()) {
            return;
        }
        impl = new FileImpl<>(path, new DefaultFileFactory());
    }
    
    /**
     * Joins with a literal slash and does no normalising, so parent "/data/a/" and child "b" give
     * "/data/a//b". A null parent throws NullPointerException from parent.getPath().
     */
    public File(final java.io.File parent, final String child)
    {
        this(parent.getPath() + "/" + child);
    }
    
    /**
     * Plain string concatenation, so a null parent gives "null/b" for child "b" instead of
     * throwing, and a trailing slash on parent is doubled.
     */
    public File(final String parent, final String child)
    {
        this(parent + "/" + child);
    }
    
    /**
     * Only the URI's path is kept, and scheme, query and fragment are dropped. An opaque URI such
     * as "mailto:x" has a null path, which makes the super constructor throw NullPointerException.
     */
    public File(final URI uri)
    {
        this(uri.getPath());
    }
    
    /**
     * Returns false in every state; the forwarding branch never asks impl about the file.
     */
    public boolean canExecute()
    {
        if (null != impl && !DelegatingAppContext.getInstance().isAvailable()) {
            Objects.requireNonNull(impl); // executing is not supported
        }
        return false;
    }
    
    /**
     * Readability is reported as existence, so any existing file counts as readable. canWrite uses
     * the same test.
     */
    public boolean canRead()
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.exists() : false;
    }
    
    public boolean canWrite()
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.exists() : false;
    }
    
    /**
     * Static, so there is no impl to test and only the state is checked. This overload passes null
     * as the directory, which leaves the choice of folder to FileImpl.createTempFile.
     */
    public static java.io.File createTempFile(final String prefix, final String suffix) throws IOException
    {
        if (DelegatingAppContext.getInstance().isAvailable()) {
            throw new IOException("container has been wiped");
        }
        return FileImpl.createTempFile(prefix, suffix, null, new DefaultFileFactory());
    }
    
    public static java.io.File createTempFile(final String prefix, final String suffix, final java.io.File directory) throws IOException
    {
        if (DelegatingAppContext.getInstance().isAvailable()) {
            throw new IOException("container has been wiped");
        }
        return FileImpl.createTempFile(prefix, suffix, directory, new DefaultFileFactory());
    }
    
    /**
     * This method and both canonical-path methods throw IOException in fallback instead of
     * returning a default value.
     */
    public boolean createNewFile() throws IOException
    {
        if (null != impl && !DelegatingAppContext.getInstance().isAvailable()) {
            return impl.createNewFile();
        }
        throw new IOException("container has been wiped");
    }
    
    public boolean delete()
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.delete() : false;
    }
    
    /**
     * A no-op in every state: nothing is forwarded and super.deleteOnExit() is not called.
     */
    public void deleteOnExit()
    {
        if (null != impl && !DelegatingAppContext.getInstance().isAvailable()) {
            Objects.requireNonNull(impl); // deleting on exit is not supported
        }
    }
    
    /**
     * Fallback returns 0, so with impl null or the state flipped, every pair of files compares as
     * equal. Sorted collections depend on this result.
     */
    public int compareTo(final java.io.File file)
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.compareTo(file) : 0;
    }
    
    @Override
    public boolean equals(final Object object)
    {
        // Only instances of this class can match, and the other object is handed to impl.equals as
        // the wrapper itself, not its impl. In fallback even this.equals(this) is false, and
        // hashCode gives 0.
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? ((object instanceof File) ? impl.equals(object) : false) : false;
    }
    
    public boolean exists()
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.exists() : false;
    }
    
    /**
     * Fallback returns null instead of a File. getParentFile, getAbsolutePath, toString and toURI
     * do the same, so callers must check the result before using it.
     */
    public java.io.File getAbsoluteFile()
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.getAbsoluteFile() : null;
    }
    
    public String getAbsolutePath()
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.getAbsolutePath() : null;
    }
    
    public java.io.File getCanonicalFile() throws IOException
    {
        if (null != impl && !DelegatingAppContext.getInstance().isAvailable()) {
            return impl.getCanonicalFile();            
        }
        throw new IOException("container has been wiped");
    }
    
    public String getCanonicalPath() throws IOException
    {
        if (null != impl && !DelegatingAppContext.getInstance().isAvailable()) {
            return impl.getCanonicalPath();            
        }
        throw new IOException("container has been wiped");
    }
    
    public long getFreeSpace()
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.getFreeSpace() : 0L;
    }
    
    /**
     * Fallback gives an empty string, as getParent and getPath also do.
     */
    public String getName()
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.getName() : "";
    }
    
    public String getParent()
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.getParent() : "";
    }
    
    public java.io.File getParentFile()
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.getParentFile() : null;
    }
    
    /**
     * FileOutputStream and RandomAccessFile open by this value, and so does FileInputStream when
     * given this class through its java.io.File parameter. A wrapper whose impl is null therefore
     * passes them an empty path.
     */
    public String getPath()
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.getPath() : "";
    }
    
    public long getTotalSpace()
    {
        if (null != impl && !DelegatingAppContext.getInstance().isAvailable()) {
            Objects.requireNonNull(impl);
            // total size of the device's data partition
            final java.io.File dataDirectory = Environment.getDataDirectory();
            // The figure comes from StatFs on the data directory, not from impl or this path, so
            // every instance reports the same total.
            return new StatFs(dataDirectory.getPath()).getTotalBytes();
        }
        return 0L;
    }
    
    /**
     * Reports the same number as getFreeSpace, since both read impl.getFreeSpace().
     */
    public long getUsableSpace()
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.getFreeSpace() : 0L;
    }
    
    @Override
    public int hashCode()
    {
        // Fallback value 0 gives every such instance the same hash.
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.hashCode() : 0;
    }
    
    public boolean isAbsolute()
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.isAbsolute() : false;
    }
    
    public boolean isDirectory()
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.isDirectory() : false;
    }
    
    public boolean isFile()
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.isFile() : false;
    }
    
    public boolean isHidden()
    {
        if (null != impl && !DelegatingAppContext.getInstance().isAvailable()) {
            Objects.requireNonNull(impl); // files are never reported as hidden
        }
        return false;
    }
    
    public long lastModified()
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.lastModified() : 0L;
    }
    
    public long length()
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.length() : 0L;
    }
    
    public String[] list()
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.list() : EMPTY_NAMES;
    }
    
    public String[] list(final FilenameFilter filter)
    {
        // This method and listFiles(FilenameFilter) pass this wrapper to impl along with the
        // filter; the other list variants pass only what they receive.
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.list(filter, this) : EMPTY_NAMES;
    }
    
    public java.io.File[] listFiles()
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.listFiles() : EMPTY_FILES;
    }
    
    public java.io.File[] listFiles(final FileFilter filter)
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.listFiles(filter) : EMPTY_FILES;
    }
    
    public java.io.File[] listFiles(final FilenameFilter filter)
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.listFiles(filter, this) : EMPTY_FILES;
    }
    
    /**
     * Static: only the state gates the call, and EMPTY_FILES is returned otherwise.
     */
    public static java.io.File[] listRoots()
    {
        if (!DelegatingAppContext.getInstance().isAvailable()) {
            return FileImpl.listRoots(new DefaultFileFactory());
        }
        return EMPTY_FILES;
    }
    
    public boolean mkdir()
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.mkdir() : false;
    }
    
    public boolean mkdirs()
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.mkdirs() : false;
    }
    
    public boolean renameTo(final java.io.File file)
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.renameTo(file) : false;
    }
    
    public boolean setExecutable(final boolean executable)
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.setExecutable(executable) : false;
    }
    
    public boolean setExecutable(final boolean executable, final boolean ownerOnly)
    {
        // Changes nothing through impl and ignores ownerOnly; the result depends only on
        // existence. For an existing file, executable=false gives true and executable=true gives
        // false, and a missing file gives false.
        final boolean status = (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? (impl.exists() ? (!executable) : false) : false;
        return status;
    }
    
    public boolean setLastModified(final long lastModified)
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.setLastModified(lastModified) : false;
    }
    
    public boolean setReadOnly()
    {
        if (null != impl && !DelegatingAppContext.getInstance().isAvailable()) {
            Objects.requireNonNull(impl); // making files read-only is not supported
        }
        return false;
    }
    
    public boolean setReadable(final boolean readable)
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.setReadable(readable) : false;
    }
    
    public boolean setReadable(final boolean readable, final boolean ownerOnly)
    {
        // Changes nothing through impl and ignores ownerOnly; for an existing file it just echoes
        // readable. So setReadable(true, x) gives true, setReadable(false, x) gives false, and a
        // missing file gives false. setWritable(boolean, boolean) follows the same rule.
        final boolean status = (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? (impl.exists() ? readable : false) : false;
        return status;
    }
    
    public boolean setWritable(final boolean writable)
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.setWritable(writable) : false;
    }
    
    public boolean setWritable(final boolean writable, final boolean ownerOnly)
    {
        final boolean status = (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? (impl.exists() ? writable : false) : false;
        return status;
    }
    
    public String toString()
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.toString() : null;
    }
    
    public URI toURI()
    {
        return (null != impl && !DelegatingAppContext.getInstance().isAvailable()) ? impl.toURI() : null;
    }
}
