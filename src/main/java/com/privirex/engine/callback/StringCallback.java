/*
 * Callback that receives one String value through onString.
 */
package com.privirex.engine.callback;

public interface StringCallback {
	public void onString(String string);
}
