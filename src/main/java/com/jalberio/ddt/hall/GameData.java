/*
 * Holds hall selection state. Most fields are static and shared across the hall. Each instance
 * carries a selected index and three RoomEntry slots, which RoomSlotView reads to draw one row of
 * rooms and to enter one of them.
 */
package com.jalberio.ddt.hall;

import java.util.ArrayList;

public final class GameData {
    private int selectedIndex;
    public static int selectedBase;
    public static int selectedDiamond;
    public static int selectedTeam;
    public static int maxPlayers = 9;
    public static int selectedLevel;
    public static ArrayList rankList = new ArrayList();
    public static ArrayList itemList = new ArrayList();
    public static ArrayList messageList = new ArrayList();
    public static boolean busy;
    RoomEntry[] players = new RoomEntry[3];

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
