package com.jalberio.ddtgame;

import com.privirex.engine.net.ConnectivityListener;

/**
 * Registered with the network engine in onGameReady. false means a reconnect is under way; true
 * means the connection was given up, and the game tells the player it has left the network game.
 */
final class NetRetryCallback implements ConnectivityListener {

	private final FXDDTActivity activity;

	NetRetryCallback(FXDDTActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConnectionChanged(boolean flag) {
		if (flag) {
			FXDDTActivity.exitGame();
		}
	}
}
