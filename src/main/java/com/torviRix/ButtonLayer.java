/*
 * Scene with one image button over a 200 by 200 box. onEnter builds the BoxLayer, loads the two
 * button images, adds the button with 1 and the box with 2, and installs ShowDownHandler, which
 * adds the box again whenever the button is pressed.
 */
package com.torviRix;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.privirex.engine.Scene;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;

public final class ButtonLayer extends Scene {

	@Override
	protected final void onEnter() {
		this.debugPaint.setColor(0xffff0000);
		this.boxLayer = new BoxLayer(this);

		background = ResourceLoader.loadBitmap("tie/diwen.png");
		purpleTile = ResourceLoader.loadBitmap("tie/purple.9.png");
		button1.setImages(background, purpleTile); 
		addChild(button1, 1); 
		addChild(boxLayer, 2);

		// ShowDownHandler reads boxLayer, so the box must already be created, as it is above,
		// before any press arrives.
		button1.clickListener = new ShowDownHandler(this);
	}

	@Override
	protected final void update() {
	}

	private Paint paint = new Paint();

	private ImageLabel button1 = new ImageLabel("bnt1", 120, 120, 168, 178,
			(byte) 0);

	private ImageLabel button2 = new ImageLabel("bnt2", 110, 130, 50, 50,
			(byte) 0);

	private Bitmap background = null;
	private Bitmap purpleTile = null;

	private Matrix matrix = new Matrix();

	/**
	 * Package-visible for ShowDownHandler; null until onEnter runs.
	 */
	Container boxLayer = null;

}
