/*
 * A timed tick for the match countdown held in RoomHallPage's static state. Each tick decrements
 * matchCountdown and rewrites the dialog text with the remaining seconds. At zero or below it
 * stops itself, sends a heartbeat, shows the no-opponent message, and re-enables both dialog
 * buttons and focus.
 */
package com.jalberio.ddt.hall;

import com.jalberio.ddtgame.R;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.timer.TimedTask;

public final class MatchCountdownTask extends TimedTask {
	@Override
	public final void execute() {
		RoomHallPage.matchCountdown--;
		RoomHallPage.countdownDialog.setText(
				ResourceLoader.getStringResource(R.string.HallPiPeiDuiShouStr) + RoomHallPage.matchCountdown
						+ ResourceLoader.getStringResource(R.string.HallMiaoStr));
		// With matchCountdown at 1, this tick shows 0 and then takes this branch; the text set
		// below replaces the countdown text.
		if (RoomHallPage.matchCountdown <= 0) {
			stop();
			RoomHallPage.sendHeartbeat();
			RoomHallPage.countdownDialog.setText(ResourceLoader.getStringResource(
					R.string.HallNoPiPeiDuiShouStr));
			RoomHallPage.countdownDialog.setLeftEnabled(true);
			RoomHallPage.countdownDialog.setRightEnabled(true);
			RoomHallPage.countdownDialog.focusable = true;
		}
	}
}
