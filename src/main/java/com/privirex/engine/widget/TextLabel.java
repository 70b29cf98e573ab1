/*
 * Label that draws, in this order, an optional fill, an optional rounded box, its text, the
 * current bitmap, a stroke border and a right-side image. Text is measured when set: the height
 * comes from the first character's bounds and the width from the whole string. draw uses both to
 * place the text left-padded (align 0) or centered (align 1). setColor turns on the fill,
 * updateTextBounds turns on the rounded box, and setIconWidth turns on the outlined text.
 */
package com.privirex.engine.widget;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.Touch;

public final class TextLabel extends ImageLabel {

	public TextLabel(int positionX, int positionY, int width, int height) {
		this(null, positionX, positionY, width, height);
	}

	public TextLabel(String text, int positionX, int positionY, int width, int height) {
		super(positionX, positionY, width, height);
		this.text = text;
		// Null or empty text skips measuring. Height and width then stay at 0 here, or at their
		// old values in setText.
		if (text != null && !"".equals(text)) {
			debugPaint.getTextBounds(text, 0, 1, textBounds2);
			textHeight2 = textBounds2.height();
			textWidth = (int) debugPaint.measureText(text);
		}
		debugPaint.setAntiAlias(true);
		fillPaint.setColor(fillColor);
		fillPaint.setStyle(Paint.Style.FILL);
		strokePaint5.setColor(strokeColor);
		strokePaint5.setStyle(Paint.Style.STROKE);
		strokePaint5.setStrokeWidth(2);
	}

	private Rect textBounds2 = new Rect();
	private int textHeight2;
	private int textWidth;
	private int align = 0;
	private boolean hasBorder = false;
	private Paint fillPaint = new Paint();
	private Paint strokePaint5 = new Paint();
	private Paint iconPaint = new Paint();
	private int fillColor = -15395802;
	private int strokeColor = -11576981;
	private Bitmap image = null;
	private int paddingLeft = 0;
	private boolean outlined = false;
	private int iconWidth = ScreenLayout.labelOutlineColor;
	private int textSize2 = 16;
	private int textColor2 = ScreenLayout.labelTextColor;

	@Override
	public final void draw() {
		if (hasText) {
			fillRect(0, 0, bounds.width(), bounds.height(), normalPaint);
		}
		if (hasBorder) {
			drawRoundRect(2, 2, bounds.width() - 2, bounds.height() - 2, 3, 3, fillPaint);
			drawRoundRect(2, 2, bounds.width() - 2, bounds.height() - 2, 3, 3, strokePaint5);
		}
		if (text != null) {
			// Any align value other than 0 or 1 draws no text.
			if (align == 0) {
				if (outlined) {
					drawOutlinedText(iconPaint, text, textSize2, 1, paddingLeft, bounds.height() / 2 + textHeight2 / 2,
							iconWidth, textColor2);
				} else {
					// The baseline sits half the text height below the middle: a 40-high label
					// with 12-high text draws at y 26.
					drawText(text, paddingLeft, (bounds.height() / 2 + textHeight2 / 2), debugPaint);
				}
			} else {
				if (align == 1) {
					if (outlined) {
						drawOutlinedText(iconPaint, text, textSize2, 1, (bounds.width() - textWidth) / 2, bounds
								.height()
								/ 2
								+ textHeight2 / 2, iconWidth, textColor2);
					} else {
						// Example: a 200-wide label with 80-wide text starts at x 60.
						drawText(text, (bounds.width() - textWidth) / 2, (bounds.height() / 2 + textHeight2 / 2),
								debugPaint);
					}
				}
			}
		}

		if (currentBitmap != null) {
			drawBitmapAt(this.currentBitmap, 0, 0, debugPaint);
		}
		if (borderVisible) {
			drawStrokeRect(0, 0, bounds.width(), bounds.height(), borderLineColor, borderLineWidth);
		}
		if (image != null) {
			// The image sits 10 px from the right edge and is centered vertically.
			drawBitmapAt(image, bounds.width() - image.getWidth() - 10, (bounds.height() - image.getHeight()) / 2,
					fillPaint);
		}
	}

	@Override
	public final void onDetach() {
	}

	public final void updateTextBounds() {
		hasBorder = true;
	}

	@Override
	public final void setColor(int value) {
		normalPaint.setColor(value);
		hasText = true;
	}

	@Override
	public final void setTextSize(int value) {
		textSize2 = value;
		debugPaint.setTextSize(value);
		// setText re-measures the current text at the new size, so the stored height and width
		// match it.
		setText(text);
	}

	public final void setAlign(int value) {
		align = value;
	}

	@Override
	public final void setText(String value) {
		this.text = value;
		if (value != null && !"".equals(value)) {
			debugPaint.getTextBounds(value, 0, 1, textBounds2);
			textHeight2 = textBounds2.height();
			textWidth = (int) debugPaint.measureText(value);
		}
	}

	@Override
	public final void setTextColor(int value) {
		textColor2 = value;
		// Also stores textColor2, which outlined text receives as its last argument.
		debugPaint.setColor(value);
	}

	public final void setImage(Bitmap image) {
		this.image = image;
	}

	public final void setPaddingLeft() {
		paddingLeft = 5;
	}

	@Override
	public final boolean onTouch(Touch touch) {
		// Swallows every touch.
		return true;
	}

	public final void setIconWidth(int value) {
		outlined = true;
		iconWidth = value;
	}
}
