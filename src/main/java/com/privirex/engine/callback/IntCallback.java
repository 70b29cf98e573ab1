/*
 * Callback that receives one int value through onInt.
 */
package com.privirex.engine.callback;

public interface IntCallback {
	public void onInt(int num);
}
