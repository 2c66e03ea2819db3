/*
 * Container runtime stand-in: the vendor's native-backed file layer cannot be had. This one hands on
 * to Android's own files with no encryption. A relative container path lives under the app's files
 * directory, an absolute one is used as it is. Files handed back are made by the caller's factory.
 */
package com.solmetro.gd.ndkproxy.file;

import com.solmetro.gd.container.FileFactory;
import com.solmetro.gd.utils.DelegatingAppContext;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class FileImpl<T extends File> {

    /** The container path as the caller gave it. */
    private final File path;
    /** Where the file lives on the device. */
    private final File target;
    private final FileFactory<T> factory;

    public FileImpl(String path, FileFactory<T> factory) {
        this.path = new File(path);
        this.target = resolve(path);
        this.factory = factory;
    }

    /** The store kind picks a native store; every store here is the app's own files. */
    public FileImpl(String path, int store, FileFactory<T> factory) {
        this(path, factory);
    }

    /** The device file behind a container path. */
    static File resolve(String path) {
        File file = new File(path);
        if (file.isAbsolute()) {
            return file;
        }
        return new File(DelegatingAppContext.getInstance().getApplicationContext().getFilesDir(), path);
    }

    /** A null directory leaves the place to Android, the app's cache directory. */
    public static <T extends File> File createTempFile(String prefix, String suffix, File directory,
            FileFactory<T> factory) throws IOException {
        File dir = directory == null ? null : resolve(directory.getPath());
        return factory.createFile(File.createTempFile(prefix, suffix, dir).getPath());
    }

    public static <T extends File> File[] listRoots(FileFactory<T> factory) {
        return wrap(File.listRoots(), factory);
    }

    private static <T extends File> File[] wrap(File[] files, FileFactory<T> factory) {
        if (files == null) {
            return null;
        }
        File[] wrapped = factory.createArray(files.length);
        for (int i = 0; i < files.length; i++) {
            wrapped[i] = factory.createFile(files[i].getPath());
        }
        return wrapped;
    }

    private File[] children(String[] names) {
        if (names == null) {
            return null;
        }
        File[] files = factory.createArray(names.length);
        for (int i = 0; i < names.length; i++) {
            files[i] = factory.createNestedFile(path.getPath(), names[i]);
        }
        return files;
    }

    public boolean exists() {
        return target.exists();
    }

    public boolean createNewFile() throws IOException {
        return target.createNewFile();
    }

    public boolean delete() {
        return target.delete();
    }

    public int compareTo(File file) {
        return getPath().compareTo(file.getPath());
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof File && compareTo((File) object) == 0;
    }

    @Override
    public int hashCode() {
        return getPath().hashCode();
    }

    public File getAbsoluteFile() {
        return factory.createFile(getAbsolutePath());
    }

    public String getAbsolutePath() {
        return target.getAbsolutePath();
    }

    public File getCanonicalFile() throws IOException {
        return factory.createFile(getCanonicalPath());
    }

    public String getCanonicalPath() throws IOException {
        return target.getCanonicalPath();
    }

    public long getFreeSpace() {
        return target.getFreeSpace();
    }

    public String getName() {
        return path.getName();
    }

    public String getParent() {
        return path.getParent();
    }

    public File getParentFile() {
        String parent = getParent();
        return parent == null ? null : factory.createFile(parent);
    }

    public String getPath() {
        return path.getPath();
    }

    public boolean isAbsolute() {
        return path.isAbsolute();
    }

    public boolean isDirectory() {
        return target.isDirectory();
    }

    public boolean isFile() {
        return target.isFile();
    }

    public long lastModified() {
        return target.lastModified();
    }

    public long length() {
        return target.length();
    }

    public String[] list() {
        return target.list();
    }

    /** The filter sees dir, the caller's own file, as the directory. */
    public String[] list(final FilenameFilter filter, final File dir) {
        return target.list(new FilenameFilter() {
            @Override
            public boolean accept(File ignored, String name) {
                return filter == null || filter.accept(dir, name);
            }
        });
    }

    public File[] listFiles() {
        return children(list());
    }

    public File[] listFiles(FileFilter filter) {
        File[] all = listFiles();
        if (all == null || filter == null) {
            return all;
        }
        List<File> kept = new ArrayList<>();
        for (File file : all) {
            if (filter.accept(file)) {
                kept.add(file);
            }
        }
        return kept.toArray(factory.createArray(kept.size()));
    }

    public File[] listFiles(FilenameFilter filter, File dir) {
        return children(list(filter, dir));
    }

    public boolean mkdir() {
        return target.mkdir();
    }

    public boolean mkdirs() {
        return target.mkdirs();
    }

    public boolean renameTo(File file) {
        return target.renameTo(resolve(file.getPath()));
    }

    public boolean setExecutable(boolean executable) {
        return target.setExecutable(executable);
    }

    public boolean setLastModified(long lastModified) {
        return target.setLastModified(lastModified);
    }

    public boolean setReadable(boolean readable) {
        return target.setReadable(readable);
    }

    public boolean setWritable(boolean writable) {
        return target.setWritable(writable);
    }

    @Override
    public String toString() {
        return getPath();
    }

    public URI toURI() {
        return target.toURI();
    }
}
