package com.privirex.engine.net;

import com.privirex.engine.log.ByteUtils;

/**
 * Byte stream read/write utility
 */
public final class ByteStream {

    /**
     * Buffer used by the static read methods
     */
    public static byte[] buffer;

    /**
     * Position of the next static read in the buffer
     */
    public static int readPos;

    /**
     * Fixes the byte buffer for reading
     *
     * @param buf Byte array
     */
    public static void setReadBuffer(byte[] buf) {
        // All static reads share this one buffer and position. Setting a new buffer restarts
        // reading at 0 for every caller.
        buffer = buf;
        readPos = 0;
    }

    /**
     * Reads a sub-array of the received buffer
     *
     * @param size Number of the bytes to read
     * @return The read byte array
     */
    public static byte[] readBytes(int size) {
        // A negative size reads everything left, e.g. length 10 at position 4 gives 6 bytes.
        // Reading past the end throws from arraycopy and leaves readPos unchanged.
        int len = size < 0 ? buffer.length - readPos : size;
        byte[] bufBytes = new byte[len];
        System.arraycopy(buffer, readPos, bufBytes, 0, len);
        readPos += len;

        return bufBytes;
    }

    /**
     * Reads an int from the received buffer
     *
     * @return The read int
     */
    public static int readInt() {
        // Byte order is that of readIntLE, matching intToLEBytes in writeInt.
        int ret = ByteUtils.readIntLE(buffer, readPos);
        readPos += 4;
        return ret;
    }

    /**
     * Reads a byte from the received buffer
     *
     * @return Read byte
     */
    public static byte readByte() {
        byte b = buffer[readPos];
        readPos += 1;
        return b;
    }

    /**
     * Internal raw bytes buffer.
     */
    byte[] data;

    /**
     * Number of bytes which have been actually written, aka the position of the
     * next write.
     */
    int writePos;

    /**
     * Capacity of the internal byte buffer
     */
    private int capacity;

    /**
     * Constructor
     */
    public ByteStream() {
        this.capacity = 1024;
        this.data = new byte[capacity];
    }

    /**
     * Ensures that the buffer has enough space for a new write operation, and
     * expands the buffer if needed
     *
     * @param n Number of the bytes to write
     */
    private void ensureCapacity(int n) {
        // Grows by n or by 64 bytes, whichever is larger, e.g. capacity 1024, writePos 1020 and n
        // 8 give 1088. The whole old array is copied, so written bytes keep their positions.
        if (writePos + n > capacity) {
            int c = capacity + Math.max(n, 64);
            byte[] oldData = data;
            byte[] newData = new byte[c];
            System.arraycopy(oldData, 0, newData, 0, capacity);
            data = newData;
            capacity = c;
        }
    }

    /**
     * Writes a byte into this stream
     *
     * @param b  Byte to write
     * @return Number of the bytes actually written
     */
    public final int writeByte(byte b) {
        ensureCapacity(1);
        data[writePos] = b;
        writePos++;
        return 1;
    }

    /**
     * Writes an integer into this stream
     *
     * @param n Integer to write
     * @return Number of the bytes actually written
     */
    public final int writeInt(int n) {
        ensureCapacity(4);
        byte[] bufBytes = ByteUtils.intToLEBytes(n);
        System.arraycopy(bufBytes, 0, data, writePos, 4);
        writePos += 4;
        return 4;
    }

    /**
     * Writes a byte array into this stream
     *
     * @param bArr   Byte array to write
     * @param numBytes Number of bytes to write
     * @return Number of the bytes actually written
     */
    public final int writeBytes(byte[] bArr, int numBytes) {
        // A null array or a zero count writes nothing and returns 0.
        if (bArr == null || numBytes == 0) {
            numBytes = 0;
        } else {
            ensureCapacity(numBytes);
            System.arraycopy(bArr, 0, data, writePos, numBytes);
            writePos += numBytes;
        }
        return numBytes;
    }

    /**
     * Gets the internal byte buffer
     *
     * @return Byte buffer
     */
    public final byte[] getData() {

        // Returns the internal array itself, which is usually longer than the written data; only
        // the first getLength() bytes are valid. A later growth replaces the array, so an earlier
        // reference stops seeing new writes.
        return data;
    }

    /**
     * Gets the number of the written bytes
     *
     * @return The number of bytes have been written
     */
    public final int getLength() {
        return writePos;
    }
}
