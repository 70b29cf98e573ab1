package com.jalberio.ddtgame;

import com.jalberio.ddt.login.TitleScene;

/**
 * Version check thread started by a tap on the title screen. No update host is configured, so the
 * installed version counts as current and the title screen goes on to the server list and the SD
 * card check.
 */
public final class VersionChecker extends Thread {

	private static VersionChecker instance = null;

	public static VersionChecker getInstance() {
		if (instance == null) {
			instance = new VersionChecker();
		}
		return instance;
	}

	@Override
	public final void run() {
		TitleScene.cardCheckPending = true;
	}
}
