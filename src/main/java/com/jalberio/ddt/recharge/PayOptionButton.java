/*
 * Scrollable list of payment options; selecting any item first removes the whole recharge panel
 * from the game activity.
 */
package com.jalberio.ddt.recharge;

import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.GameActivity;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.ScrollList;

final class PayOptionButton extends ScrollList {
	private OptionPanel panel;

	public PayOptionButton(OptionPanel panel, int x, int y, int w, int h) {
		super(x, y, w, h);
		this.panel = panel;
	}
	
	@Override
	public final void onItemSelected(int itemId) {
		GameActivity.getInstance().removeChild(this.panel.rechargePanel);
		switch (itemId)
		{
		// Item 0 opens a RechargeDialog centred on an 800 by 480 screen; e.g. a 400 by 300 dialog
		// lands at 200, 90.
		case 0:
			RechargeDialog dialog = new RechargeDialog(
					(800 - ScreenLayout.rechargeDialogSize[0]) / 2,
					(480 - ScreenLayout.rechargeDialogSize[1]) / 2,
					ScreenLayout.rechargeDialogSize[0], ScreenLayout.rechargeDialogSize[1]);
			GameActivity.getInstance().addChild(dialog, 1);
			break;
		// Item 1 calls showCurrentWindow and requestDailyReward; any other id only closes the
		// panel.
		case 1:
			ResourceLoader.showCurrentWindow();
			PacketProtocol.requestDailyReward();
		}
	}
}
