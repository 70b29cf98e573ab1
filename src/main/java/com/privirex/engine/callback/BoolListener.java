/*
 * Callback that receives a single boolean flag value.
 */
package com.privirex.engine.callback;

/** 标志接口 */
public interface BoolListener {
	public void onFlag(boolean flag);
}
