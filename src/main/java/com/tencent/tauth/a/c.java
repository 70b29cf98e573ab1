/*
 * Listener contract for requests run by e: for each request, e calls at most one of these methods,
 * on its own worker thread rather than the caller's.
 */
package com.tencent.tauth.a;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 异步请求使用的回调接口
 * 
 * 两个异常回调都属于出错时回调
 * 
 */
public abstract interface c
{
	public void a(FileNotFoundException e);

	/**
	 * 无网络或网络中断时回调
	 * 
	 * @param e
	 *            Exception
	 */
	public abstract void a(IOException e);

	/**
	 * 当请求结束时回调
	 */
	public abstract void a(String response, Object state);

}
