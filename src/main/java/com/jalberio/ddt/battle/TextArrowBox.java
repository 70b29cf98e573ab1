/*
 * Draws a framed speech box for an ActorSprite: its text lines inside a rectangle outlined dark
 * then light blue, a short white stroke along the bottom right edge built in the owner's trail
 * path, and fuWordsBitmap hanging below that corner.
 */
package com.jalberio.ddt.battle;

import android.graphics.Paint;

import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameView;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.widget.TextBlock;

final class TextArrowBox extends TextBlock {
	
	private ActorSprite owner = null;
	
	TextArrowBox(ActorSprite owner) {
		super(
				200,
				200,
				100,
				100, true);
		this.owner = owner;
	}

	@Override
	public final void draw() {
		
		int w = bounds.width() - 4;
		// The box stops one bitmap height short of the bottom, so the bitmap drawn at h - 2 stays
		// inside the bounds.
		int h = bounds.height() - UiBitmaps.fuWordsBitmap.getHeight();
		
		// Colour and fill are reset on every draw because the end of this method leaves textPaint
		// white and stroked.
		setTextColor(0xFF000000);
		textPaint.setStyle(Paint.Style.FILL);
		if (highlighted) {
			fillRect(0, 0, w, h, highlightPaint);
		}
		for (int i = 0; i < lineCount; i++) {
			// With dividerVisible false, only the first line is drawn. Line i sits at (i + 1)
			// times lineSpacing plus text size, shifted by scrollOffset.
			if (dividerVisible) {
				drawText(
						(String) lines.get(i),
						leftPadding,
						(int) ((lineSpacing + textPaint.getTextSize()) * (i + 1)) + scrollOffset,
						textPaint
						);
			} else {
				drawText(
						(String) lines.get(i),
						leftPadding,
						(int) ((lineSpacing + textPaint.getTextSize()) * (i + 1)) + scrollOffset,
						textPaint
						);
				break;
			}
		}
		
		drawStrokeRect(0, 0, w, h, 0xFF3a7d94, 1);
		drawStrokeRect(1, 1, w - 2, h - 2, 0xFF70d4fe, 1);
		
		owner.trail.reset();
		owner.trail.moveTo(w - 14, h - 1);
		owner.trail.lineTo(w - 2, h - 1);
		owner.trail.close();
		
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setStrokeWidth(2.0f);
		textPaint.setColor(0xFFFFFFFF);
		GameView.canvas.drawPath(owner.trail, textPaint);
		DrawHelper.drawBitmapAt(
				UiBitmaps.fuWordsBitmap,
				w - 14,
				h - 2,
				textPaint
				);
	}

}
