package com.jalberio.ddt.hall;

import android.graphics.Point;

import com.jalberio.ddt.model.BattleSprite;

/**
 * Battle description read from the start-game reply (RoomHallPage.onEnterRoomResponse) and handed
 * to SceneNavigator.startBattle. Fields are set directly, in the reply's order.
 */
public final class GameStatePacket {
    public byte gameType;
    public byte roomType;
    public byte difficulty;
    public byte teamMode;
    public int mapId;
    public int seed;
    public byte playerCount;
    public int firstPlayerId;
    public BattleSprite[] players;
    public byte objectCount;
    public ViewState[] objects;
    public String title;
    /** Read by the battle but not carried by the start reply: null and 0 until a later reply sets them. */
    public Point[] map;
    public int windDir;
    public int windPower;
    public int roundNo;
    public int maxRounds;
}
