/*
 * Container runtime stand-in: the vendor's native-backed file layer cannot be had. This one writes
 * Android's own file, with no encryption, at the device path FileImpl gives the container path.
 */
package com.solmetro.gd.ndkproxy.file;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public final class FileOutputStreamImpl extends FileOutputStream {

    public FileOutputStreamImpl(String path, boolean append) throws FileNotFoundException {
        super(FileImpl.resolve(path), append);
    }

    /** The store kind picks a native store; every store here is the app's own files. */
    public FileOutputStreamImpl(String path, boolean append, int store) throws FileNotFoundException {
        this(path, append);
    }
}
