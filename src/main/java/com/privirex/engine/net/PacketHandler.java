package com.privirex.engine.net;

/**
 * Listener for handling received network messages.
 */
public interface PacketHandler {
    /**
     * Handles the message
     *
     * @param msgType Message type
     * @param msg    Received message
     */
    void onPacket(int msgType, Packet msg);
}
