/*
 * Writes an int, a byte, 1100 bytes and another int to one ByteStream, then checks its length and
 * little-endian layout. It then hands those bytes to the static reader and reads the same values
 * back in the same order.
 */
package com.privirex.engine.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The wire's byte order: what a ByteStream writes, the static readers read back. */
public class ByteStreamTest {
    @Test
    public void writesLittleEndianAndReadsItBackPastItsFirstCapacity() {
        ByteStream out = new ByteStream();
        out.writeInt(0x12345678);
        out.writeByte((byte) -3);
        out.writeBytes(new byte[1100], 1100);
        out.writeInt(-2);
        assertEquals(4 + 1 + 1100 + 4, out.getLength());
        assertArrayEquals(new byte[] {0x78, 0x56, 0x34, 0x12}, java.util.Arrays.copyOf(out.getData(), 4));

        // Only the first getLength bytes of getData go to the reader, so it reads exactly what was
        // written.
        ByteStream.setReadBuffer(java.util.Arrays.copyOf(out.getData(), out.getLength()));
        assertEquals(0x12345678, ByteStream.readInt());
        assertEquals(-3, ByteStream.readByte());
        assertEquals(1100, ByteStream.readBytes(1100).length);
        assertEquals(-2, ByteStream.readInt());
    }
}
