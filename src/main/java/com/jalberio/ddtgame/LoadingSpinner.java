/*
 * Fading overlay that draws a loading animation on every drawContent call. Eighteen dots form a
 * fixed ring of radius 50 around the centre, and three highlighted dots, 20 degrees apart, step
 * around it. A caption rises 5 pixels per frame from half the height plus 100 up to one third of
 * the height, then restarts. Before markFinished the ring is drawn and the caption is the
 * RepNetStr string. Afterwards the ring stops and the text from setText is shown. A TextBlock
 * child built from ScreenLayout values sits on top.
 */
package com.jalberio.ddtgame;

import android.graphics.Paint;

import com.privirex.engine.Touch;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.TextBlock;

public final class LoadingSpinner extends FadeOverlay {
	private Paint bgPaint = new Paint();
	private Paint dotPaint = new Paint();
	private String text3 = "";
	private TextBlock progressBar = null;

	private double tmpX;
	private double tmpY;
	private double angle = 0.0D;
	private double radius = 50.0D;
	private int step = 0;
	private int frame = 0;
	/**
	 * Field initializers run after super(...), so these read bounds as the FadeOverlay constructor
	 * left it and are never recomputed.
	 */
	private double centerX = bounds.width() / 2;
	private double centerY = bounds.height() / 2;

	private Paint textPaint = new Paint();
	private int textY = 0;
	private String loadingText = "";
	private boolean finished = false;

	public LoadingSpinner(int left, int top, int width, int height) {
		super(left, top, width, height);
		this.bgPaint.setColor(-11053225);
		this.progressBar = new TextBlock(ScreenLayout.loadingBarBounds[0], ScreenLayout.loadingBarBounds[1],
				bounds.width(), ScreenLayout.loadingBarBounds[2], true);

		this.progressBar.setTextColor(ScreenLayout.loadingTextColor);
		this.progressBar.setTextSize((float) ScreenLayout.loadingTextSize);
		addChild(this.progressBar, 1);
		startFade();
		this.bgPaint.setStrokeWidth(5.0F);
		this.dotPaint.setStrokeWidth(5.0F);

		this.textPaint.setAntiAlias(true);
		this.textPaint.setTextAlign(Paint.Align.CENTER);

		this.loadingText = ResourceLoader.getStringResource(R.string.RepNetStr);
	}

	@Override
	public final void onAttach() {
		super.onAttach();
		// Restarting the caption here makes each attach begin the rise from the bottom position.
		this.textY = (bounds.height() / 2 + 100);
	}

	@Override
	public final void setText(String text) {
		this.text3 = text;
	}

	@Override
	public final boolean onTouch(Touch te) {
		return super.onTouch(te);
	}

	@Override
	public final void drawContent() {
		if (!this.finished) {
			// Ring of 18 dots, 20 degrees apart
			for (int k = 0; k < 18; k++) {
				this.angle = ((k + 1) * 20);
				this.tmpX = (this.centerX + Math.cos(this.angle
						* Math.PI / 180.0D)
						* this.radius);
				this.tmpY = (this.centerY - Math.sin(this.angle
						* Math.PI / 180.0D)
						* this.radius);
				drawPixel((int) this.tmpX, (int) this.tmpY, this.bgPaint);
			}
			
			// Three highlighted dots that travel around the ring
			for (int k = 0; k < 3; k++) {
				switch (k) {
				case 0:
					this.dotPaint.setColor(-1);
					break;
				case 1:
					this.dotPaint.setColor(-3947581);
					break;
				default:
					this.dotPaint.setColor(-6645094);
				}
				// The first highlighted dot sits one slot ahead of step. At step 17 the third dot
				// is at 400 degrees, which cos and sin wrap to 40.
				this.angle = ((this.step + 1 + k) * 20);
				this.tmpX = (this.centerX + Math
						.cos(this.angle * Math.PI / 180.0D)
						* this.radius);
				this.tmpY = (this.centerY - Math
						.sin(this.angle * Math.PI / 180.0D)
						* this.radius);
				drawPixel((int) this.tmpX, (int) this.tmpY, this.dotPaint);
			}
		}

		// frame counts 1 to 4 between advances, so step moves once every four calls after the
		// first; at 18 it wraps to 0, giving a full turn every 72 calls.
		if (this.frame == 4) {
			this.frame = 0;
			this.step += 1;
		}
		this.frame += 1;

		if (this.step >= 18) {
			this.step = 0;
		}
		// With a height of 480 the caption is drawn at y 340 down to 160 over 37 frames; the next
		// frame draws nothing and resets it to 340.
		if (this.textY >= bounds.height() / 3) {

			if (!this.finished)
				drawOutlinedText(this.textPaint, this.loadingText, 22, 2,
						bounds.width() / 2, this.textY, -16777216,
						-1);
			
			else
				drawOutlinedText(this.textPaint, this.text3, 22, 2,
						bounds.width() / 2, this.textY, -16777216,
						-1);
			
			this.textY -= 5;

		} else {
			this.textY = (bounds.height() / 2 + 100);
		}
	}

	/**
	 * One-way: nothing here clears it. After this call the caption switches to the setText text.
	 */
	public final void markFinished() {
		this.finished = true;
	}
}
