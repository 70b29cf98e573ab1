/*
 * Writes the index clicked in any LevelSelectScreen list into the owning HallMenu's selectedIndex,
 * reached through the TabPanel.
 */
package com.jalberio.ddt.hall;

import com.privirex.engine.callback.IntCallback;

final class TabIndexListener implements IntCallback {

	private TabPanel owner;

	TabIndexListener(TabPanel tabPanel) {
		this.owner = tabPanel;
	}

	@Override
	public final void onInt(int index) {
		this.owner.owner.selectedIndex = index;

	}

}
