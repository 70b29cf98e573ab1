/*
 * Holds one animation clip, a list of frames read from a stream, and steps through them while
 * drawing. Each frame reports when its display time has passed. The clip then moves its frameIndex
 * on, stops on the last frame or wraps to the first, and tells the owning player whether to
 * redraw. All frames share the clip's player, which supplies their bitmaps.
 */
package com.jalberio.ddt.model;

import android.graphics.Canvas;

import java.io.DataInputStream;
import java.io.IOException;

public final class AnimClip implements Cloneable
{
	/**
	 * This is read with readByte, which is signed, so a clip holds at most 127 frames.
	 */
	public byte frameCount;
	public AnimFrame[] frames;
	
	/**
	 * This is the frame that draw shows next. It is kept per clip, so each clip keeps its own
	 * place.
	 */
	public int frameIndex;
	
	private AnimPlayer player = null;
	
	public AnimClip(AnimPlayer player)
	{
		this.player = player;
	}
	
	public final void copyFrom(AnimClip other)
	{
		frameCount = other.frameCount;
		frames = new AnimFrame[frameCount];
		for(int i = 0; i < frameCount; ++i)
		{
			// Each new frame belongs to this clip's player, not to the player of the source clip.
			frames[i] = new AnimFrame(player);
			frames[i].copyFrom(other.frames[i]);
		}
	}
	
	public final void setPlayer(AnimPlayer player)
	{
		this.player = player;
		for(int i = 0; i < frameCount; ++i)
		{
			frames[i].setOwner(player);
		}
	}
	
	public final void read(DataInputStream reader)
	{
		try
		{
			frameCount = reader.readByte();
			frames = new AnimFrame[frameCount];
			for(int i = 0; i < frameCount; ++i)
			{
				frames[i] = new AnimFrame(player);
				frames[i].read(reader);
			}
		}
		catch (IOException e){e.printStackTrace();}
	}
	
	//mode: 1 draws only the first frame, 0 stops on the last frame, any other value loops
	//position: x, y
	//direction: 0 draws as is, any other value mirrors horizontally
	public final boolean draw(Canvas canvas, float x, float y, int direction, int mode)
	{
		boolean done = false;
		
		if(mode == 1)
		{
			frames[0].draw(player.bitmaps, canvas, x, y, direction);
		}
		else
		{
			// For example, with frameCount 3 and index 2 finishing its time, mode 0 keeps the
			// index at 2 and any other mode wraps it to 0.
			if(frames[frameIndex].draw(player.bitmaps, canvas, x, y, direction))
			{
				++frameIndex;
				player.needsRedraw = true;
				if(frameIndex >= frameCount)
				{
					if(mode == 0)
					{
						frameIndex = frameCount - 1;
					}
					else
					{
						frameIndex = 0;
					}
				}
			}
			else
			{
				player.needsRedraw = false;
			}
		}
		
		return done;
	}
	
	@Override
	protected final Object clone()
	{
		AnimClip obj = null;
		try
		{
			// super.clone shares the player reference, and each frame is cloned separately.
			obj = (AnimClip)super.clone();
			obj.frames = new AnimFrame[frames.length];
			
			for(int i = 0; i < frames.length; ++i)
			{
				obj.frames[i] = (AnimFrame)frames[i].clone();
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
