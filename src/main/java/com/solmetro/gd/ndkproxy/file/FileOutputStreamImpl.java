/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.file;

public class FileOutputStreamImpl {
    public FileOutputStreamImpl(java.lang.String p0, boolean p1) {
    }
    public FileOutputStreamImpl(java.lang.String p0, boolean p1, int p2) {
    }
    public void close() {
    }
    public void flush() {
    }
    public void write(byte[] p0) {
    }
    public void write(byte[] p0, int p1, int p2) {
    }
    public void write(int p0) {
    }
}
