/*
 * Holds one animation frame, a set of parts that each cut a region from a bitmap and place it at
 * an offset. read fills the frame from a stream. draw paints each part clipped to its span,
 * mirrored when direction is non-zero, and returns true once the shared frame delay has passed
 * since the frame's first draw. Bitmaps, the Matrix and the Paint all come from the owning
 * AnimPlayer.
 */
package com.jalberio.ddt.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Region;

import java.io.DataInputStream;
import java.io.IOException;

public final class AnimFrame implements Cloneable
{
	private int frameTime;
	private byte partCount;
	private byte[] bitmapIndexes;
	/**
	 * These are parallel arrays, one entry per part. offset places the part on screen, pivot is
	 * the top-left of its source region in the bitmap, and span is that region's width and height.
	 */
	private float[] offsetX, offsetY, pivotX, pivotY, spanX, spanY;
	private int[] colorArgs = new int[4];
	private int[] extraArgs = new int[4];
	
	private boolean started;
	private long startTime;
	
	private AnimPlayer owner = null;
	
	public AnimFrame(AnimPlayer owner)
	{
		this.owner = owner;
	}
	
	public final void copyFrom(AnimFrame other)
	{
		int i = 0;
		
		partCount = other.partCount;
		
		bitmapIndexes = new byte[partCount];
		offsetX = new float[partCount];
		offsetY = new float[partCount];
		pivotX = new float[partCount];
		pivotY = new float[partCount];
		spanX = new float[partCount];
		spanY = new float[partCount];
		
		for(i = 0; i < partCount; ++i)
		{
			bitmapIndexes[i] = other.bitmapIndexes[i];
			offsetX[i] = other.offsetX[i];
			offsetY[i] = other.offsetY[i];
			pivotX[i] = other.pivotX[i];
			pivotY[i] = other.pivotY[i];
			spanX[i] = other.spanX[i];
			spanY[i] = other.spanY[i];
		}
		
		for(i = 0; i < colorArgs.length; ++i)
		{
			colorArgs[i] = other.colorArgs[i];
		}
		for(i = 0; i < colorArgs.length; ++i)
		{
			extraArgs[i] = other.extraArgs[i];
		}
	}
	
	public final void setOwner(AnimPlayer owner)
	{
		this.owner = owner;
	}
	
	public final void read(DataInputStream reader)
	{
		int extra = 0;
		int i = 0;
		frameTime = AnimPlayer.frameDelay;
		try
		{
			// The stream holds a signed byte part count and two ints that are dropped. Then, for
			// each part, it holds a byte bitmap index and six ints, which are stored as floats.
			partCount = reader.readByte();
			extra = reader.readInt();
			extra = reader.readInt();
			
			bitmapIndexes = new byte[partCount];
			offsetX = new float[partCount];
			offsetY = new float[partCount];
			pivotX = new float[partCount];
			pivotY = new float[partCount];
			spanX = new float[partCount];
			spanY = new float[partCount];
			
			for(i = 0; i < partCount; ++i)
			{
				bitmapIndexes[i] = reader.readByte();
				offsetX[i] = reader.readInt();
				offsetY[i] = reader.readInt();
				pivotX[i] = reader.readInt();
				pivotY[i] = reader.readInt();
				spanX[i] = reader.readInt();
				spanY[i] = reader.readInt();
			}
			
			// Each colour group holds four ints. Every group overwrites colorArgs, so only the
			// last one is kept.
			extra = reader.readByte();
			for(i = 0; i < extra; ++i)
			{
				for(int j = 0; j < colorArgs.length; ++j)
				{
					colorArgs[j] = reader.readInt();
				}
			}
			
			// A positive flag byte is followed by four extra ints. The final byte is read and
			// dropped.
			extra = reader.readByte();
			if(extra > 0)
			{
				for(int j = 0; j < extraArgs.length; ++j)
				{
					extraArgs[j] = reader.readInt();
				}
			}
			
			extra = reader.readByte();
		}
		catch (IOException e){e.printStackTrace();}
	}
	
	//position: x, y
	public final boolean draw(Bitmap[] bitmaps, Canvas canvas, float x, float y, int direction)
	{
		boolean done = false;
		
		if(!started)
		{
			started = true;
			startTime = System.currentTimeMillis();
		}
		
		if(direction == 0)
		{
			for(int i = 0; i < partCount; ++i)
			{
				Bitmap b = owner.getBitmap(bitmaps, bitmapIndexes[i]);
				if(b != null)
				{
					canvas.save();
					// REPLACE swaps out any clip the caller had set. The save and restore calls
					// bring the caller's clip back after each part.
					canvas.clipRect(x + offsetX[i], y + offsetY[i], x + spanX[i] + offsetX[i],
							y + spanY[i] + offsetY[i], Region.Op.REPLACE);
					// For a bitmap index of 10 or 11, the part's top edge stays at y + offsetY,
					// and pivotY is not subtracted.
					if(bitmapIndexes[i] == 10 || bitmapIndexes[i] == 11)
					{
						canvas.drawBitmap(b, x + offsetX[i] - pivotX[i], y + offsetY[i] - 0,
								owner.paint);
					}
					else
					{
						canvas.drawBitmap(b, x + offsetX[i] - pivotX[i], y + offsetY[i] - pivotY[i],
								owner.paint);
					}
					canvas.restore();
				}
			}
		}
		else
		{
			for(int i = 0; i < partCount; ++i)
			{
				Bitmap b = owner.getBitmap(bitmaps, bitmapIndexes[i]);
				if(b != null)
				{
					// Take width 100, pivotX 20 and spanX 30. Source columns 20 to 50 land at 50
					// to 80 after the flip, so xx is 50, and translating by x - 50 + offsetX puts
					// them at the clip's left edge.
					float xx = b.getWidth() - pivotX[i] - spanX[i];
					canvas.save();
					canvas.clipRect(x + offsetX[i], y + offsetY[i], x + spanX[i] + offsetX[i],
							y + spanY[i] + offsetY[i], Region.Op.REPLACE);
					owner.matrix.reset();
					// This scales x by -1 and then shifts right by the width, so column c maps to
					// width - c and stays within 0..width.
					owner.matrix.setValues(new float[] {-1, 0, 0, 0, 1, 0, 0, 0, 1});
					owner.matrix.postTranslate(b.getWidth(), 0);
					if(bitmapIndexes[i] == 10 || bitmapIndexes[i] == 11)
					{
						canvas.translate(x - xx + offsetX[i], y + offsetY[i]);
					}
					else
					{
						canvas.translate(x - xx + offsetX[i], y - pivotY[i] + offsetY[i]);
					}
					canvas.drawBitmap(b, owner.matrix, owner.paint);
					canvas.restore();
				}
			}
		}
		
		// Resetting started makes the next draw open a new timing window from the current time.
		if(System.currentTimeMillis() - startTime > AnimPlayer.frameDelay)
		{
			started = false;
			done = true;
		}
		
		return done;
	}
	
	public final int[] getColorArgs()
	{
		return colorArgs;
	}
	
	/**
	 * After this, draw, clone and copyFrom must not be called, since they read these arrays.
	 */
	public final void release()
	{
		bitmapIndexes = null;
		offsetX = null;
		offsetY = null;
		pivotX = null;
		pivotY = null;
		spanX = null;
		spanY = null;
		colorArgs = null;
		extraArgs = null;
	}
	
	@Override
	protected final Object clone()
	{
		AnimFrame obj = null;
		try
		{
			// super.clone shares owner and copies started and startTime. Each array is copied, so
			// changes to the clone don't reach this frame.
			obj = (AnimFrame)super.clone();
			obj.bitmapIndexes = new byte[bitmapIndexes.length];
			obj.offsetX = new float[offsetX.length];
			obj.offsetY = new float[offsetY.length];
			obj.pivotX = new float[pivotX.length];
			obj.pivotY = new float[pivotY.length];
			obj.spanX = new float[spanX.length];
			obj.spanY = new float[spanY.length];
			obj.colorArgs = new int[colorArgs.length];
			obj.extraArgs = new int[extraArgs.length];
			
			System.arraycopy(bitmapIndexes, 0, obj.bitmapIndexes, 0, bitmapIndexes.length);
			System.arraycopy(offsetX, 0, obj.offsetX, 0, offsetX.length);
			System.arraycopy(offsetY, 0, obj.offsetY, 0, offsetY.length);
			System.arraycopy(pivotX, 0, obj.pivotX, 0, pivotX.length);
			System.arraycopy(pivotY, 0, obj.pivotY, 0, pivotY.length);
			System.arraycopy(spanX, 0, obj.spanX, 0, spanX.length);
			System.arraycopy(spanY, 0, obj.spanY, 0, spanY.length);
			System.arraycopy(colorArgs, 0, obj.colorArgs, 0, colorArgs.length);
			System.arraycopy(extraArgs, 0, obj.extraArgs, 0, extraArgs.length);
		}
		catch(CloneNotSupportedException e)
		{
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}
}
