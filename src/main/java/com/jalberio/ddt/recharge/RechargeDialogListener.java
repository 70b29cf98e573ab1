/*
 * Hit tester for the dialog's close button: it claims every touch and removes the dialog from the
 * game activity when the touch action is 1.
 */
package com.jalberio.ddt.recharge;

import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.UiNode;

final class RechargeDialogListener implements HitTester {

	RechargeDialogListener(RechargeDialog dialog) {
		this.dialog = dialog;
	}

	private RechargeDialog dialog = null;

	@Override
	public final boolean hits(UiNode uiNode, Touch touch) {

		if (touch.action == 1) {
			GameActivity.getInstance().removeChild(this.dialog);
		}
		return true;
	}
}
