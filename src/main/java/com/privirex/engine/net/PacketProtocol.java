package com.privirex.engine.net;

public final class PacketProtocol {
    public static int mode;
    public static int channelId;
    public static int batchId;
    public static int salesmanId;
    public static int tipArg1;
    public static int tipArg2;

    public static void handlePacket(DataBlock block) {
    }
}
