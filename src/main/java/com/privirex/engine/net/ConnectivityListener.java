/*
 * Listener told of a connection change through one boolean.
 */
package com.privirex.engine.net;

/**
 * 连接侦听
 */
public interface ConnectivityListener {

	public void onConnectionChanged(boolean flag);

}
