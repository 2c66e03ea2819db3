/*
 * Presents a java.io.File whose operations go to a FileImpl built from the same path. That
 * FileImpl is given a ContainerFileFactory, whose methods return ContainerFile objects. Nearly
 * every override first checks two things: whether impl was set, and whether DelegatingAppContext
 * currently reports isAvailable() as true. If impl is null or that call returns true, the method
 * skips impl and either returns a fixed fallback (false, 0, null, an empty string or an empty
 * array) or throws IOException. Otherwise most results come straight from impl, although a few
 * methods answer with fixed values or other sources.
 */
package com.solmetro.gd.container;

import android.os.Environment;
import android.os.StatFs;

import com.solmetro.gd.ndkproxy.file.FileImpl;
import com.solmetro.gd.utils.DelegatingAppContext;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URI;

public final class ContainerFile extends File {
    /**
     * Zero-length arrays have no elements to alter, so one shared instance of each serves every
     * refused list call.
     */
    private static final String[] EMPTY_NAMES = new String[0];
    private static final File[] EMPTY_FILES = new File[0];
    /**
     * Stays null when the constructor ran while isAvailable() was true, and no method assigns it
     * later, so such an instance only ever returns fallbacks.
     */
    private FileImpl<ContainerFile> impl = null;

    /**
     * The super call still records pathname in java.io.File's own state, but getPath and the other
     * overrides read impl, never that state.
     */
    public ContainerFile(String pathname) {
        super(pathname);
        if (DelegatingAppContext.getInstance().isAvailable()) {
            return;
        }

        // The number 4 is passed through to FileImpl unchanged.
        impl = new FileImpl<>(pathname, 4, new ContainerFileFactory());
    }

    @Override
    public boolean canExecute() {
        // This guard is repeated in the methods below. It runs on every call, so an instance built
        // while isAvailable() was false still starts refusing once isAvailable() turns true.
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return false;
        }

        // container files are never executable
        return false;
    }

    @Override
    public boolean canRead() {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return false;
        }

        // Reports existence only; no permission is consulted, so any existing file counts as
        // readable.
        return impl.exists();
    }

    @Override
    public boolean canWrite() {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return false;
        }

        // Like canRead, any existing file counts as writable.
        return impl.exists();
    }

    @Override
    public boolean createNewFile() throws IOException {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            // A refused call throws IOException here instead of returning false.
            throw new IOException("container has been wiped");
        }

        return impl.createNewFile();
    }

    @Override
    public boolean delete() {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return false;
        }

        return impl.delete();
    }

    /**
     * Has no guard and does not call super, so java.io.File's own deletion-on-exit registration
     * never happens.
     */
    @Override
    public void deleteOnExit() {
        // deletion on exit is not supported for container files
    }

    @Override
    public boolean equals(Object other) {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return false;
        }

        // A plain java.io.File for the same path still gives false. The argument itself, not its
        // impl, is handed to impl.equals.
        if (!(other instanceof ContainerFile)) {
            return false;
        }

        return impl.equals(other);
    }

    @Override
    public boolean exists() {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return false;
        }

        return impl.exists();
    }

    @Override
    public File getAbsoluteFile() {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            // Returns null when refused, so callers must handle null here.
            return null;
        }

        return impl.getAbsoluteFile();
    }

    @Override
    public String getAbsolutePath() {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            // Also null when refused, unlike java.io.File's own getAbsolutePath.
            return null;
        }

        return impl.getAbsolutePath();
    }

    @Override
    public File getCanonicalFile() throws IOException {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            throw new IOException("container has been wiped");
        }

        return impl.getCanonicalFile();
    }

    @Override
    public String getCanonicalPath() throws IOException {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            throw new IOException("container has been wiped");
        }

        return impl.getCanonicalPath();
    }

    @Override
    public long getFreeSpace() {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return 0;
        }

        return impl.getFreeSpace();
    }

    @Override
    public String getName() {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return "";
        }

        return impl.getName();
    }

    @Override
    public String getParent() {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            // Gives an empty string rather than null when refused, so a null check will not detect
            // this case.
            return "";
        }

        return impl.getParent();
    }

    @Override
    public File getParentFile() {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return null;
        }

        return impl.getParentFile();
    }

    @Override
    public String getPath() {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return "";
        }

        return impl.getPath();
    }

    @Override
    public long getTotalSpace() {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return 0;
        }

        // Ignores impl and this file's path. The result is the total byte size of the partition
        // behind Environment.getDataDirectory(), read through StatFs.
        File dir = Environment.getDataDirectory();
        StatFs statFs = new StatFs(dir.getPath());
        return statFs.getTotalBytes();
    }

    @Override
    public long getUsableSpace() {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return 0;
        }

        // Returns the same value as getFreeSpace, since both ask impl.getFreeSpace().
        return impl.getFreeSpace();
    }

    @Override
    public int hashCode() {
        // Every refused instance hashes to 0.
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return 0;
        }

        return impl.hashCode();
    }

    @Override
    public boolean isAbsolute() {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return false;
        }

        return impl.isAbsolute();
    }

    @Override
    public boolean isDirectory() {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return false;
        }

        return impl.isDirectory();
    }

    @Override
    public boolean isFile() {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return false;
        }

        return impl.isFile();
    }

    @Override
    public boolean isHidden() {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return false;
        }

        // container files are never hidden
        return false;
    }

    @Override
    public long lastModified() {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return 0;
        }

        return impl.lastModified();
    }

    @Override
    public long length() {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return 0;
        }

        return impl.length();
    }

    @Override
    public String[] list() {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return EMPTY_NAMES;
        }

        return impl.list();
    }

    @Override
    public File[] listFiles() {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return EMPTY_FILES;
        }

        return impl.listFiles();
    }

    @Override
    public boolean mkdir() {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return false;
        }

        return impl.mkdir();
    }

    @Override
    public boolean mkdirs() {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return false;
        }

        return impl.mkdirs();
    }

    @Override
    public boolean renameTo(File newPath) {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return false;
        }

        return impl.renameTo(newPath);
    }

    @Override
    public boolean setExecutable(boolean executable) {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return false;
        }

        return impl.setExecutable(executable);
    }

    @Override
    public boolean setLastModified(long time) {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return false;
        }

        return impl.setLastModified(time);
    }

    @Override
    public boolean setReadOnly() {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return false;
        }

        // read-only mode is not supported for container files
        return false;
    }

    @Override
    public boolean setReadable(boolean readable) {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return false;
        }

        return impl.setReadable(readable);
    }

    @Override
    public boolean setWritable(boolean writable) {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return false;
        }

        return impl.setWritable(writable);
    }

    @Override
    public String toString() {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return null;
        }

        return impl.toString();
    }

    @Override
    public URI toURI() {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return null;
        }

        return impl.toURI();
    }

    @Override
    public int compareTo(File another) {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            // A refused instance compares as equal to any other file, so a sort leaves it wherever
            // it happens to fall among equal elements.
            return 0;
        }

        return impl.compareTo(another);
    }

    @Override
    public boolean setExecutable(boolean executable, boolean ownerOnly) {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return false;
        }

        // ownerOnly is ignored, and impl is never asked to change anything. For an existing file,
        // executable false gives true and executable true gives false; for a missing file both
        // give false.
        if (!impl.exists()) {
            return false;
        }

        if (executable) {
            return false;
        }

        return true;
    }

    @Override
    public boolean setReadable(boolean readable, boolean ownerOnly) {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return false;
        }

        // Unlike setReadable(boolean), which forwards to impl, this only reports: true when the
        // file exists and readable is true, false otherwise.
        if (!impl.exists()) {
            return false;
        }

        if (!readable) {
            return false;
        }

        return true;
    }

    @Override
    public boolean setWritable(boolean writable, boolean ownerOnly) {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return false;
        }

        // Same pattern as above: true only for an existing file with writable true. Nothing is
        // changed.
        if (!impl.exists()) {
            return false;
        }

        if (!writable) {
            return false;
        }

        return true;
    }

    @Override
    public String[] list(FilenameFilter filter) {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return EMPTY_NAMES;
        }

        // Passes this along with the filter; listFiles(FileFilter) below passes no such argument.
        return impl.list(filter, this);
    }

    @Override
    public File[] listFiles(FileFilter filter) {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return EMPTY_FILES;
        }

        return impl.listFiles(filter);
    }

    @Override
    public File[] listFiles(FilenameFilter filter) {
        if (impl == null || DelegatingAppContext.getInstance().isAvailable()) {
            return EMPTY_FILES;
        }

        // Like list(FilenameFilter), this hands this to impl along with the filter.
        return impl.listFiles(filter, this);
    }
}
