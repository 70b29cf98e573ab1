/*
 * Loads animation clips from a stream and draws the selected clip at a position taken from the
 * tile map camera. read builds the clips, and each clip builds its frames. select picks the clip,
 * frame and mode. draw passes the screen position down to the clip, whose frames ask this player's
 * BitmapSource for bitmaps, so setProvider and read must come before draw. All frames share the
 * Matrix and Paint created here.
 */
package com.jalberio.ddt.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.jalberio.ddt.battle.TileMap;
import com.privirex.engine.log.Logger;
import com.privirex.engine.log.ResourceLoader;

import java.io.DataInputStream;
import java.io.IOException;

public final class AnimPlayer implements Cloneable
{
	/**
	 * These are shared timings in milliseconds. AnimFrame.draw checks against frameDelay, so
	 * changing it alters every player's frame rate.
	 */
	public static int baseDelay = 50;
	public static int maxDelay = 50 > baseDelay ? 50 : baseDelay;
	public static int frameDelay = 50;
	
	private BitmapSource provider;
	private boolean manual;
	
	private int loopCount = 1;
	private int minDelay = 50;
	private int ticks = 25;
	private int timeout = 1000;
	
	public int clipCount;
	public AnimClip[] clips;
	public Bitmap headBitmap, bodyBitmap, footBitmap, extraBitmap;
	
	public Bitmap[] bitmaps;
	
	private int clipIndex, frameIndex;
	private int baseX, baseY, dockX, dockY;
	private int mode;
	public int counter;
	private boolean finished;
	public boolean flipped;
	public boolean needsRedraw;
	/** The body may walk (AimScreen, BattleHud read it before a step). */
	public boolean attached = true;
	public boolean frozen;
	
	public Matrix matrix = null;
	public Paint paint = null;
	
	public AnimPlayer()
	{
		matrix = new Matrix();
		paint = new Paint();
	}
	
	/**
	 * With no map data, baseX is returned raw. With map data, manual placement returns dockX, and
	 * otherwise baseX is shifted by the camera. computeY works the same way but adds 2 in the
	 * camera case.
	 */
	public final int computeX()
	{
		int ret = 0;
		
		if(TileMap.getInstance().getMapData() == null)
		{
			ret = baseX;
		}
		else if(manual)
		{
			ret = dockX;
		}
		else
		{
			ret = baseX-TileMap.getInstance().getCamera().x;
		}
		
		return ret;
	}

	public final int computeY()
	{
		int ret;
		
		if(TileMap.getInstance().getMapData() == null)
		{
			ret = baseY;
		}
		else if(manual)
		{
			ret = dockY;
		}
		else
		{
			ret = baseY-TileMap.getInstance().getCamera().y+2;
		}
		
		return ret;
	}
	
	public final Bitmap getBitmap(Bitmap[] bitmaps, int index)
	{
		return provider.getBitmap(bitmaps, index);
	}
	
	public final void setBaseX(int x)
	{
		manual = false;
		baseX = x;
	}

	public final void setBaseY(int y)
	{
		manual = false;
		baseY = y;
	}
	
	/**
	 * A value of -1 keeps the current clip, frame or mode. A clip index past the last clip only
	 * sets finished and changes nothing else.
	 */
	public final void select(int clipIdx, int frameIdx, int mode)
	{
		if(clipIdx >= clipCount)
		{
			finished = true;
			return;
		}
		finished = false;
		if(clipIdx != -1)
		{
			clipIndex = clipIdx;
		}
		if(frameIdx != -1)
		{
			frameIndex = frameIdx;
		}
		if(mode != -1)
		{
			this.mode = mode;
			// Mode 0 stops on the last frame, so the clip is rewound here so it can play again.
			if(mode == 0)
			{
				clips[clipIndex].frameIndex = 0;
			}
		}
	}
	
	public final void draw(Canvas canvas, float cameraX, float cameraY)
	{
		// The selected frameIndex is passed as the clip's direction argument, so 0 draws as is and
		// any other value mirrors.
		clips[clipIndex].draw(canvas, computeX()-cameraX, computeY()-cameraY,
				frameIndex, mode);
	}
	
	public final void setProvider(BitmapSource provider)
	{
		this.provider = provider;
	}
	
	public final void read(DataInputStream reader)
	{
		try
		{
			// The leading int is read and ignored. The clip count is a signed byte.
			reader.readInt();
			clipCount = reader.readByte();
			clips = new AnimClip[clipCount];
			for(int i = 0; i < clipCount; ++i)
			{
				clips[i] = new AnimClip(this);
				clips[i].read(reader);
			}
		}
		catch (IOException e){e.printStackTrace();}
	}
	
	public final int[] currentColors()
	{
		return clips[clipIndex].frames[clips[clipIndex].frameIndex].getColorArgs();
	}
	
	public final int getFrameCount()
	{
		return clips[clipIndex].frameCount;
	}
	
	/**
	 * This recycles the four part bitmaps and releases every frame. Drawing afterwards is not
	 * possible, because clips becomes null.
	 */
	public final void release()
	{
		ResourceLoader.recycleBitmaps(new Bitmap[]{headBitmap});
		ResourceLoader.recycleBitmaps(new Bitmap[]{bodyBitmap});
		ResourceLoader.recycleBitmaps(new Bitmap[]{footBitmap});
		ResourceLoader.recycleBitmaps(new Bitmap[]{extraBitmap});
		Logger.log("your sister", "BINGGO!!!2==role");
		headBitmap = null;
		bodyBitmap = null;
		footBitmap = null;
		extraBitmap = null;
		if(clips != null)
		{
			for(int i = 0; i < clips.length; ++i)
			{
				AnimClip clip = clips[i];
				if(clip.frames != null)
				{
					for(int j = 0; j < clip.frames.length; ++j)
					{
						clip.frames[j].release();
					}
					clip.frames = null;
				}
			}
			clips = null;
		}
	}
	
	@Override
	protected final Object clone()
	{
		AnimPlayer obj = null;
		try
		{
			// super.clone shares provider, bitmaps, matrix and paint with the original. Only clips
			// and their frames are copied.
			obj = (AnimPlayer)super.clone();
			obj.clips = new AnimClip[clips.length];
			
			for(int i = 0; i < clips.length; ++i)
			{
				obj.clips[i] = (AnimClip)clips[i].clone();
			}
		}
		catch(CloneNotSupportedException e)
		{
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}
}
