/*
 * Draws a title bitmap centered near the top with a shadow beneath it, and can fade the title in.
 * Once updateTextBounds switches animating on, the title is hidden and a looping frame animation
 * is drawn instead. Each draw call counts as one tick: the fade raises alpha by 15 per call and
 * the animation advances one frame every five calls, so timing depends on how often draw runs.
 */
package com.privirex.engine.widget;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.jalberio.ddtgame.UiBitmaps;

public final class AnimatedSprite extends ImageLabel {

	private Paint fadePaint = new Paint();

	private int fadeAlpha;

	private int fadeFrames = 0;
	private boolean fading = false;

	private Bitmap titleBitmap = null;
	private int id = -1;
	private int frameIndex = 0;
	private Bitmap shadow = null;
	private Bitmap[] frames = null;

	private int frameTick;
	private boolean animating = false;

	@Override
	public void draw() {

		if (titleBitmap != null && shadow != null && !fading) {
			// `width - w >> 1` parses as (width - w) >> 1, which centers horizontally; e.g. bounds
			// width 200 and stick width 100 give x 50. The shadow is centered using the stick
			// bitmap's width, not its own.
			drawBitmapAt(shadow, bounds.width()
					- UiBitmaps.stickBitmap.getWidth() >> 1, titleBitmap
					.getHeight() - 3, null);
		}

		// fade first
		if (titleBitmap != null && !animating) {
			if (fading) {
				// Alpha steps through 15, 30 … 240 over 16 draws. The 17th draw reaches 255 and
				// moves to the hold branch, which keeps drawing at the last alpha of 240 for 10
				// draws. It then resets both counters, and because fading stays set the ramp
				// starts again.
				if ((fadeAlpha += 15) < 255) {
					fadePaint.setAlpha(fadeAlpha);
					drawBitmapAt(shadow, bounds.width()
							- UiBitmaps.stickBitmap.getWidth() >> 1, titleBitmap
							.getHeight() - 3, fadePaint);
					drawBitmapAt(titleBitmap, bounds.width()
							- titleBitmap.getWidth() >> 1, 20, fadePaint);
				} else {
					if (this.fadeFrames++ < 10) {
						drawBitmapAt(shadow, bounds.width()
								- UiBitmaps.stickBitmap.getWidth() >> 1, titleBitmap
								.getHeight()
								- 3, fadePaint);
						drawBitmapAt(titleBitmap, bounds.width()
								- titleBitmap.getWidth() >> 1, 20, fadePaint);
					} else {// finish
						fadeAlpha = 0;
						fadeFrames = 0;
					}
				}
			} else {
				drawBitmapAt(titleBitmap, bounds.width() - titleBitmap.getWidth() >> 1, 20, null);
			}
		}
		if (frames != null && animating) {
			drawBitmapAt(frames[frameIndex], 0, 0, debugPaint);
			this.frameTick++;
			// advance one frame every 5 ticks
			if (this.frameTick % 5 == 0) {
				frameIndex++;
			}
			if (frameIndex == frames.length) {
				frameIndex = 0;
			}
		}
	}

	public AnimatedSprite(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public final void setTitle(Bitmap titleBitmap) {
		this.titleBitmap = titleBitmap;
	}

	public final void setFrames(Bitmap[] frames) {
		this.frames = frames;
	}

	public final void setShadow(Bitmap shadow) {
		this.shadow = shadow;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void updateTextBounds() {
		animating = true;
	}

	public final Bitmap[] getFrames() {
		return this.frames;
	}

	public int getId() {
		return this.id;
	}

	public void startFade() {
		fading = true;
	}
}
