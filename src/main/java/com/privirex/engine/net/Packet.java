package com.privirex.engine.net;

/**
 * Received network packet.
 */
public final class Packet {
    /**
     * Type of the message. PacketHandler.onPacket also receives a type as a separate argument.
     */
    public int msgType;
    /** Length */
    public int length;
    /** Data */
    public byte[] data;
}
