package com.jalberio.ddtgame;

import com.jalberio.ddt.hall.RoomHallPage;
import com.privirex.engine.GameActivity;
import com.privirex.engine.callback.FlagFilter;

/**
 * Button of the message that showMessage puts up when the network game has ended: closes it and
 * returns to the start screen, where a server is chosen again.
 */
final class CloseToScreenCallback implements FlagFilter {

	@Override
	public final boolean accepts(boolean confirmed) {
		GameActivity.getInstance().removeChild(RoomHallPage.waitDialog);
		SceneNavigator.openStart();
		return true;
	}
}
