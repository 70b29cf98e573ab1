/*
 * Scene that hosts the smithy. onEnter builds a SmithyMainLayer, makes a mirrored copy of the
 * flower bitmap and loads the title image. drawContent paints the background, the flower, its
 * mirror and the title. onTouch closes an open BagPanel inventory when a press lands outside it,
 * and onDetach recycles both bitmaps created on entry.
 */
package com.jalberio.ddt.smithy;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.auction.BagPanel;
import com.privirex.engine.GameView;
import com.privirex.engine.Scene;
import com.privirex.engine.Touch;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;

public final class SmithyScreen extends Scene {
	
	private SmithyMainLayer panel=null;
	public static int refreshCount = 1;
	// horizontal mirror
	private float[] matrixConstants = new float[] { -1.0F, 0.0F, 0.0F, 0.0F,
			1.0F, 0.0F, 0.0F, 0.0F, 1.0F };
	private Bitmap flipBitmap = null;
	private Bitmap bmpTitle = null;
	private ForgeMenu forgeMenu = null;

	@Override
	public final boolean onTouch(Touch touch) {
		super.onTouch(touch);
		// Runs after the scene's own touch handling. A press (action 0) outside an active
		// inventory's bounds removes it, and the scene still returns false.
		if ((touch.action == 0) && (BagPanel.inventory != null)
				&& (BagPanel.inventory.isActive())
				&& (!BagPanel.inventory.bounds.contains((int) touch.x,
						(int) touch.y))) {
			this.removeChild(BagPanel.inventory);

		}
		return false;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		// Both bitmaps come from onEnter, so they are recycled when the scene leaves.
		ByteUtils.recycleBitmap(this.bmpTitle);
		ByteUtils.recycleBitmap(this.flipBitmap);
		System.gc();
	}

	@Override
	public final void drawContent() {
		DrawHelper.drawBackground(GameView.canvas);
		DrawHelper.drawBitmapAt(
				UiBitmaps.flowerBitmap,
				SmithyLayout.panelWidth,
				SmithyLayout.panelGap, null);
		// These checks cover draws that happen before onEnter has created the bitmaps.
		if (this.flipBitmap != null) {
			DrawHelper.drawBitmapAt(
					this.flipBitmap,
					SmithyLayout.panelTop,
					SmithyLayout.panelGap, null);
		}
		if (this.bmpTitle != null) {
			DrawHelper.drawBitmapAt(this.bmpTitle,
							SmithyLayout.listWidth,
							SmithyLayout.listGap, null);
		}

	}

	@Override
	protected final void onEnter() {
		this.panel=new SmithyMainLayer();
		Matrix actionMatrix = new Matrix();
		actionMatrix.setValues(this.matrixConstants);
		// The mirrored copy has the flower's full size and uses filtering; drawContent places it
		// at panelTop beside the original.
		this.flipBitmap = Bitmap.createBitmap(
				UiBitmaps.flowerBitmap, 0, 0,
				UiBitmaps.flowerBitmap.getWidth(),
				UiBitmaps.flowerBitmap.getHeight(), actionMatrix, true);
		this.bmpTitle = ResourceLoader.loadBitmap("smithy/smithytitle.png");
		this.addChild(panel, 2);
	}

	@Override
	protected final void update() {

	}

}
