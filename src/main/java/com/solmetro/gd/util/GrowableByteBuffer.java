package com.solmetro.gd.util;

/**
 * Growable byte buffer
 */
public final class GrowableByteBuffer {

    private byte[] buffer;
    private int count;

    /**
     * Constructs new buffer with the specified capacity
     *
     * @param capacity the capacity of the buffer
     */
    public GrowableByteBuffer(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("Buffer capacity may not be negative"); //$NON-NLS-1$
        }
        // Capacity 0 is allowed; the first write then grows to exactly the needed size.
        this.buffer = new byte[capacity];
    }

    /**
     * Writes data to the internal buffer with the buffer growth if it is necessary
     */
    public void write(final byte[] b, final int off, final int len) {
        // A null array is ignored silently, not rejected.
        if (b == null) {
            return;
        }
        // The (off + len) < 0 check catches int overflow of the sum.
        if ((off < 0) || (off > b.length) || (len < 0) || ((off + len) < 0) || ((off + len) > b.length)) {
            throw new IndexOutOfBoundsException();
        }
        if (len == 0) {
            return;
        }
        int newCount = count + len;
        if (newCount > buffer.length) {
            // Doubles, or grows to exactly newCount if that is larger: with length 4 and count 3,
            // writing 6 gives 9 and writing 2 gives 8.
            byte newBuf[] = new byte[Math.max(buffer.length << 1, newCount)];
            System.arraycopy(buffer, 0, newBuf, 0, count);
            buffer = newBuf;
        }
        System.arraycopy(b, off, buffer, count, len);
        count = newCount;
    }

    /**
     * Creates a newly allocated byte array. Its size is the current
     * size of this buffer and the valid contents of the buffer
     * have been copied into it.
     *
     * @return the current contents of this buffer, as a byte array.
     */
    public byte[] toByteArray() {
        byte[] newbuf = new byte[count];
        if (count > 0) {
            System.arraycopy(buffer, 0, newbuf, 0, count);
        }
        return newbuf;
    }
}
