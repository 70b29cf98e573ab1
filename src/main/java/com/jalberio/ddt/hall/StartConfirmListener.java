/*
 * Confirmation callback for starting a room from a HallMenu. On confirm it detaches the download
 * listener, requests the room with the menu's mode and type, and sends a message box packet
 * describing a fresh pending BattleInfo. On cancel it removes the hall background.
 */
package com.jalberio.ddt.hall;

import com.jalberio.ddt.download.ResourceManager;
import com.privirex.engine.GameActivity;
import com.privirex.engine.callback.BoolListener;
import com.privirex.engine.net.PacketProtocol;

final class StartConfirmListener implements BoolListener {
    private HallMenu parent;

    StartConfirmListener(HallMenu menu) {
        parent = menu;
    }

    @Override
    public final void onFlag(boolean confirmed) {
        if (confirmed) {
            ResourceManager.getInstance().setListener(null);
            RoomHallPage.requestRoom(parent.roomMode, parent.roomType);
            // Replaced before its fields are set. The packet below therefore carries the menu's
            // type as id, mode as level, player level as score and the static selectedLevel as
            // rank.
            HallMenu.pendingRoom = new BattleInfo();
            HallMenu.pendingRoom.id = parent.roomType;
            HallMenu.pendingRoom.level = parent.roomMode;
            HallMenu.pendingRoom.score = parent.playerLevel;
            HallMenu.pendingRoom.rank = GameData.selectedLevel;
            HallMenu.pendingRoom.name = parent.emptyText;
            PacketProtocol.sendMessageBox(HallMenu.pendingRoom, parent.requestArg);
        } else {
            GameActivity.getInstance().removeChild(RoomHallPage.hallBackground);
        }
    }
}
