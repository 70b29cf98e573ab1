/*
 * Hit tester that reports every touch as a hit and removes the recharge panel from the game
 * activity when the touch action is 1.
 */
package com.jalberio.ddt.recharge;

import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.UiNode;

final class PanelTouchListener implements HitTester {
	private RechargePanel panel = null;
	PanelTouchListener(RechargePanel panel)
	{
		this.panel = panel;
	}
	@Override
	public boolean hits(UiNode uiNode, Touch touch) {

		if(touch.action == 1)
		{
			GameActivity.getInstance().removeChild(this.panel);
		}
		return true;
	}
}
