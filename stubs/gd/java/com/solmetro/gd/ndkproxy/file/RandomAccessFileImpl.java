/*
 * Container runtime stand-in: the vendor's native-backed file layer cannot be had. This one opens
 * Android's own file, with no encryption, at the device path FileImpl gives the container path,
 * for reading and writing (callers pass no mode).
 */
package com.solmetro.gd.ndkproxy.file;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;

public final class RandomAccessFileImpl extends RandomAccessFile {

    public RandomAccessFileImpl(String path) throws FileNotFoundException {
        super(FileImpl.resolve(path), "rw");
    }

    /** The caller's close() declares no IOException, so a failure comes out unchecked. */
    @Override
    public void close() {
        try {
            super.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
