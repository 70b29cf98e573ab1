/*
 * A checked Throwable that carries only its message.
 */
package com.tencent.tauth.a;

public final class d extends Throwable
{
	private int a;

	public d(String msg)
	{
		super(msg);
		a = 0;
	}

}
