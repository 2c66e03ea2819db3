package com.solmetro.gd.codec;

/**
 * Base for block codecs that encode and decode through an internal buffer.
 */
public abstract class BaseCodec {

    /**
     * Per-operation state for subclasses, cleared on reset.
     */
    public int pendingBits;

    /**
     * The number of bytes in an unencoded chunk of this Codec
     */
    private final int unitSize;

    /**
     * The {@link BaseCodec}'s stream buffer for encoding/decoding.
     */
    public byte[] buffer;

    /**
     * Position where reading should happen in the {@link #buffer}
     */
    private int readPos;

    /**
     * Position where writing should happen in the {@link #buffer}
     */
    public int writePos;

    /**
     * The number of encoded characters in a chunk of this Codec
     */
    private final int encodedUnitSize;

    /**
     * Per-operation state for subclasses, cleared on reset.
     */
    public int remainder;

    /**
     * Line length for encoding. Not used when decoding. A Line length less than or equal to zero means no line
     * length (no chunking of buffer)
     */
    public final int lineSize;

    /**
     * Stores the length of a single line separator
     */
    private final int lineSeparatorSize;

    /**
     * Flag indicating if end of the message stream has been reached
     */
    public boolean eof;

    /**
     * Initialize common properties of the codec.
     *
     * @param unitBits              number of unencoded bytes in a chunk of Codec
     * @param unitEncodedChars      number of encoded characters in a chunk of Codec
     * @param lineLength            line length of output data
     * @param lineSeparatorLength   line separator length
     */
    public BaseCodec(int unitBits, int unitEncodedChars, int lineLength, int lineSeparatorLength) {
        // lineSize stays 0 unless both the line length and the separator length are positive.
        // Otherwise it is rounded down to whole encoded units: 76 with 4-char units stays 76, and
        // 75 becomes 72.
        this.unitSize = unitBits;
        this.encodedUnitSize = unitEncodedChars;
        if (lineLength > 0 && lineSeparatorLength > 0) {
            // Round the line length down to a whole number of encoded units
            this.lineSize = lineLength / unitEncodedChars * unitEncodedChars;
        } else {
            this.lineSize = 0;
        }
        this.lineSeparatorSize = lineSeparatorLength;
    }

    /**
     * Calculate the expected size of the encoded data, taking into account padding and line separators
     *
     * @param in    byte array of the data to encode
     *
     * @return expected size of the encoded data
     */
    public long encodedLength(byte[] in) {
        // Number of encoded units, rounded up, times the encoded unit size
        long encodedLength = (long) encodedUnitSize * ((in.length + unitSize - 1) / unitSize);
        // Example: 10 input bytes with 3-byte units and 4-char units give 4 * 4 = 16. With
        // lineSize 76 and a 2-byte separator, one separator is added, 18 in all.
        if (lineSize > 0) {
            // Adjust worst-case size of encoded length by number of characters for the line separators
            encodedLength += (encodedLength + lineSize - 1) / lineSize * lineSeparatorSize;
        }
        return encodedLength;
    }

    /**
     * Reads byte array from the buffer into the response byte array.
     * <p/>
     * Only existing elements present in the {@link #buffer} will be read,
     * if there are none available then no elements will be copied to out
     * The elements will be deleted from the {@link #buffer} if they are copied to the out.
     *
     * @param out       buffer to take data from {@link #buffer}
     * @param outPos    initial index for out byte array
     * @param len       its length
     * @return number of bytes put in the out array. -1 if end of the stream is reached
     */
    public int read(byte[] out, int outPos, int len) {
        // Copies at most len bytes; out must have room for them from outPos. A null buffer means
        // nothing is pending.
        if (buffer != null) {
            // Returns amount of bytes reads
            final int count = Math.min(writePos - readPos, len);
            System.arraycopy(buffer, readPos, out, outPos, count);
            readPos += count;
            if (readPos >= writePos) {
                // Dropping the buffer makes the next ensureCapacity allocate a fresh one with
                // positions back at 0.
                buffer = null; // all buffered data has been read
            }
            return count;
        } else {
            // -1 only once a subclass has set eof; 0 means nothing is buffered yet.
            return eof ? -1 : 0;
        }
    }

    /**
     * Encodes byte[] content and return the encoded data
     *
     * @param pArray    byte[] to encode
     *
     * @return byte encoded array
     */
    public byte[] encode(final byte[] pArray) {
        // Must run first so buffer, positions and subclass state from an earlier call do not leak
        // into this one.
        reset();
        // Null and empty input come back as the same reference, not as a new array.
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        encodeBlock(pArray, 0, pArray.length); // Notify encoder of content length
        // The negative length ends the content so any pending partial unit is written. Without it,
        // trailing bytes would be lost.
        encodeBlock(pArray, 0, -1); // Indicate content finished
        final byte[] buf = new byte[writePos];
        read(buf, 0, buf.length); // Rewrite content to buf
        return buf;
    }

    /**
     * Encode an array of bytes into internal buffer
     *
     * @param in        byte array to encode
     * @param inPos     initial array position
     * @param length    array length, negative indicates content end
     */
    public abstract void encodeBlock(byte[] in, int inPos, int length);

    /**
     * Ensure that {@link #buffer} could store additional elements
     *
     * @param additional    number of additional elements possible to append to {@link #buffer}
     */
    public void ensureCapacity(int additional) {
        byte[] b;
        // Only when no buffer exists are 8192 bytes allocated and positions reset. An existing
        // buffer doubles once, keeping its contents and positions.
        if (buffer == null || buffer.length < writePos + additional) {
            if (buffer == null) {
                buffer = new byte[8192];
                writePos = readPos = 0;
            } else {
                b = new byte[buffer.length * 2];
                System.arraycopy(buffer, 0, b, 0, buffer.length);
                buffer = b;
            }
        }
    }

    /**
     * Resets internal variables to initialized state.
     * Doesn't reinitialize the buffer
     */
    private void reset() {
        // Only per-operation state is cleared; unit sizes and line settings are kept.
        buffer = null;
        remainder = writePos = readPos = 0;
        pendingBits = 0;
        eof = false;
    }

    /**
     * Decodes byte[] content and return the decoded data
     *
     * @param pArray    byte array to decode
     *
     * @return decoded array of byte
     */
    public byte[] decode(final byte[] pArray) {
        reset();
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        decodeBlock(pArray, 0, pArray.length);
        decodeBlock(pArray, 0, -1);
        // Sized from unread bytes only, so the result holds exactly what the two decodeBlock calls
        // produced.
        final byte[] buffer = new byte[writePos - readPos];
        read(buffer, 0, buffer.length);
        return buffer;
    }

    /**
     * Decode an array of bytes into internal buffer
     *
     * @param in        byte array to decode
     * @param readPos   initial array position
     * @param length    array length, negative indicates content end
     */
    public abstract void decodeBlock(byte[] in, int readPos, int length);

    /**
     * Returns whether or not the octet is in the current alphabet.
     *
     * @param value     The value to test
     *
     * @return true if the value is defined in the current alphabet, false otherwise.
     */
    public abstract boolean isAlphabetByte(byte value);

    /**
     * Tests whether a given byte array contains at least one alphabet or pad character.
     *
     * @param arrayOctet        Byte array to test
     *
     * @return has encoded data true. doesn't have encoded data false
     */
    public boolean containsEncodedData(final byte[] arrayOctet) {
        // check for null and parse
        if (arrayOctet == null) {
            // A null array has no encoded data; an empty one also yields false from the loop.
            return false;
        }
        for (final byte element : arrayOctet) {
            // 61 is the pad character '='
            if (61 == element || isAlphabetByte(element)) {
                return true;
            }
        }
        return false;
    }

}
