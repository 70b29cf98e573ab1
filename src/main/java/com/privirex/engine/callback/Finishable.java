/*
 * Callback with one no-argument, no-result method, finish.
 */
package com.privirex.engine.callback;

/** 完成处理 */
public interface Finishable {
	public void finish();
}
