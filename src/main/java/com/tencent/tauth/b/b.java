/*
 * Holds a text and a note; both a() and toString() return the text.
 */
package com.tencent.tauth.b;

public final class b
{
	private String a;
	private String b;

	public b(String text, String note)
	{
		this.a = text;
		this.b = note;
	}

	public final String a()
	{
		return a;
	}

	@Override
	public final String toString()
	{
		return a;
	}
}
