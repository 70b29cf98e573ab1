/*
 * Worker thread that i.a starts for one request: run calls f.a with the URL, the method and a null
 * Bundle, then passes the listener either the returned string with a null state or the thrown
 * exception.
 */
package com.tencent.tauth.a;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;

final class e extends Thread
{
	private i a;
	private final String b;
	private final String c;
	private final c e;
	private final Bundle d;
	private final Object f_3;

	e(i executor, String url, String method, c listener)
	{
		a = executor;
		b = url;
		c = method;
		d = null;
		e = listener;
		f_3 = null;
	}

	@Override
	public final void run()
	{
		try
		{
			String response = f.a(b, c, d);
			e.a(response, f_3);
		}
		catch (FileNotFoundException ex)
		{
			// Caught ahead of IOException, its superclass, so the more specific callback receives
			// it.
			e.a(ex);
		}
		catch (IOException ex)
		{
			e.a(ex);
		}
	}
}
