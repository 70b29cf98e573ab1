package com.jalberio.ddt.model;

import android.graphics.Point;

/**
 * Groups a Bounds cache, an anchor point and two Header slots. Each slot is created pointing back
 * to this state.
 */
public final class DisplayState
{
	public Header[] slots;
	public Bounds cache;
	public Point anchor;
	
	public DisplayState()
	{
		cache = new Bounds();
		anchor = new Point();
		slots = new Header[2];
		for(int i = 0; i < slots.length; ++i)
		{
			slots[i] = new Header(this);
		}
	}
}
