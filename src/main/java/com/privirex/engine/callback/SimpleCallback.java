/*
 * Callback with one method, onEvent, taking no arguments, returning nothing.
 */
package com.privirex.engine.callback;

public interface SimpleCallback {
	public void onEvent();
}
