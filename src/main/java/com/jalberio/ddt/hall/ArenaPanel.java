/*
 * Builds a scrolling room list for either arena or free mode and fills it from GameData.rankList
 * in rows of three. Each constructor stores its list in the static field chosen by the mode flag,
 * which is how the static distribute reaches it. distribute adds every row to both lists, so a
 * panel of each mode must exist before it runs. On attach the panel sets the static mode title and
 * GameData.selectedBase and sends the first request.
 */
package com.jalberio.ddt.hall;

import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.TextPanel;

import java.util.ArrayList;

public final class ArenaPanel extends Container {
    private static RoomEnterScreen leftList = null;
    private static RoomEnterScreen rightList = null;
    public static String modeTitle = ResourceLoader.getStringResource(R.string.HallJingJiStr);
    private static int slotCount = 0;
    private static int remainder = 0;
    private static GameData buffer = null;
    private TextPanel child = null;
    private boolean isArena = true;

    public ArenaPanel(int paramInt1, int paramInt2, int paramInt3, int paramInt4, boolean paramBoolean) {
        super(paramInt1, paramInt2, paramInt3, paramInt4);
        debugPaint.setColor(ScreenLayout.colorPanel);
        isArena = paramBoolean;
        if (isArena) {
            // The list starts at ScreenLayout.listOffset; its width is the panel width less 15 and
            // its height the panel height less the top offset and 5 more.
            leftList = new RoomEnterScreen(true, ScreenLayout.listOffset[0], ScreenLayout.listOffset[1], bounds.width() - 15, bounds.height() - ScreenLayout.listOffset[1] - 5);
            leftList.setScrollbarVisible(true);
            addChild(leftList, 1);
        } else {
            rightList = new RoomEnterScreen(true, ScreenLayout.listOffset[0], ScreenLayout.listOffset[1], bounds.width() - 15, bounds.height() - ScreenLayout.listOffset[1] - 5);
            rightList.setScrollbarVisible(true);
            addChild(rightList, 1);
        }
        return;
    }

    public static void distribute() {
        slotCount = 0;
        buffer = new GameData();
        ArrayList localArrayList = GameData.rankList;
        if (leftList != null)
            leftList.clearItems();
        if (rightList != null)
            rightList.clearItems();
        int i = localArrayList.size();
        // remainder shows whether a final partial row exists. With 7 entries, rows are added after
        // the 3rd and 6th; remainder 1 then adds the leftover buffer, holding only the 7th, as a
        // third row. With 6 entries the fresh empty buffer is not added.
        remainder = i % 3;
        // group the entries three per row
        for (int j = 0; j < i; j++) {
            RoomEntry localRoomEntry = (RoomEntry) localArrayList.get(j);
            // slotCount is the next free slot in the current row, 0 to 2.
            buffer.players[slotCount] = localRoomEntry;
            slotCount += 1;
            if (slotCount == 3) {
                slotCount = 0;
                leftList.addAction(buffer);
                rightList.addAction(buffer);
                buffer = null;
                // Each row gets its own GameData object, and that same object goes into both
                // lists.
                buffer = new GameData();
            }
        }
        if (remainder != 0) {
            leftList.addAction(buffer);
            rightList.addAction(buffer);
        }
        buffer = null;
    }

    @Override
    public final void onAttach() {
        super.onAttach();
        if (isArena) {
            modeTitle = ResourceLoader.getStringResource(R.string.HallJingJiStr);
            // The first argument is -1 for arena and -2 for free mode, kept in selectedBase for the
            // reply and the paging requests. The last one asks for one more than
            // GameData.maxPlayers.
            GameData.selectedBase = -1;
            PacketProtocol.sendFightResult(-1, 1, 0, GameData.maxPlayers + 1);
        } else {
            modeTitle = ResourceLoader.getStringResource(R.string.HallFreeStr);
            GameData.selectedBase = -2;
            PacketProtocol.sendFightResult(-2, 1, 0, GameData.maxPlayers + 1);
        }
    }

    @Override
    public final void draw() {
        super.draw();
    }
}
