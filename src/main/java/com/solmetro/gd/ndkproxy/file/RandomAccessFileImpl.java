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
    public java.lang.Object getFilePointer() {
        return null;
    }
    public java.lang.Object length() {
        return null;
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
    public java.lang.Object readBoolean() {
        return null;
    }
    public java.lang.Object readByte() {
        return null;
    }
    public void readFully(byte[] p0) {
    }
    public void readFully(byte[] p0, int p1, int p2) {
    }
    public java.lang.Object readInt() {
        return null;
    }
    public java.lang.Object readLine() {
        return null;
    }
    public java.lang.Object readLong() {
        return null;
    }
    public java.lang.Object readShort() {
        return null;
    }
    public java.lang.Object readUTF() {
        return null;
    }
    public java.lang.Object readUnsignedByte() {
        return null;
    }
    public java.lang.Object readUnsignedShort() {
        return null;
    }
    public void seek(long p0) {
    }
    public void setLength(long p0) {
    }
    public java.lang.Object skipBytes(int p0) {
        return null;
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
