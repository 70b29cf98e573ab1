/*
 * Writes an index reported by the first tab's map list into the owning HallMenu's playerLevel,
 * reached through the TabPanel.
 */
package com.jalberio.ddt.hall;

import com.privirex.engine.callback.IntCallback;

final class PageIndexListener implements IntCallback {

	private TabPanel owner;

	PageIndexListener(TabPanel tabPanel) {
		this.owner = tabPanel;
	}

	@Override
	public final void onInt(int index) {
		this.owner.owner.playerLevel = index;

	}

}
