/*
 * The game hall screen: a full-screen container holding the room list and a back button. It also
 * draws the hall title and a decorative flower bitmap together with its mirror image. The
 * constructor publishes itself through the static instance field, and onDetach clears that field
 * along with the children references. The mirrored copy is built once in the constructor using a
 * horizontal-flip matrix, so drawContent only blits bitmaps.
 */
package com.jalberio.ddt.hall;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.jalberio.ddtgame.HallImages;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;

public final class HallScreen extends Container {
	/**
	 * Set by the constructor and cleared in onDetach.
	 */
	public static HallScreen instance = null;

	/**
	 * Scale x by -1 and keep y, which mirrors the bitmap left to right.
	 */
	private Matrix matrix = new Matrix();;
	private Bitmap bitmap = null;
	// horizontal flip
	private float[] colorMatrixValues=new float[] {-1, 0, 0, 0,1, 0, 0, 0, 1};

	public RoomListPanel content;
	private ImageLabel button;

	public HallScreen() {
		super(0, 0, 800, 480);
		content = null;
		button = null;
		// Published before the children are built, so other code can reach the screen as soon as
		// construction starts.
		instance = this;
		button = new ImageLabel(
				ScreenLayout.backButtonRect[0], ScreenLayout.backButtonRect[1],
				ScreenLayout.backButtonRect[2], ScreenLayout.backButtonRect[3]);
		button.setNormalBitmap(UiBitmaps.backBitmap);// 返回主页按钮
		button.clickListener = new ReturnToHallListener(this);
		matrix.setValues(colorMatrixValues);
		// Builds a new mirrored copy of the full flower bitmap with filtering on; the original
		// bitmap is still drawn as it is.
		bitmap = Bitmap.createBitmap(UiBitmaps.flowerBitmap, 0, 0,
				UiBitmaps.flowerBitmap.getWidth(), UiBitmaps.flowerBitmap.getHeight(), matrix,
				true);
		content = new RoomListPanel();
		addChild(content, 1);
		addChild(button, 1);
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		content = null;
		button = null;
		instance = null;
		matrix = null;
	}

	@Override
	public final void drawContent() {
		// Children are drawn first, then the title and both flowers are drawn by this method.
		super.drawContent();
		drawBitmapAt(HallImages.gameHallTitle,
				ScreenLayout.hallTitlePos[0], ScreenLayout.hallTitlePos[1],
				this.debugPaint);
		drawBitmapAt(UiBitmaps.flowerBitmap, 
				ScreenLayout.flowerPos[0], ScreenLayout.flowerPos[1],
				this.debugPaint);
		// The mirrored copy is drawn only when it exists.
		if (bitmap != null){
			drawBitmapAt(bitmap, 
					ScreenLayout.mirroredFlowerPos[0], ScreenLayout.mirroredFlowerPos[1],
					this.debugPaint);
		}
	}
}
