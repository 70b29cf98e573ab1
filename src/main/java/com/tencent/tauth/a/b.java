/*
 * A c listener whose two exception callbacks pass h.a a fixed tag plus a label and the exception
 * message.
 */
package com.tencent.tauth.a;

import java.io.FileNotFoundException;
import java.io.IOException;

public class b
	implements c
{
	@Override
	public void a(FileNotFoundException e)
	{
		h.a("BaseRequestListener", "Resource not found:" + e.getMessage());
	}

	@Override
	public void a(IOException e)
	{
		h.a("BaseRequestListener", "Network Error:" + e.getMessage());
	}

	@Override
	public void a(String msg, Object tag)
	{
		new StringBuilder(String.valueOf(msg)).append("ddddd").toString();
	}
}
