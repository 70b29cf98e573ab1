/*
 * Shows a unit's paper-doll panel: an equipment-slot view and a stats bar as children, with an
 * animated circle, level digits and a badge drawn on every frame. The constructor builds both
 * children from the UnitInfo, loads the bitmaps, cuts the circle sprite into frames, picks the
 * level digit bitmaps and sets the badge paint from vipState. bindData refreshes the stats bar and
 * the name after the unit changes. drawContent steps the animation on each call, and onDetach
 * recycles the loaded bitmaps. The border is drawn only after enableBorder, which also creates the
 * paint the border uses.
 */
package com.jalberio.ddt.dialog;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.model.UnitInfo;
import com.privirex.engine.Touch;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;

public final class DollPreview extends Container {
	public DollSlotPanel dollView;//人物
	public StatsPanel itemBar;//装备
	private Bitmap circleBitmap;
	private UnitInfo data;
	/**
	 * Sub-bitmaps cut from the circle sprite by splitBitmap with a count of 9, played in order by
	 * frameIndex.
	 */
	private Bitmap[] frames;
	private Bitmap overlayTop;
	private Bitmap overlayBottom;
	private int frameIndex;
	/**
	 * Counts drawContent calls; frameIndex moves on every sixth call.
	 */
	private int frameCounter;
	/**
	 * Cleared when vipState is 2, and drawContent skips a null badge, so no badge shows for that
	 * state.
	 */
	private Bitmap vipBadge;
	/**
	 * Used only for the badge: saturation 0 draws it in gray for vipState 1, and bindData nulls it
	 * for vipState 3 so the badge is drawn unfiltered.
	 */
	private Paint filterPaint;
	
	/**
	 * Stays null until enableBorder, which is also the only place that sets showBorder, so the
	 * border branch always has a paint.
	 */
	private Paint paint;
	private boolean showBorder;

	public DollPreview(UnitInfo unit, int x, int y, int width, int height) {
		super(x, y, width, height);
		this.dollView = null;
		this.itemBar = null;
		this.circleBitmap = null;
		this.data = null;
		this.frames = null;
		this.overlayTop = null;
		this.overlayBottom = null;
		this.frameIndex = 0;
		this.vipBadge = null;
		this.filterPaint = new Paint();
		this.showBorder = false;
		this.data = unit;
		this.vipBadge = ResourceLoader.loadBitmap("ui/vip.png");
		this.dollView = new DollSlotPanel(this.data, 0, 0, 400, 400);
		this.dollView.setItems(data.equipment);
		this.itemBar = new StatsPanel(this.data, ScreenLayout.equipBarX, ScreenLayout.equipBarY, ScreenLayout.equipBarWidth, ScreenLayout.equipBarHeight);
		this.circleBitmap = ResourceLoader.loadBitmap("paperDoll/ui/circle.png");
		if (this.circleBitmap != null) {
			// frames is left null if the sprite fails to load.
			this.frames = DrawHelper.splitBitmap(this.circleBitmap, 9);
		}
		this.setLevelIcons(unit.level);
		if (unit.vipState == 1) {
			ColorMatrix colorMatrix = new ColorMatrix();
			colorMatrix.setSaturation(0.0f);
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
			this.filterPaint.setColorFilter(colorFilter);
		} else if (unit.vipState == 2) {
			this.vipBadge = null;
		}
		
		
		this.addChild(this.itemBar, 2);
		this.addChild(this.dollView, 1);
	}

	/**
	 * Splits the level into a tens and a ones digit bitmap; for example, 37 gives tens 3 and ones
	 * 7. For 5, div is 0, so overlayTop is left as it was and is not cleared. level / 10 and level
	 * % 10 must both be valid digitBitmaps indices.
	 */
	public final void setLevelIcons(int level) {
		int div = level / 10;
		int mod = level % 10;
		if (div != 0) {
			this.overlayTop = UiBitmaps.digitBitmaps[div];
		}
		this.overlayBottom = UiBitmaps.digitBitmaps[mod];// 个位
	}

	/**
	 * The name and its centred x are recomputed only when the name or its colour changed, for
	 * example width 400 and measured text 120 at size 20 give nameX 140.
	 */
	public final void bindData(UnitInfo unit) {
		this.itemBar.refresh();
		if (!this.dollView.name.equals(unit.name) || this.dollView.nameColor != unit.nameColor) {
			this.dollView.nameColor = unit.nameColor;
			this.dollView.name = unit.name;
			this.dollView.nameX = (this.bounds.width() - DrawHelper.measureText(20.0f, unit.name)) / 2;
		}
		if (unit.vipState == 3) {
			this.filterPaint = null;
		}
	}

	@Override
	public final boolean dispatchTouch(Touch touchEvent) {
		return super.dispatchTouch(touchEvent);
	}

	@Override
	public final boolean onTouch(Touch touchEvent) {
		super.onTouch(touchEvent);
		return true;
	}

	@Override
	public final void onDetach() {
		ByteUtils.recycleBitmap(this.circleBitmap);
		ByteUtils.recycleBitmaps(this.frames);
		ByteUtils.recycleBitmap(this.vipBadge);
		this.itemBar = null;
		super.onDetach();
	}

	@Override
	public final void drawContent() {
		
		
		// Fills and then outlines the same rounded rectangle, inset 3 px, using one paint with its
		// style switched between the two calls.
		if (showBorder) {
			this.paint.setStyle(Paint.Style.FILL);
			this.paint.setColor(ScreenLayout.panelBackgroundColor);
			DrawHelper.drawRoundRect(3, 3, this.bounds.width() - 3,this.bounds.height() - 3,5, 5,this.paint);
			this.paint.setStyle(Paint.Style.STROKE);
			this.paint.setColor(-9867636);
			this.paint.setStrokeWidth(2.0f);
			DrawHelper
					.drawRoundRect(3, 3, this.bounds.width() - 3,this.bounds.height() - 3,5,5,this.paint);
		}
		this.drawBitmapAt(UiBitmaps.maishuiBitmap, ScreenLayout.maishuiPos[0],ScreenLayout.maishuiPos[1], null);
		// With 9 frames and one step every 6 draws, a full cycle takes 54 draws; the wrap check
		// sends index 9 back to 0.
		this.drawBitmapAt(this.frames[this.frameIndex],ScreenLayout.circlePos[0], ScreenLayout.circlePos[1], null);
		this.frameCounter++;
		if (this.frameCounter % 6 == 0) {
			this.frameIndex++;
		}
		if (this.frameIndex >= this.frames.length) {
			this.frameIndex = 0;
		}
		// The ones digit goes to levelDigitPos when there is no tens digit, and to levelOnesPos
		// next to the tens digit when there is one.
		if (this.overlayTop == null) {
			if (this.overlayBottom != null) {
				this.drawBitmapAt(this.overlayBottom, ScreenLayout.levelDigitPos[0],ScreenLayout.levelDigitPos[1], null);
			}
		} else {
			this.drawBitmapAt(this.overlayTop, ScreenLayout.levelTensPos[0],ScreenLayout.levelTensPos[1], null);
			if (this.overlayBottom != null) {
				this.drawBitmapAt(this.overlayBottom, ScreenLayout.levelOnesPos[0],ScreenLayout.levelOnesPos[1], null);
			}
		}
		if (this.vipBadge != null) {
			this.drawBitmapAt(this.vipBadge, ScreenLayout.vipBadgePos[0],ScreenLayout.vipBadgePos[1], this.filterPaint);
		}
		// Runs after the doll's own bitmaps are drawn.
		super.drawContent();
	}

	public final void enableBorder() {
		this.paint = new Paint();
		this.showBorder = true;
	}
}
