/*
 * A touchable label that paints, in order, an optional nine-patch, a filled background, a bitmap,
 * its text and a border. The text takes one of three forms: wrapped lines, one centred line, or
 * outlined text from DrawHelper. The multiline constructor and setText split the text into lines
 * with the same width rule. onTouch swaps currentBitmap between pressedBitmap and normalBitmap and
 * passes every touch on to clickListener. setTouchable and setGrayed desaturate the shared paints
 * through colorMatrix. setTextSize should run before setText or setTextFromFont, because
 * contentWidth is measured at the current textSize.
 */
package com.privirex.engine.widget;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameView;
import com.privirex.engine.Touch;
import com.privirex.engine.audio.SoundEffectPlayer;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.DrawHelper;

import java.util.ArrayList;

/**
 * 单张图片buttion container
 * 
 */
public class ImageLabel extends UiNode {
	/**
	 * Width of the outlined text as measured by DrawHelper.measureText; draw uses it to centre
	 * that text horizontally.
	 */
	protected int contentWidth;
	private int textColor;
	private int outlineColor;
	private int textSize;
	private int normalColor;
	/**
	 * Paint used for the background fill and for bitmaps; setTouchable(true) replaces it with
	 * debugPaint.
	 */
	Paint normalPaint = new Paint();
	Paint textPaint = new Paint();
	/**
	 * The bitmap that draw paints; onTouch switches it to pressedBitmap while pressed and back on
	 * release.
	 */
	public Bitmap currentBitmap = null;
	public Bitmap normalBitmap = null;
	public Bitmap pressedBitmap = null;
	public boolean pressed = false;
	/**
	 * When true, currentBitmap is centred in the bounds instead of placed by iconMatrix or at a
	 * fixed corner.
	 */
	public boolean hasImage = false;
	/**
	 * While false and text is set, draw fills the bounds with normalPaint; setColor sets it back
	 * to false.
	 */
	public boolean hasText = false;
	private ColorMatrix colorMatrix = new ColorMatrix();
	public Bitmap iconBitmap = null;
	public NinePatch ninePatch = null;
	public Matrix iconMatrix = null;
	/**
	 * Height of the first character's bounds at the current text size, used for vertical centring.
	 */
	public int textHeight = 0;
	private Rect textBounds = new Rect();
	/**
	 * Paint used only for the nine-patch, so setGrayed and setTouchable tint the nine-patch
	 * through it.
	 */
	private Paint grayPaint = null;
	private boolean grayed = false;
	private boolean multiline = false;
	private int lineCount = 0;
	/**
	 * Wrapped lines, rebuilt only when multiline is set; lineCount is how many of them draw
	 * paints.
	 */
	private ArrayList lines = new ArrayList();
	private Object tag = null;
	private boolean wideText = false;
	private boolean customFont = false;
	private Paint fontPaint = new Paint();
	private int lineSpacing = 2;
	private boolean borderless = false;
	public boolean clickSoundEnabled = true;
	public HitTester clickListener;
	/**
	 * Scratch character for the wrapping loops in the constructor and setText.
	 */
	private char currentChar;
	
	/**
	 * Plain label: blue fill paint, black anti-aliased centred text, with no text and no bitmap
	 * yet.
	 */
	public ImageLabel(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
		super(paramInt1, paramInt2, paramInt3, paramInt4);
		this.normalPaint.setColor(-16776961);//blue color
		this.textPaint.setColor(-16777216);//black
		this.textPaint.setTextAlign(Paint.Align.CENTER);
		this.textPaint.setAntiAlias(true);
		this.normalPaint.setColor(-16776961);//blue color
		this.grayPaint = new Paint();
	}

	/**
	 * Multiline label: stores the text and wraps it once at construction; setText wraps it again
	 * later.
	 */
	public ImageLabel(String paramString, int paramInt1, int paramInt2,
			int paramInt3, int paramInt4) {
		this(paramInt1, paramInt2, paramInt3, paramInt4);
		this.text = paramString;
		this.multiline = true;
		this.lines.clear();
		int i = paramString.length();
		this.lineCount = 0;
		int j = 0;
		int k = 0;
		// Wraps at the full widget width, measuring with debugPaint rather than textPaint.
		for (int n = 0; n < i; n++) {
			this.currentChar = paramString.charAt(n);
			if (this.currentChar == '\n') {
				this.lineCount++;
				this.lines.add(paramString.substring(j, n));
				j = n + 1;
				k = 0;
			} else {
				k += (int) debugPaint.measureText(String
						.valueOf(this.currentChar));
				if (k > this.bounds.width()) {
					this.lineCount++;
					this.lines.add(paramString.substring(j, n));
					// The overflowing character is not kept: the line ends before it and n steps
					// back, so the character starts the next line. Width 50 with 12 px characters:
					// four characters make 48, the fifth makes 60, so the line holds four.
					j = n;
					n--;
					k = 0;
				}
			}
		}
		if ((j == i - 1) || (i - 1 == 0)) {
			this.lines.add(paramString.substring(j,
					paramString.length()));
			this.lineCount++;
		}
	}

	/**
	 * Single-line label: stores the text and measures textHeight without building wrapped lines.
	 */
	public ImageLabel(String label, int paramInt1, int paramInt2,
			int paramInt3, int paramInt4, byte paramByte) {
		this(paramInt1, paramInt2, paramInt3, paramInt4);
		this.text = label;
		updateTextBounds();
	}

	/**
	 * Only the first character is measured, so textHeight is that glyph's height; null or empty
	 * text leaves textHeight as it was.
	 */
	private void updateTextBounds() {
		if ((this.text != null) && !this.text.isEmpty()) {
			this.textPaint.getTextBounds(this.text, 0, 1, this.textBounds);
			this.textHeight = this.textBounds.height();
		}
	}

	@Override
	public void draw() {
		// The nine-patch is stretched over the canvas's current clip bounds, not over the widget's
		// own bounds.
		if (this.ninePatch != null) {
			Rect localRect = GameView.canvas.getClipBounds();
			this.ninePatch.draw(GameView.canvas, localRect, this.grayPaint);
		}
		// The background fill appears only while hasText is false; setColor changes the fill
		// colour and clears hasText.
		if ((this.text != null) && (this.hasText == false))
			fillRect(0, 0, this.bounds.width(), this.bounds.height(),
					this.normalPaint);
		// Centred placement: bounds 100x40 and bitmap 60x20 give position (20, 10). Without
		// hasImage, iconMatrix takes priority, then the borderless (10, 10) offset, then the
		// origin.
		if ((this.currentBitmap != null) && (this.hasImage == true))
			if (!this.grayed)
				drawBitmapAt(this.currentBitmap, this.bounds.width() / 2
						- this.currentBitmap.getWidth() / 2,
						this.bounds.height() / 2
								- this.currentBitmap.getHeight() / 2,
						this.normalPaint);
			else
				drawBitmapAt(this.currentBitmap, this.bounds.width() / 2
						- this.currentBitmap.getWidth() / 2,
						this.bounds.height() / 2
								- this.currentBitmap.getHeight() / 2,
						this.normalPaint);
		else if (this.currentBitmap != null)
			if (this.iconMatrix != null)
				GameView.canvas.drawBitmap(this.currentBitmap, this.iconMatrix,
						this.normalPaint);
			else if (this.borderless)
				drawBitmapAt(this.currentBitmap, 10, 10, null);
			else
				drawBitmapAt(this.currentBitmap, 0, 0, this.normalPaint);

		// A single line has its baseline at (height + textHeight) / 2 - 2, so height 40 and
		// textHeight 12 give 24; wideText moves it 30 px left of centre.
		if (this.text != null)
			if (this.multiline) {
				// Line i has its baseline at (4 + textSize) * (i + 2); with text size 16, lines
				// sit at 40, 60, 80.
				for (int i = 0; i < this.lineCount; i++)
					drawText((String) this.lines.get(i), this.bounds.width() / 2,
							(int) ((4.0F + this.textPaint.getTextSize())
									* (i + 2)), this.textPaint);
			} else if (!this.customFont)
			if (this.wideText)
				drawText(this.text,  this.bounds.width() / 2 - 30,
						(this.bounds.height() + this.textHeight) / 2 - 2,
						this.textPaint);
			else
				drawText(this.text,  this.bounds.width() / 2,
						(this.bounds.height() + this.textHeight) / 2 - 2,
						this.textPaint);
		else
			DrawHelper.drawOutlinedText(this.fontPaint, this.text,
					this.textSize, this.lineSpacing,
					(this.bounds.width() - this.contentWidth) / 2 - 2,
					(this.bounds.height() + this.textHeight) / 2 - 3,
					this.outlineColor, this.textColor);
		if (this.borderVisible) {
			drawStrokeRect(0, 0, this.bounds.width(), this.bounds.height(),
					this.borderLineColor, this.borderLineWidth);
		}
	}

	/**
	 * The first bitmap shows at once; the second shows only while a press is held.
	 */
	public final void setImages(Bitmap paramBitmap1, Bitmap paramBitmap2) {
		setNormalBitmap(paramBitmap1);
		this.pressedBitmap = paramBitmap2;
	}

	public final void setTag(Object paramObject) {
		this.tag = paramObject;
	}

	public void setTextColor(int paramInt) {
		this.textColor = paramInt;
		this.textPaint.setColor(paramInt);
	}

	@Override
	public void setText(String paramString) {
		this.text = paramString;
		updateTextBounds();
		// contentWidth is measured at the current textSize, so set the size before the text.
		if (this.customFont) {
			this.contentWidth = DrawHelper.measureText(this.textSize, paramString);
		}
		if (this.multiline) {
			this.lines.clear();
			int k = paramString.length();
			this.lineCount = 0;
			int i = 0;
			int j = 0;
			for (int m = 0; m < k; m++) {
				this.currentChar = paramString.charAt(m);
				if (this.currentChar == '\n') {
					this.lineCount++;
					this.lines.add(paramString.substring(i, m));
					i = m + 1;
					j = 0;
				} else {
					j += (int) debugPaint.measureText(String
							.valueOf(this.currentChar));
					if (j > this.bounds.width()) {
						this.lineCount++;
						this.lines.add(paramString.substring(i, m));
						// Same step-back as the constructor: the character that overflowed is
						// measured again at the start of the next line.
						i = m;
						m--;
						j = 0;
					}
				}
			}

			if ((i != k - 1) && (k - 1 != 0))
				return;
			this.lines.add(paramString.substring(i, paramString.length()));
			this.lineCount++;
		}
	}

	/**
	 * Updates textHeight but not contentWidth or the wrapped lines; those change only through
	 * setText or setTextFromFont.
	 */
	public void setTextSize(int paramInt) {
		this.textSize = paramInt;
		this.textPaint.setTextSize(paramInt);
		updateTextBounds();
	}

	@Override
	public boolean onTouch(Touch paramTouch) {
		int action = paramTouch.action;
		// Action 0 plays the click sound when enabled and shows pressedBitmap; action 1 restores
		// normalBitmap only if a press was recorded.
		if (action == 0) {
			if(this.clickSoundEnabled)
			  SoundEffectPlayer.getInstance().play(UiBitmaps.clickSoundId);
			this.pressed = true;
			if (this.pressedBitmap != null)
				this.currentBitmap = this.pressedBitmap;
		} else if (action == 1)
			if (this.pressed == true) {
				this.currentBitmap = this.normalBitmap;
				this.pressed = false;
			}
		// The listener receives every action, not only releases, so it must check the action
		// itself; the touch is always consumed.
		if (this.clickListener != null)
			this.clickListener.hits(this, paramTouch);
		return true;
	}

	@Override
	public void onDetach() {
	}

	@Override
	public final void setTouchable(boolean paramBoolean) {
		this.touchable = paramBoolean;
		if (!paramBoolean) {
			// Saturation 0 turns both paints to greyscale; when customFont is set, the outline
			// switches to ScreenLayout.disabledColor.
			this.colorMatrix.setSaturation(0.0F);
			this.normalPaint.setColorFilter(new ColorMatrixColorFilter(
					this.colorMatrix));
			this.grayPaint.setColorFilter(new ColorMatrixColorFilter(
					this.colorMatrix));
			if (this.customFont)
				this.outlineColor = ScreenLayout.disabledColor;
		} 
		else {
			// From here on normalPaint is the same object as debugPaint, so colour and filter
			// changes apply to both.
			this.normalPaint = this.debugPaint;
			this.normalPaint.setColorFilter(null);
			this.grayPaint.setColorFilter(null);
			// Restores the outline colour last given to setTintColor.
			if (this.customFont)
				this.outlineColor = this.normalColor;
		}
	}

	/**
	 * Sets the fill colour on both paints and clears hasText, so draw shows the filled background.
	 */
	public void setColor(int paramInt) {
		this.normalPaint.setColor(paramInt);
		this.debugPaint.setColor(paramInt);
		this.hasText = false;
	}

	/**
	 * Measures with the current text and textSize, so it must follow both; applyDefaultStyle calls
	 * size, then colour, then this.
	 */
	public final void setTextFromFont(boolean paramBoolean) {
		this.contentWidth = DrawHelper.measureText(this.textSize, this.text);
		this.customFont = paramBoolean;
	}

	public final void setNormalBitmap(Bitmap paramBitmap) {
		this.normalBitmap = paramBitmap;
		this.currentBitmap = paramBitmap;
	}

	/**
	 * The greyscale filter goes on grayPaint only, so only the nine-patch changes; bitmaps and
	 * text keep their colour.
	 */
	public final void setGrayed(boolean paramBoolean) {
		this.grayed = paramBoolean;
		this.colorMatrix.setSaturation(0.0F);
		if (paramBoolean)
			this.grayPaint
					.setColorFilter(new ColorMatrixColorFilter(this.colorMatrix));
		else
			this.grayPaint.setColorFilter(null);
	}

	/**
	 * normalColor is kept so setTouchable(true) can restore outlineColor after a disable.
	 */
	public final void setTintColor(int paramInt) {
		this.normalColor = paramInt;
		this.outlineColor = paramInt;
	}

	public final void setLineSpacing(int paramInt) {
		this.lineSpacing = paramInt;
	}

	/**
	 * Order matters: the size must be set before setTextFromFont measures contentWidth.
	 */
	public final void applyDefaultStyle() {
		setTextSize(ScreenLayout.defaultTextSize);
		setTextColor(ScreenLayout.defaultTextColor);
		setTextFromFont(true);
	}

	public final Object getTag() {
		return this.tag;
	}

	/**
	 * 0 left, 1 centre, 2 right, in the order of Paint.Align.
	 */
	public final void setTextAlign(int align) {
		this.textPaint.setTextAlign(Paint.Align.values()[align]);
	}

	/**
	 * Moves single-line text 30 px left of centre in draw.
	 */
	public final void setWideText() {
		this.wideText = true;
	}

	/**
	 * Bitmaps without hasImage or iconMatrix are drawn at (10, 10) with no paint.
	 */
	public final void setBorderless() {
		this.borderless = true;
	}
}
