/*
 * Container runtime stand-in: the vendor's native-backed file layer cannot be had. This one reads
 * Android's own file, with no encryption, at the device path FileImpl gives the container path.
 */
package com.solmetro.gd.ndkproxy.file;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class FileInputStreamImpl extends FileInputStream {

    public FileInputStreamImpl(String path) throws FileNotFoundException {
        super(FileImpl.resolve(path));
    }

    /** The store kind picks a native store; every store here is the app's own files. */
    public FileInputStreamImpl(String path, int store) throws FileNotFoundException {
        this(path);
    }
}
