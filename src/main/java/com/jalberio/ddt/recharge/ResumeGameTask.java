/*
 * Clears FXDDTActivity.paused, then calls sendHeroSummon with the id of gameManager.attrTableA.
 */
package com.jalberio.ddt.recharge;

import com.jalberio.ddtgame.FXDDTActivity;
import com.privirex.engine.net.PacketProtocol;

final class ResumeGameTask implements Runnable {

	private AlixPayActivity activity = null;
	
	ResumeGameTask(AlixPayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() {
		FXDDTActivity.paused = false;
		PacketProtocol
				.sendHeroSummon(FXDDTActivity.gameManager.attrTableA.id);
	}
}
