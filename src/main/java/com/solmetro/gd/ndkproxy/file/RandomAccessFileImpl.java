/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.file;

public class RandomAccessFileImpl {
    public RandomAccessFileImpl(java.lang.String p0) {
    }
    public void close() {
    }
    public long getFilePointer() {
        return 0L;
    }
    public long length() {
        return 0L;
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
    public boolean readBoolean() {
        return false;
    }
    public byte readByte() {
        return (byte) 0;
    }
    public void readFully(byte[] p0) {
    }
    public void readFully(byte[] p0, int p1, int p2) {
    }
    public int readInt() {
        return 0;
    }
    public java.lang.String readLine() {
        return null;
    }
    public long readLong() {
        return 0L;
    }
    public short readShort() {
        return (short) 0;
    }
    public java.lang.String readUTF() {
        return null;
    }
    public int readUnsignedByte() {
        return 0;
    }
    public int readUnsignedShort() {
        return 0;
    }
    public void seek(long p0) {
    }
    public void setLength(long p0) {
    }
    public int skipBytes(int p0) {
        return 0;
    }
    public void write(byte[] p0) {
    }
    public void write(byte[] p0, int p1, int p2) {
    }
    public void write(int p0) {
    }
    public void writeBytes(java.lang.String p0) {
    }
    public void writeChar(int p0) {
    }
    public void writeChars(java.lang.String p0) {
    }
    public void writeInt(int p0) {
    }
    public void writeLong(long p0) {
    }
    public void writeShort(int p0) {
    }
    public void writeUTF(java.lang.String p0) {
    }
}
