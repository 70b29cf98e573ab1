/*
 * Draws a text box with a pointer bitmap at one of four corners, chosen by selectedIndex, and
 * places the box so that the pointer sits at a given anchor point. draw mirrors the bitmap with a
 * different matrix for each corner, while placeAt moves the bounds to match. Both read the same
 * selectedIndex, so it has to be set before they run.
 */
package com.jalberio.ddt.login;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameView;
import com.privirex.engine.Touch;
import com.privirex.engine.widget.TextBlock;

public final class DropdownMenu extends TextBlock {
	private Matrix arrowMatrix = null;
	private Path arrowPath;
	/**
	 * The vertical flip negates y, the horizontal flip negates x, and the rotation negates both,
	 * giving a half turn. Each is followed by a postTranslate by the bitmap size, which moves the
	 * mirrored image back into positive coordinates.
	 */
	private float[] flipVerticalValues = null;
	private float[] flipHorizontalValues = null;

	private float[] rotateValues = null;
	/**
	 * Index 3 draws the bitmap unmirrored. draw treats any value other than 0, 1 and 2 as 3, but
	 * placeAt moves the box only for values 0 to 3.
	 */
	public int selectedIndex = 3;

	public boolean autoPlace = true;
	private int arrowX = 0;
	private int arrowY = 0;
	private int innerWidth;
	private int innerHeight;
	private int tipX = 0;
	private int tipY = 0;

	public DropdownMenu(int x, int y, int width) {
		super(x, 200, y, width, true);
		arrowMatrix = new Matrix();
		arrowPath = new Path();
		flipVerticalValues = (new float[] { 1.0f, 0.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 1.0f });
		flipHorizontalValues = (new float[] { -1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f });
		rotateValues = (new float[] { -1.0f, 0.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 1.0f });
	}

	@Override
	public final void draw() {
		// A top band as tall as the pointer bitmap and a 4-pixel left margin belong to the
		// pointer. The inner box lies below and to the right of them, and its size subtracts both
		// of them plus one pixel.
		GameView.canvas.clipRect(0.0f, 0.0f, bounds.width() + 4, bounds.height() + UiBitmaps.fuWordsBitmap.getHeight(), Region.Op.REPLACE);
		innerWidth = bounds.width() - 4 - 1;
		innerHeight = bounds.height() - UiBitmaps.fuWordsBitmap.getHeight() - 1;

		setTextColor(0xFF000000);
		textPaint.setStyle(Paint.Style.FILL);
		if (highlighted) {
			fillRect(4, UiBitmaps.fuWordsBitmap.getHeight(), innerWidth, innerHeight, highlightPaint);
		}
		for (int i = 0; i < lineCount; ++i) {
			// Line i has its baseline at (textSize + lineSpacing) * (i + 1), so size 20 with
			// spacing 4 puts lines at 24 and 48, plus scrollOffset and the band height. Without
			// the divider, only the first line is drawn.
			if (dividerVisible) {
				drawText((String) lines.get(i), leftPadding + 4, (int) ((textPaint.getTextSize() + lineSpacing) * (i + 1)) + scrollOffset + UiBitmaps.fuWordsBitmap.getHeight(), textPaint);
			} else {
				String item = (String) lines.get(i);
				int offsetX = leftPadding + 4;
				float size = textPaint.getTextSize() + lineSpacing;
				drawText(item, offsetX, (int) ((i + 1) * size) + scrollOffset + UiBitmaps.fuWordsBitmap.getHeight(), textPaint);
				break;
			}
		}
		arrowMatrix.reset();
		arrowPath.reset();

		// Each branch sets a short path segment along the edge beside the pointer, the mirroring
		// matrix, and the spot where the bitmap is drawn.
		if (selectedIndex == 0) {
			arrowPath.moveTo(6.0f, (float) (UiBitmaps.fuWordsBitmap.getHeight() + 2));
			arrowPath.lineTo(18.0f, (float) (UiBitmaps.fuWordsBitmap.getHeight() + 2));
			arrowMatrix.setValues(rotateValues);
			arrowMatrix.postTranslate((float) UiBitmaps.fuWordsBitmap.getWidth(), (float) UiBitmaps.fuWordsBitmap.getHeight());
			arrowX = 0;
			arrowY = 2;
		} else if (selectedIndex == 1) {
			arrowPath.moveTo(6.0f, (float) (UiBitmaps.fuWordsBitmap.getHeight() + innerHeight - 2));
			arrowPath.lineTo(18.0f, (float) (UiBitmaps.fuWordsBitmap.getHeight() + innerHeight - 2));
			arrowMatrix.setValues(flipHorizontalValues);
			arrowMatrix.postTranslate((float) UiBitmaps.fuWordsBitmap.getWidth(), 0.0f);
			arrowX = -1;
			arrowY = UiBitmaps.fuWordsBitmap.getHeight() + innerHeight - 2;
		} else if (selectedIndex == 2) {
			arrowPath.moveTo((float) (innerWidth + 4 - 14), (float) (UiBitmaps.fuWordsBitmap.getHeight() + 1));
			arrowPath.lineTo((float) (innerWidth + 4 - 2), (float) (UiBitmaps.fuWordsBitmap.getHeight() + 1));
			arrowMatrix.setValues(flipVerticalValues);
			arrowMatrix.postTranslate(0.0f, (float) UiBitmaps.fuWordsBitmap.getHeight());
			arrowX = innerWidth + 4 - 14;
			arrowY = 1;
		} else {
			arrowPath.moveTo((float) (innerWidth + 4 - 14), (float) (UiBitmaps.fuWordsBitmap.getHeight() + innerHeight - 1));
			arrowPath.lineTo((float) (innerWidth + 4 - 2), (float) (UiBitmaps.fuWordsBitmap.getHeight() + innerHeight - 1));
			arrowX = innerWidth + 4 - 14;
			arrowY = UiBitmaps.fuWordsBitmap.getHeight() + innerHeight - 3;
		}
		textPaint.setColor(0xFFFFFFFF);
		textPaint.setStrokeWidth(2.0f);
		textPaint.setStyle(Paint.Style.STROKE);
		// Two one-pixel outlines, with the inner one inset by a pixel on every side.
		drawStrokeRect(4, UiBitmaps.fuWordsBitmap.getHeight(), innerWidth, innerHeight, 0xFF3A7D94, 1);
		drawStrokeRect(5, UiBitmaps.fuWordsBitmap.getHeight() + 1, innerWidth - 2, innerHeight - 2, 0xFF70D4FE, 1);
		arrowPath.close();
		GameView.canvas.drawPath(arrowPath, textPaint);
		drawBitmapMatrix(UiBitmaps.fuWordsBitmap, arrowX, arrowY, arrowMatrix, textPaint);
	}

	/**
	 * The anchor becomes the corner matching the pointer. Index 0 puts the box below and right of
	 * it, 1 shifts it up by the box height plus two band heights, 2 shifts it left by the width
	 * plus 8, and 3 does both shifts.
	 */
	public final void placeAt(int x, int y) {
		if (autoPlace) {
			int boxWidth = bounds.right - bounds.left;
			int boxHeight = bounds.bottom - bounds.top;

			if (selectedIndex == 0) {
				bounds.offsetTo(x, y);
			} else if (selectedIndex == 1) {
				bounds.offsetTo(x, y - boxHeight - UiBitmaps.fuWordsBitmap.getHeight() * 2);
			} else if (selectedIndex == 2) {
				bounds.offsetTo(x - 8 - boxWidth, y);
			} else if (selectedIndex == 3) {
				bounds.offsetTo(x - 8 - boxWidth, y - boxHeight - UiBitmaps.fuWordsBitmap.getHeight() * 2);
			}
			// The bounds grow by the band height and the margin after the move, so that the
			// pointer area lies inside the box.
			bounds.bottom += UiBitmaps.fuWordsBitmap.getHeight();
			bounds.right += 4;
		}
		// The menu is enabled only while autoPlace is on.
		setEnabled(autoPlace);
	}

	@Override
	public final boolean onTouch(Touch e) {
		return true;
	}
}
