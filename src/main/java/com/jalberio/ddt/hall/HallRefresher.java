/*
 * Refresh callback for a LevelSelectScreen that makes its first arrow button untouchable and its
 * second touchable.
 */
package com.jalberio.ddt.hall;

import com.privirex.engine.callback.Refreshable;

final class HallRefresher implements Refreshable {
	private LevelSelectScreen hallScreen;

	HallRefresher(LevelSelectScreen scene) {
		this.hallScreen = scene;
	}

	@Override
	public final void refresh() {
		this.hallScreen.arrowButtons[0].setTouchable(false);
		this.hallScreen.arrowButtons[1].setTouchable(true);
	}
}
