/*
 * Container that shows a numeric label between four image buttons and overlays fixed slices of a
 * digit sprite sheet. The constructor slices both sheets, places the buttons in a diamond around
 * the label and adds them. It handles no taps itself, so an owner such as PurchaseDialog sets the
 * buttons' clickListener and writes valueLabel. drawContent draws the children and then the digit
 * slices on top.
 */
package com.jalberio.ddt.dialog;

import android.graphics.Bitmap;

import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.GameView;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextLabel;

/**
 * Four adjust buttons around a value label. Every bitmap is cut from two sprite sheets and
 * released in onDetach.
 */
public final class QuantityPicker extends Container {
	/** 数量调整按钮 */
	public ImageLabel[] adjustButtons = new ImageLabel[4];

	/** 按钮图片 */
	private Bitmap[] buttonImages = new Bitmap[2];
	/** 数字图片 */
	private Bitmap[] digitImages = new Bitmap[5];

	/** 数字位图 */
	private Bitmap numberBitmap = ResourceLoader.loadBitmap("ui/number.png");
	/** 按钮位图 */
	private Bitmap buttonBitmap = ResourceLoader.loadBitmap("ui/anniu.png");

	/** 数量显示标签 */
	public TextLabel valueLabel;

	public QuantityPicker(int x, int y, int width, int height) {
		super(x, y, width, height);
		// Slices from a sheet of width w, for example w = 80: [0] covers x 0-20, [1] covers 40-80,
		// [2] covers 20-60, [3] covers 20-80, and [4] below is the left half of [1], x 40-60. Both
		// sheets are loaded by field initialisers, which run before this body.
		digitImages[0] = Bitmap.createBitmap(numberBitmap, 0, 0, numberBitmap
				.getWidth()
				/ 4, numberBitmap.getHeight());
		digitImages[1] = Bitmap.createBitmap(numberBitmap, numberBitmap
				.getWidth()
				/ 2, 0, numberBitmap.getWidth() / 2, numberBitmap.getHeight());
		digitImages[2] = Bitmap.createBitmap(numberBitmap, numberBitmap
				.getWidth()
				/ 4, 0, numberBitmap.getWidth() / 2, numberBitmap.getHeight());
		digitImages[3] = Bitmap.createBitmap(numberBitmap, numberBitmap
				.getWidth()
				/ 4, 0, numberBitmap.getWidth() * 3 / 4, numberBitmap
				.getHeight());
		digitImages[4] = Bitmap.createBitmap(digitImages[1], 0, 0, digitImages[1]	.getWidth()
				/ 2, digitImages[1].getHeight());

		// The left and right halves of the button sheet; buttons 0 and 2 use the left half,
		// buttons 1 and 3 the right.
		buttonImages[0] = Bitmap.createBitmap(buttonBitmap, 0, 0, buttonBitmap
				.getWidth()
				/ 2, buttonBitmap.getHeight());
		buttonImages[1] = Bitmap.createBitmap(buttonBitmap, buttonBitmap
				.getWidth()
				/ 2, 0, buttonBitmap.getWidth() / 2, buttonBitmap.getHeight());

		// Diamond layout: the top and bottom buttons share the centred x at y 0 and y 175, and the
		// side buttons sit 160 pixels to either side at y 90.
		adjustButtons[0] = new ImageLabel((bounds.width() - buttonBitmap
				.getWidth()
				/ 2) / 2, 0, buttonBitmap.getWidth() / 2, buttonBitmap
				.getHeight());
		adjustButtons[1] = new ImageLabel((bounds.width() - buttonBitmap
				.getWidth()
				/ 2) / 2 - 160, 90, buttonBitmap.getWidth() / 2, buttonBitmap
				.getHeight());
		adjustButtons[2] = new ImageLabel((bounds.width() - buttonBitmap
				.getWidth()
				/ 2) / 2 + 160, 90, buttonBitmap.getWidth() / 2, buttonBitmap
				.getHeight());
		adjustButtons[3] = new ImageLabel((bounds.width() - buttonBitmap
				.getWidth()
				/ 2) / 2, 175, buttonBitmap.getWidth() / 2, buttonBitmap
				.getHeight());

		adjustButtons[0].setNormalBitmap(buttonImages[0]);
		adjustButtons[1].setNormalBitmap(buttonImages[1]);
		adjustButtons[2].setNormalBitmap(buttonImages[0]);
		adjustButtons[3].setNormalBitmap(buttonImages[1]);

		// Subtraction binds tighter than the shift, so x is (width - 105) / 2, for example 147 for
		// a 400-wide picker.
		valueLabel = new TextLabel(bounds.width() - 105 >> 1, 105, 105, 30);
		valueLabel.setColor(ScreenLayout.fieldColor);
		valueLabel.setTextSize(ScreenLayout.textSize);
		valueLabel.setPaddingLeft();
		valueLabel.setTextColor(ScreenLayout.accentColor);
		valueLabel.setBorder(true, ScreenLayout.borderColor, 4);
		valueLabel.setText(String.valueOf(1));

		addChild(adjustButtons[0], 1);
		addChild(adjustButtons[1], 1);
		addChild(adjustButtons[2], 1);
		addChild(adjustButtons[3], 1);
		addChild(valueLabel, 1);
	}

	@Override
	public final void onDetach() {
		// Releases both sheets and every slice; drawContent must not run after this, since it
		// draws these slices.
		ByteUtils.recycleBitmap(buttonBitmap);
		ByteUtils.recycleBitmap(numberBitmap);
		ByteUtils.recycleBitmaps(buttonImages);
		ByteUtils.recycleBitmaps(digitImages);
		super.onDetach();
		System.gc();
	}

	@Override
	public final void drawContent() {
		// The children are drawn first, so the digit slices land over the buttons and the label.
		super.drawContent();
		GameView.canvas.drawBitmap(digitImages[3], (bounds.width() - digitImages[3].getWidth())/2, 70,
				debugPaint);
		GameView.canvas.drawBitmap(digitImages[2], bounds.width() / 2 + 95, 110, debugPaint);
		GameView.canvas.drawBitmap(digitImages[0], bounds.width() / 2 - 120, 110, debugPaint);
		GameView.canvas
			.drawBitmap(digitImages[4], bounds.width() / 2 - 110, 110, debugPaint);

		GameView.canvas.drawBitmap(digitImages[0], bounds.width() / 2 - 20, 145, debugPaint);
		GameView.canvas.drawBitmap(digitImages[1], bounds.width() / 2 - 5, 145, debugPaint);
	}
}
