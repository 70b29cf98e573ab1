/*
 * Supplies the bitmap for an index, given a bitmap array.
 */
package com.jalberio.ddt.model;

import android.graphics.Bitmap;

public interface BitmapSource
{
	public Bitmap getBitmap(Bitmap[] bitmaps, int index);
}
