/*
 * Turns a chosen list position into ChooseCopyScene.filterMode and then requests the room list for
 * the current selectedCopy with GameData.maxPlayers.
 */
package com.jalberio.ddt.hall;

import com.privirex.engine.callback.IntCallback;
import com.privirex.engine.net.PacketProtocol;

final class ModeChoiceListener implements IntCallback
{
    private ChooseCopyScene owner;
    
    ModeChoiceListener(final ChooseCopyScene owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onInt(final int index) {
        // Example: index 0 becomes 3 and index 1 becomes 0. An index outside 0-3 is stored
        // unchanged because the switch has no default.
        ChooseCopyScene.filterMode = index;
        // list position to mode value
        switch (index) {
            case 0: {
                ChooseCopyScene.filterMode = 3;
                break;
            }
            case 1: {
                ChooseCopyScene.filterMode = 0;
                break;
            }
            case 2: {
                ChooseCopyScene.filterMode = 1;
                break;
            }
            case 3: {
                ChooseCopyScene.filterMode = 2;
                break;
            }
        }
        // The copy id is not changed here; the request reuses the one ServerChoiceListener last
        // stored.
        GameData.selectedBase = ChooseCopyScene.selectedCopy;
        PacketProtocol.sendFightResult(ChooseCopyScene.selectedCopy, 1, 0, GameData.maxPlayers);
    }
}
