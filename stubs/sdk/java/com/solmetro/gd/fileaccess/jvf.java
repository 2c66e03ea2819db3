/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.fileaccess;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** The analytics files: plain files, names taken under the storage folder. */
public class jvf implements FileFactory {
    public InputStream openInputStream(String fileName) throws FileNotFoundException {
        return new FileInputStream(fileName);
    }
    public OutputStream openOutputStream(String fileName) throws FileNotFoundException {
        return new FileOutputStream(fileName);
    }
    public OutputStream openOutputStream(File file) throws FileNotFoundException {
        return new FileOutputStream(file);
    }
    public OutputStream openOutputStream(File file, boolean append) throws FileNotFoundException {
        return new FileOutputStream(file, append);
    }
    public File createFile(String path) {
        File folder = StorageUtils.getStorageDirectory();
        return folder == null ? new File(path) : new File(folder, path);
    }
    public File resolveFile(File parent, String child) {
        return new File(parent, child);
    }
    public InputStream openInputStream(File file) throws FileNotFoundException {
        return new FileInputStream(file);
    }
    public String getSeparator() {
        return File.separator;
    }
}
