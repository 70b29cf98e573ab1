package com.jalberio.ddt.hall;

/**
 * One room of a room list reply, or one entry of the room being entered: entry 0 is the room
 * itself and the entries after it are its seats. Fields are set directly by the readers.
 */
public final class RoomEntry {
    /** 房间号 */
    public int roomId;
    /** bigmapid */
    public int mapId;
    public int hostId;
    public int extraId;
    /** Trailing ints of a list entry: the room colour (0xFF0000 for a VIP room) and the seat limit. */
    public int posX;
    public int posY;
    /** 房间类型 */
    public byte type;
    /** 房间模式 */
    public byte mode;
    /** 房间位置数 */
    public byte seatCount;
    public byte seatType;
    /** 0 while the seat is open. */
    public byte seatState;
    /** 人数 */
    public byte count;
    /** 副本等级 */
    public byte level;
    /** 房间状态 */
    public byte status;
    /** Set when the room has a password. */
    public boolean locked;
    /** 名称 */
    public String name;
}
