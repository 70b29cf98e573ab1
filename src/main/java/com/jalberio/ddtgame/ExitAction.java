package com.jalberio.ddtgame;

import com.privirex.engine.timer.TimedTask;

/**
 * Prepared with the quit prompt; ExitDialogCallback starts it once the player confirms, and it
 * closes the activity on the next tick.
 */
final class ExitAction extends TimedTask {

	private final FXDDTActivity activity;

	ExitAction(FXDDTActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void execute() {
		activity.finish();
	}
}
