/*
 * Value holder for a nickname and three icon strings, printed as four labelled lines.
 */
package com.tencent.tauth.b;

public final class a
{
	private String a;
	private String b;
	private String c;
	private String d;

	public a(String nickname, String icon30, String icon50, String icon100)
	{
		a = nickname;
		b = icon30;
		c = icon50;
		d = icon100;
	}

	@Override
	public final String toString()
	{
		StringBuilder stringbuilder = new StringBuilder();
		// For example, fields n, x, y and z print as nickname: n, icon_30: x, icon_50: y and
		// icon_100: z, each line ending in a newline; a null field prints as null.
		stringbuilder.append("nickname: ").append(a).append('\n');
		stringbuilder.append("icon_30: ").append(b).append('\n');
		stringbuilder.append("icon_50: ").append(c).append('\n');
		stringbuilder.append("icon_100: ").append(d).append('\n');
		return stringbuilder.toString();
	}
}
