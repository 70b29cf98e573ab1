package com.privirex.engine.net;

/**
 * A block of binary data with known length.
 */
public final class DataBlock {
    /** Byte array */
    public byte[] data;
    /** Length */
    public int length;
}
