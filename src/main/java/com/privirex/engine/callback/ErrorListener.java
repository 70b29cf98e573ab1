/*
 * Callback through which an integer error code is reported.
 */
package com.privirex.engine.callback;

/*
 * 错误监听器
 */
public interface ErrorListener {

	public void onError(int errorCode);

}
