/*
 * Called by ResourceManager when a load finishes; on true it unregisters itself as the load
 * listener and opens the room type and flag that tryEnter stored.
 */
package com.jalberio.ddt.hall;

import com.jalberio.ddt.download.ResourceManager;
import com.privirex.engine.callback.BoolListener;

final class ResultCallback implements BoolListener {

	private RoomEnterScreen owner;

	ResultCallback(RoomEnterScreen roomEnterList) {
		this.owner = roomEnterList;
	}

	@Override
	public final void onFlag(boolean flag) {
		if (flag) {
			ResourceManager.getInstance().setListener(null);
			owner.open(owner.pendingType, owner.pendingFlag);
		}
	}

}
