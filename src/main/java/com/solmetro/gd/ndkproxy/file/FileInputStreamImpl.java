/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.file;

public class FileInputStreamImpl {
    public FileInputStreamImpl(java.lang.String p0) {
    }
    public FileInputStreamImpl(java.lang.String p0, int p1) {
    }
    public int available() {
        return 0;
    }
    public void close() {
    }
    public java.lang.Object read() {
        return null;
    }
    public java.lang.Object read(byte[] p0) {
        return null;
    }
    public java.lang.Object read(byte[] p0, int p1, int p2) {
        return null;
    }
    public void reset() {
    }
    public long skip(long p0) {
        return 0L;
    }
}
