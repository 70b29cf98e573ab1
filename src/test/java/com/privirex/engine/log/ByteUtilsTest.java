/*
 * Checks that server strings encode to UTF-16 low byte first and decode back with flag 1, and that
 * GBK bytes decode with flag 0 or by offset and length.
 */
package com.privirex.engine.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Server strings: UTF-16 in the wire's little-endian order both ways, and GBK text. */
public class ByteUtilsTest {
    @Test
    public void stringsKeepTheWireByteOrder() throws Exception {
        byte[] wire = ByteUtils.stringToUnicodeBytes("A\u4f60");
        // Each UTF-16 code unit is written low byte first, and there is no byte-order mark.
        assertArrayEquals(new byte[] {0x41, 0x00, 0x60, 0x4f}, wire);
        assertEquals("A\u4f60", ByteUtils.decodeUnicodeBytes(wire, 1));
        byte[] gbk = "\u4f60\u597d".getBytes("GBK");
        assertEquals("\u4f60\u597d", ByteUtils.decodeUnicodeBytes(gbk, 0));
        assertEquals("\u597d", ByteUtils.decodeString(gbk, 2, 2));
    }
}
