package com.jalberio.ddtgame;

import com.jalberio.ddt.hall.RoomHallPage;
import com.privirex.engine.GameActivity;
import com.privirex.engine.callback.FlagFilter;

/**
 * Answer of the quit prompt: both buttons close it, and OK starts the prepared ExitAction.
 */
final class ExitDialogCallback implements FlagFilter {

	private final FXDDTActivity activity;

	ExitDialogCallback(FXDDTActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean accepts(boolean confirmed) {
		GameActivity.getInstance().removeChild(RoomHallPage.countdownDialog);
		if (confirmed && FXDDTActivity.pendingDialog != null) {
			FXDDTActivity.pendingDialog.start(1, 0);
		}
		return true;
	}
}
