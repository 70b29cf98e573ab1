/*
 * Turns a list position into ChooseCopyScene.selectedCopy, stores it in GameData.selectedBase and
 * requests the room list. Position 0 means id 0. Any other position n takes the id of
 * HallMenu.quickRooms entry n-1, so n must not exceed that list's size; for example, index 2 reads
 * quickRooms.get(1).id.
 */
package com.jalberio.ddt.hall;

import com.privirex.engine.callback.IntCallback;
import com.privirex.engine.net.PacketProtocol;

final class ServerChoiceListener implements IntCallback
{
    private ChooseCopyScene owner;
    
    ServerChoiceListener(final ChooseCopyScene owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onInt(final int index) {
        ChooseCopyScene.selectedCopy = index;
        if (index == 0) {
            ChooseCopyScene.selectedCopy = 0;
        }
        else {
            // entry 0 is "all", the rest map onto the quick room list
            ChooseCopyScene.selectedCopy = ((NamedItem) HallMenu.quickRooms.get(index - 1)).id;
        }
        GameData.selectedBase = ChooseCopyScene.selectedCopy;
        PacketProtocol.sendFightResult(ChooseCopyScene.selectedCopy, 1, 0, GameData.maxPlayers);
    }
}
