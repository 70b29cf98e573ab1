/*
 * Static drawing wrappers that all render onto GameView.canvas, except drawBackground, which also
 * draws on the canvas passed to it. Callers must only use them while that canvas holds the frame
 * being drawn. The paints and the rounded-rectangle bounds are shared static objects, and each
 * call overwrites their size, colour and style, so a Paint obtained here keeps the last caller's
 * settings. Widths and heights are converted to right/bottom edges before the canvas call.
 */
package com.privirex.engine.log;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.battle.BattleScene;
import com.privirex.engine.GameView;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;

public class DrawHelper {

	private static Paint strokePaint = new Paint();
	/**
	 * The only per-instance state: a red, anti-aliased, 14-pixel text paint set up by the
	 * constructor.
	 */
	public Paint debugPaint = new Paint();
	private static RectF roundRectBounds = new RectF();
	private static Paint tempPaint = new Paint();
	/**
	 * Holds the back button made by the latest addSprite call; each call replaces the previous
	 * reference.
	 */
	public static ImageLabel sprite = null;

	public DrawHelper() {
		debugPaint.setColor(Color.RED);
		debugPaint.setAntiAlias(true);
		debugPaint.setTextSize(14f);
	}

	/**
	 * Rounds each glyph width up before summing: widths 5.2 and 6.0 give 6 + 6 = 12. The result
	 * can be a little wider than Paint.measureText. A null or empty string gives 0.
	 */
	public static int measureText(float fontSize, String str) {
		int ret = 0;
		tempPaint.setTextSize(fontSize);
		if (str != null && str.length() > 0) {
			int len = str.length();
			float arr[] = new float[len];
			tempPaint.getTextWidths(str, arr);
			for (int i = 0; i < len; i++) {
				ret += (int) Math.ceil(arr[i]);
			}
		}
		return ret;
	}

	public static void fillRoundRect(int x, int y, int width, int height, 
			float radiusX, float radiusY, Paint paint) {
		roundRectBounds.set(x, y, x + width, y + height);
		GameView.canvas.drawRoundRect(roundRectBounds, radiusX, radiusY, paint);
	}

	/**
	 * The stroke style is what makes fillRect draw only an outline here.
	 */
	public static void drawStrokeRect(int x, int y, int width, int height, 
			int strokeColor, int strokeWidth) {
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setColor(strokeColor);
		DrawHelper.fillRect(x, y, width, height, strokePaint);
	}

	public static void fillRect(int x, int y, int width, int height, Paint paint) {
		GameView.canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public static void drawPixel(int x, int y, Paint paint) {
		GameView.canvas.drawPoint(x, y, paint);
	}

	/**
	 * The translation is applied before the matrix, so the matrix works relative to (x, y).
	 * save/restore keeps the translation from affecting later draws.
	 */
	public static void drawBitmapMatrix(Bitmap image, int x, int y,
			Matrix matrix, Paint paint) {
		GameView.canvas.save();
		GameView.canvas.translate(x, y);
		GameView.canvas.drawBitmap(image, matrix, paint);
		GameView.canvas.restore();
	}

	public static void drawBitmapAt(Bitmap image, int x, int y,
			Paint paint) {
		if (image != null) {
			GameView.canvas.drawBitmap(image, x, y,
					paint);
		}
	}

	/**
	 * Clears the whole battle screen to black, then paints an 800x480 base. Four 3-pixel stripes
	 * follow at y 3, 9, 15 and 21; the last two share a colour.
	 */
	public static void drawBackground(Canvas graphics) {
		// Render background
		tempPaint.setColor(Color.BLACK);
		DrawHelper.fillRect(0, 0, BattleScene.screenWidth, BattleScene.screenHeight, tempPaint);
		tempPaint.setColor(0xFF312941);
		tempPaint.setStyle(Paint.Style.FILL);
		DrawHelper.fillRect(0, 0, 800, 480, tempPaint);
		tempPaint.setColor(0xFF3A3C49);
		tempPaint.setStyle(Paint.Style.FILL);
		graphics.drawRect(0, 3, 800, 6, tempPaint);
		tempPaint.setColor(0xFF49435B);
		graphics.drawRect(0, 9, 800, 12, tempPaint);
		tempPaint.setColor(0xFF5A576C);
		graphics.drawRect(0, 15, 800, 18, tempPaint);
		graphics.drawRect(0, 21, 800, 24, tempPaint);
	}

	/**
	 * Stamps the outline colour over a (2*deviation+1)-square grid of offsets, then draws the text
	 * once at the centre (x+deviation, y+deviation). With deviation 1 that is nine outline draws,
	 * all shifted down and right of (x, y). The passed paint keeps the new size and colour.
	 */
	public static void drawOutlinedText(Paint paint, String string, 
			int textSize, int deviation, int x, int y, 
			int outlineColor, int textColor) {
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		paint.setColor(outlineColor);
		for (int j = -deviation; j <= deviation; j++) {
			for (int i = 0; i <= 2 * deviation; i++) {
				GameView.canvas.drawText(string, x + i, y + deviation + j, paint);
			}
		}
		paint.setColor(textColor);
		GameView.canvas.drawText(string, x + deviation, y + deviation, paint);
	}

	public static void drawRect(Rect rect, Paint paint) {
		GameView.canvas.drawRect(rect, paint);
	}

	/**
	 * Creates a clickable back button from ScreenLayout's back-button position and size. Clicks
	 * are sent to hitTester, and the button is added at layer 5.
	 */
	public static void addSprite(Container gameStage, HitTester hitTester) {
		sprite = new ImageLabel(ScreenLayout.backButtonX, ScreenLayout.backButtonY,
				ScreenLayout.backButtonWidth, ScreenLayout.backButtonHeight);
		sprite.clickable = true;
		sprite.setNormalBitmap(UiBitmaps.backBitmap);
		sprite.clickListener = hitTester;
		gameStage.addChild(sprite, 5);
	}

	public static void drawText(String text, int x, int y, Paint paint) {
		GameView.canvas.drawText(text, x, y, paint);
	}

	/**
	 * Cuts equal-width frames from left to right across the full height. Integer division drops
	 * leftover columns: a 100-pixel-wide strip split 3 ways gives 33-pixel frames, and the last
	 * column is never used.
	 */
	public static Bitmap[] splitBitmap(Bitmap bitmap, int count) {
		if (bitmap != null) {
			Bitmap images[] = new Bitmap[count];
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			width = width / count;
			int x = 0;
			for (int i = 0; i < count; i++) {
				x = i * width;
				images[i] = Bitmap.createBitmap(bitmap, x, 0, width, height);
			}
			return images;
		} else {
			return null;
		}
	}

	/**
	 * Takes corner coordinates, unlike fillRoundRect, which takes a width and height.
	 */
	public static void drawRoundRect(int x1, int y1, int x2, int y2, 
			float radiusX, float radiusY, Paint paint) {
		roundRectBounds.set(x1, y1, x2, y2);
		GameView.canvas.drawRoundRect(roundRectBounds, radiusX, radiusY, paint);
	}

	public static void drawLine(int startX, int startY, int stopX, int stopY, 
			Paint paint) {
		GameView.canvas.drawLine(startX, startY, stopX, stopY, paint);
	}

	/**
	 * Allocates a fresh Paint each call and returns the rounded-up ascent-to-descent height minus
	 * 2 pixels.
	 */
	public static int getLineHeight(float fontSize) {
		Paint fontPaint = new Paint();
		fontPaint.setTextSize(fontSize);
		Paint.FontMetrics fontMetrics = fontPaint.getFontMetrics();
		return (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent) - 2;
	}
}
