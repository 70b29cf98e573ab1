/*
 * Places an item bitmap at x and y. The bitmap is loaded through ResourceLoader.getItemBitmap as
 * soon as the entry is constructed.
 */
package com.jalberio.ddt.model;

import android.graphics.Bitmap;

import com.privirex.engine.log.ResourceLoader;

public final class BitmapEntry
{
	public int x, y, zOrder;
	public Bitmap bitmap;
	
	private int resId;
	private EntryOwner owner;
	
	public BitmapEntry(EntryOwner owner, int x, int y, int resId)
	{
		this.owner = owner;
		this.x = x;
		this.y = y;
		this.resId = resId;
		bitmap = ResourceLoader.getItemBitmap(resId);
	}
}
