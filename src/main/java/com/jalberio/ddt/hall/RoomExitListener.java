/*
 * Handles a true/false answer from the countdown dialog: true restarts the match countdown, false
 * removes the dialog; it always returns true.
 */
package com.jalberio.ddt.hall;

import com.privirex.engine.GameActivity;
import com.privirex.engine.callback.FlagFilter;

final class RoomExitListener implements FlagFilter {

	@Override
	public boolean accepts(boolean flag) {
		if (flag) {
			RoomHallPage.startMatchCountdown();
		} else {
			GameActivity.getInstance().removeChild(RoomHallPage.countdownDialog);
		}
		return true;
	}
}
