/*
 * Timed task that, when executed, removes the given SkillLearnPopup from the game activity and
 * then stops that popup's animator.
 */
package com.jalberio.ddt.dialog;

import com.privirex.engine.GameActivity;
import com.privirex.engine.timer.TimedTask;

final class CloseTask extends TimedTask {
	
	private SkillLearnPopup dialog;

	CloseTask(SkillLearnPopup dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void execute() {
		GameActivity.getInstance().removeChild(dialog);
		dialog.animator.stop();
	}
}
