/*
 * Listener that SocketConnection calls with true once a socket connects.
 */
package com.privirex.engine.net;

public interface StateListener {
	public void onStateChanged(boolean event);
}
