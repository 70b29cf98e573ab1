/*
 * Callback with two overloads of a; a String argument selects the String overload at compile time.
 */
package com.tencent.tauth.a;

public abstract interface a_2
{
	public abstract void a(String string);

	public abstract void a(Object obje);
}
