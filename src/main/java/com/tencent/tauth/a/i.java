package com.tencent.tauth.a;

/**
 * Each call starts a fresh thread for one request; nothing limits how many run at once.
 */
public final class i
{
	/**
	 * 开启线程异步请求
	 * 
	 * @param url
	 *            请求地址
	 * @param method
	 *            HTTP请求方法
	 * @param listener
	 *            回调接口
	 */
	public final void a(String url, String method, c listener)
	{
		e requestRunner = new e(this, url, method, listener);
		requestRunner.start();
	}
}
