/*
 * Scroll callback for a RoomEnterScreen: each refresh copies GameData.selectedBase into the
 * screen's mode, then sends a fight-result packet with second argument 1 and the selected team.
 */
package com.jalberio.ddt.hall;

import com.privirex.engine.callback.Refreshable;
import com.privirex.engine.net.PacketProtocol;

final class CancelListener implements Refreshable {

	private RoomEnterScreen owner;

	CancelListener(RoomEnterScreen roomEnterList) {
		this.owner = roomEnterList;
	}

	@Override
	public final void refresh() {
		owner.mode = GameData.selectedBase;
		PacketProtocol.sendFightResult(owner.mode, 1, GameData.selectedTeam, GameData.maxPlayers);

	}

}
