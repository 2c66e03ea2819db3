package com.solmetro.gd.file;

import com.solmetro.gd.ndkproxy.file.RandomAccessFileImpl;

import java.io.Closeable;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Implements DataInput and DataOutput by forwarding to RandomAccessFileImpl. No isAvailable()
 * check is made anywhere in this class. Floating-point values go through their IEEE 754 bit
 * patterns as long or int.
 */
public class RandomAccessFile implements DataInput, DataOutput, Closeable
{    
    private RandomAccessFileImpl impl = null;
    
    public RandomAccessFile(final File file, final String mode) throws FileNotFoundException
    {
        // Only the path is taken from file. After a wipe File.getPath() returns "", and that empty
        // path is what reaches the impl.
        this(file.getPath(), mode);
    }
    
    public RandomAccessFile(final String path, final String mode) throws FileNotFoundException
    {
        // Only path reaches RandomAccessFileImpl; mode is not read here.
        impl = new RandomAccessFileImpl(path);
    }
    
    /**
     * Closes this RandomAccessFile.
     */
    @Override
    public void close()
    {
        // Asserts run only when assertions are enabled. The constructor always assigns impl, so
        // they hold for every instance that finished construction.
        assert null != impl;
        impl.close();
    }
    
    /**
     * Returns the offset of the current position in this {@code RandomAccessFile}.
     * 
     * @return this file's current position.
     * 
     * @throws IOException
     *             if an I/O error occurs.
     */
    public long getFilePointer() throws IOException
    {
        assert null != impl;
        return impl.getFilePointer();
    }
    
    /**
     * Returns the length of this {@code RandomAccessFile}.
     * 
     * @return this file's length.
     * 
     * @throws IOException
     *             if an I/O error occurs.
     */
    public long length() throws IOException
    {
        assert null != impl;
        return impl.length();
    }
    
    /**
     * Reads a single byte from the file. Blocks until input is available.
     * 
     * @return the next byte in the file or {@code -1} if EOF is reached.
     * 
     * @throws IOException
     *             if an I/O error occurs.
     */
    public int read() throws IOException
    {
        assert null != impl;
        return impl.read();
    }
    
    public int read(final byte[] buffer) throws IOException
    {
        assert null != impl;
        return impl.read(buffer);
    }
    
    public int read(final byte[] buffer, final int byteOffset, final int byteCount) throws IOException
    {
        assert null != impl;
        return impl.read(buffer, byteOffset, byteCount);
    }
    
    /**
     * Reads a {@code boolean} from the file. Blocks until a {@code byte} is available.
     * 
     * @return the next {@code boolean} or {@code EOFException} described above.
     * 
     * @throws EOFException
     *             if EOF is reached.
     * @throws IOException
     *             if an I/O error occurs.
     */
    public boolean readBoolean() throws IOException
    {
        assert null != impl;
        return impl.readBoolean();
    }
    
    /**
     * Reads a {@code byte} from the file. Blocks until a {@code byte} is available.
     * 
     * @return the next {@code byte} or {@code EOFException} described above.
     * 
     * @throws EOFException
     *             if EOF is reached.
     * @throws IOException
     *             if an I/O error occurs.
     */
    public byte readByte() throws IOException
    {
        assert null != impl;
        return impl.readByte();
    }
    
    /**
     * Reads a 16-bit {@code char} from the file. Blocks until the two bytes have been read.
     * 
     * @return the next {@code char} value as described above.
     * 
     * @throws EOFException
     *             if EOF is reached.
     * @throws IOException
     *             if an I/O error occurs.
     */
    public char readChar() throws IOException
    {
        assert null != impl;
        return (char) impl.readShort();
    }
    
    /**
     * Reads a 64-bit {@code double} from the file. Blocks until the eight bytes have been read.
     * 
     * @return the next {@code double} value as described above.
     * 
     * @throws EOFException
     *             if EOF is reached.
     * @throws IOException
     *             if an I/O error occurs.
     */
    public double readDouble() throws IOException
    {
        assert null != impl;
        // Reinterprets the eight bytes as double bits: 0x3FF0000000000000L reads as 1.0.
        return Double.longBitsToDouble(impl.readLong());
    }
    
    /**
     * Reads a 32-bit {@code float} from the file. Blocks until the four bytes have been read.
     * 
     * @return the next {@code float} value as described above.
     * 
     * @throws EOFException
     *             if EOF is reached.
     * @throws IOException
     *             if an I/O error occurs.
     */
    public float readFloat() throws IOException
    {
        assert null != impl;
        // Reinterprets the four bytes as float bits: 0x3F800000 reads as 1.0f.
        return Float.intBitsToFloat(impl.readInt());
    }
    
    /**
     * Reads data from the file into the buffer {@code buffer}. Blocks until {@code buffer.length} bytes have been
     * read.
     * 
     * @throws EOFException
     *             if EOF is reached.
     * @throws IOException
     *             if an I/O error occurs.
     */
    @Override
    public final void readFully(final byte[] buffer) throws IOException
    {
        assert null != impl;
        impl.readFully(buffer);
    }
    
    /**
     * Reads {@code count} bytes from the file into the buffer {@code buffer} at {@code offset}. Blocks until {@code
     * count} bytes have been read.
     * 
     * @throws EOFException
     *             if EOF is reached.
     * @throws IOException
     *             if an I/O error occurs.
     */
    @Override
    public final void readFully(final byte[] buffer, final int offset, final int count) throws IOException
    {
        assert null != impl;
        impl.readFully(buffer, offset, count);
    }
    
    /**
     * Reads a 32-bit {@code int} from the file. Blocks until all four bytes have been read.
     * 
     * @return the next {@code int} value as described above.
     * 
     * @throws EOFException
     *             if EOF is reached.
     * @throws IOException
     *             if an I/O error occurs.
     */
    public int readInt() throws IOException
    {
        assert null != impl;
        return impl.readInt();
    }
    
    /**
     * Reads the next text line from the file. Blocks until a line terminator sequence is found, the end of the file is
     * reached or an exception is thrown.
     * 
     * @return the contents of the line or {@code null} if no characters were read before the end of the file was
     *         reached.
     * 
     * @throws IOException
     *             if an I/O error occurs.
     */
    public String readLine() throws IOException
    {
        assert null != impl;
        return impl.readLine();
    }
    
    /**
     * Reads a 64-bit {@code long} from the file. Blocks until all eight bytes have been read.
     * 
     * @return the next {@code long} value as described above.
     * 
     * @throws EOFException
     *             if EOF is reached.
     * @throws IOException
     *             if an I/O error occurs.
     */
    public long readLong() throws IOException
    {
        assert null != impl;
        return impl.readLong();
    }
    
    /**
     * Reads a 16-bit {@code short} from the file. Blocks until both bytes have been read.
     * 
     * @return the next {@code short} as described above.
     * 
     * @throws EOFException
     *             if EOF is reached.
     * @throws IOException
     *             if an I/O error occurs.
     */
    public short readShort() throws IOException
    {
        assert null != impl;
        return impl.readShort();
    }
    
    /**
     * Reads a string from the file that has been encoded using a modified UTF-8 format.
     * 
     * @return the next string.
     * 
     * @throws java.io.UTFDataFormatException
     *             if the data is not a valid UTF-8 string.
     * @throws EOFException
     *             if {@code EOF} is reached.
     * @throws IOException
     *             if an I/O error occurs.
     */
    public String readUTF() throws IOException
    {
        assert null != impl;
        return impl.readUTF();
    }
    
    /**
     * Reads an unsigned {@code byte} from the file. Blocks until a {@code byte} is available.
     * 
     * @return the next unsigned {@code byte} or {@code EOFException} descibed above.
     * 
     * @throws EOFException
     *             if EOF is reached.
     * @throws IOException
     *             if an I/O error occurs.
     */
    public int readUnsignedByte() throws IOException
    {
        assert null != impl;
        return impl.readUnsignedByte();
    }
    
    /**
     * Reads an unsigned 16-bit {@code short} from the file. Blocks until both bytes have been read.
     * 
     * @return the next unsigned 16-bit {@code short} as described above.
     * 
     * @throws EOFException
     *             if EOF is reached.
     * @throws IOException
     *             if an I/O error occurs.
     */
    public int readUnsignedShort() throws IOException
    {
        assert null != impl;
        return impl.readUnsignedShort();
    }
    
    /**
     * Moves the file pointer to {@code position}.
     * 
     * @param position
     *            the new position.
     * 
     * @throws java.io.IOException
     *             if an I/O error occurs.
     */
    public void seek(final long position) throws IOException
    {
        assert null != impl;
        impl.seek(position);
    }
    
    /**
     * Sets the length of this {@code RandomAccessFile}.
     * 
     * @param newLength
     *            the new length.
     * 
     * @throws IOException
     *             if an I/O error occurs.
     */
    public void setLength(final long newLength) throws IOException
    {
        assert null != impl;
        impl.setLength(newLength);
    }
    
    /**
     * Skips {@code count} bytes.
     * 
     * @return the number of bytes actually skipped.
     * 
     * @throws EOFException
     *             if EOF is reached.
     * @throws IOException
     *             if an I/O error occurs.
     */
    public int skipBytes(final int count) throws IOException
    {
        assert null != impl;
        return impl.skipBytes(count);
    }
    
    /**
     * Writes the byte {@code oneByte} to the file. Blocks until the byte is written.
     * 
     * @throws IOException
     *             if an I/O error occurs.
     */
    @Override
    public void write(final int oneByte) throws IOException
    {
        assert null != impl;
        impl.write(oneByte);
    }
    
    /**
     * Writes {@code buffer.length} bytes from {@code buffer} to the file. Blocks until all bytes have been written.
     * 
     * @throws IOException
     *             if an I/O error occurs.
     */
    @Override
    public void write(final byte[] buffer) throws IOException
    {
        assert null != impl;
        impl.write(buffer);
    }
    
    /**
     * Writes {@code count} bytes from {@code buffer} starting at {@code offset} to the file. Blocks until all bytes
     * have been written.
     * 
     * @throws IOException
     *             if an I/O error occurs.
     */
    @Override
    public void write(final byte[] buffer, final int byteOffset, final int byteCount) throws IOException
    {
        assert null != impl;
        impl.write(buffer, byteOffset, byteCount);
    }
    
    /**
     * Writes a {@code boolean} to the file. Blocks until the byte is written.
     * 
     * @throws IOException
     *             if an I/O error occurs.
     */
    @Override
    public void writeBoolean(final boolean val) throws IOException
    {
        assert null != impl;
        // Writes a single byte, 1 for true and 0 for false, which readBoolean reads back.
        impl.write(val ? 1 : 0);
    }
    
    /**
     * Writes the byte {@code val} to the file. Blocks until the byte is written.
     * 
     * @throws IOException
     *             if an I/O error occurs.
     */
    @Override
    public void writeByte(final int val) throws IOException
    {
        assert null != impl;
        // Same call as write(int); val is passed on whole.
        impl.write(val);
    }
    
    /**
     * Writes the string {@code str} to the file as a sequence of bytes. Each character is written to the data output
     * stream as if by the {@code writeByte} method.
     * 
     * @throws IOException
     *             if an I/O error occurs.
     */
    @Override
    public void writeBytes(final String str) throws IOException
    {
        assert null != impl;
        impl.writeBytes(str);
    }
    
    /**
     * Writes the 16-bit character {@code val} to the file. Blocks until the two bytes have been written.
     * 
     * @throws IOException
     *             if an I/O error occurs.
     */
    @Override
    public void writeChar(final int val) throws IOException
    {
        assert null != impl;
        impl.writeChar(val);
    }
    
    /**
     * Writes the string {@code str} to the file. Each character is written to the data output stream as if by the
     * {@code writeChar} method. Blocks until the string has been written.
     * 
     * @throws IOException
     *             if an I/O error occurs.
     */
    @Override
    public void writeChars(final String str) throws IOException
    {
        assert null != impl;
        impl.writeChars(str);
    }
    
    /**
     * Writes the 64-bit double {@code val} to the file. Blocks until the eight bytes have been written.
     * 
     * @throws IOException
     *             if an I/O error occurs.
     */
    @Override
    public void writeDouble(final double val) throws IOException
    {
        assert null != impl;
        // doubleToLongBits maps every NaN to 0x7ff8000000000000L, so NaN payloads are lost. Every
        // other value round-trips through readDouble().
        impl.writeLong(Double.doubleToLongBits(val));
    }
    
    /**
     * Writes the 32-bit float {@code val} to the file. Blocks until the four bytes have been written.
     * 
     * @throws IOException
     *             if an I/O error occurs.
     */
    @Override
    public void writeFloat(final float val) throws IOException
    {
        assert null != impl;
        // floatToIntBits maps every NaN to 0x7fc00000, so NaN payloads are lost. Every other value
        // round-trips through readFloat().
        impl.writeInt(Float.floatToIntBits(val));
    }
    
    /**
     * Writes the 32-bit integer {@code val} to the file. Blocks until the four bytes have been written.
     * 
     * @throws IOException
     *             if an I/O error occurs.
     */
    @Override
    public void writeInt(final int val) throws IOException
    {
        assert null != impl;
        impl.writeInt(val);
    }
    
    /**
     * Writes the 64-bit long {@code val} to the file. Blocks until the eight bytes have been written.
     * 
     * @throws IOException
     *             if an I/O error occurs.
     */
    @Override
    public void writeLong(final long val) throws IOException
    {
        impl.writeLong(val);
    }
    
    /**
     * Writes the 16-bit short {@code val} to the file. Blocks until the two bytes have been written.
     * 
     * @throws IOException
     *             if an I/O error occurs.
     */
    @Override
    public void writeShort(final int val) throws IOException
    {
        impl.writeShort(val);
    }
    
    /**
     * Writes the string {@code str} to the file using a modified UTF-8 encoding.
     * 
     * @throws IOException
     *             if an I/O error occurs.
     */
    @Override
    public void writeUTF(final String str) throws IOException
    {
        impl.writeUTF(str);
    }
}
