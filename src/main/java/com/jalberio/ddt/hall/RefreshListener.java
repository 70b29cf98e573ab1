/*
 * Edge callback for a RoomEnterScreen: copies GameData.selectedBase into the screen's mode, then
 * sends a fight-result packet with second argument 0 and the selected diamond value.
 */
package com.jalberio.ddt.hall;

import com.privirex.engine.callback.SimpleCallback;
import com.privirex.engine.net.PacketProtocol;

final class RefreshListener implements SimpleCallback {

	private RoomEnterScreen owner;

	RefreshListener(RoomEnterScreen roomEnterList) {
		this.owner = roomEnterList;
	}

	@Override
	public final void onEvent() {
		owner.mode = GameData.selectedBase;
		PacketProtocol.sendFightResult(owner.mode, 0, GameData.selectedDiamond, GameData.maxPlayers);

	}

}
