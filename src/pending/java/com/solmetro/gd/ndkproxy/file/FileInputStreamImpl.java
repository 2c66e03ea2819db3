/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.ndkproxy.file;

public class FileInputStreamImpl {
    public FileInputStreamImpl(java.lang.String p0) {
    }
    public FileInputStreamImpl(java.lang.String p0, int p1) {
    }
    public java.lang.Object available() {
        return null;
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
    public java.lang.Object skip(long p0) {
        return null;
    }
}
