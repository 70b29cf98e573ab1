/*
 * Builds the end-of-battle result screen from the owning BattleScene. It shows a 7x2 grid of
 * reward item slots filled from state2.listeners, a four-row stats panel filled from
 * state2.events, and a result banner chosen by owner.result. The constructor runs initViews once,
 * which loads every bitmap. draw paints the frames, labels and bitmaps before the child widgets,
 * and onDetach hands the bitmaps to ByteUtils for recycling. Touches go through hits, which either
 * leaves the screen or opens an item detail popup that onTouch closes again.
 */
package com.jalberio.ddt.hall;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.dialog.ItemDetailPanel;
import com.jalberio.ddt.model.Label;
import com.jalberio.ddt.model.Marker;
import com.privirex.engine.GameView;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.UiNode;

/**
 * Battle result screen: shows the win or lose banner, the players' stats and
 * the reward items.
 */
public final class GameWinScreen extends Container implements HitTester {
	/**
	 * Supplies result, mode and state2, and is the container this screen removes itself from when
	 * it closes.
	 */
	private BattleScene owner;
	private Paint textPaint;
	private String statLabels[];
	private SelectableItem[] slots;
	private SkillPanel rewardPanel;
	/**
	 * Used only as scratch coordinates while initViews lays out the slot grid.
	 */
	private int gridX;
	private int gridY;
	private Bitmap resultBitmap;
	private Bitmap tagBitmap;
	/**
	 * fireworksBitmap is the loaded image; scaledFireworks is what draw paints, either that same
	 * bitmap or a scaled copy of it.
	 */
	private Bitmap fireworksBitmap, scaledFireworks;
	/**
	 * Frames split from the banner and tag sheets; resultBitmap and tagBitmap point into these
	 * arrays.
	 */
	private Bitmap[] resultBitmaps, tagBitmaps;
	/**
	 * The last tapped slot; only this one stays highlighted.
	 */
	private SelectableItem selectedSlot;
	/**
	 * At most one detail popup is open at a time; onTouch clears it.
	 */
	private ItemDetailPanel popup;

	public GameWinScreen(BattleScene battle) {
		super(0, 0, 800, 480);
		textPaint = new Paint();
		owner = battle;
		statLabels = new String[] {
				ResourceLoader.getStringResource(R.string.username),
				ResourceLoader.getStringResource(R.string.hurt),
				ResourceLoader.getStringResource(R.string.money),
				ResourceLoader.getStringResource(R.string.experience) };
		slots = new SelectableItem[14]; // maximum item slots(7x2)
		scaledFireworks = fireworksBitmap = null;
		resultBitmaps = tagBitmaps = null;
		resultBitmap = tagBitmap = null;
		selectedSlot = null;
		popup = null;

		initViews();
		DrawHelper.addSprite(this, this);
	}

	private void initViews() {
		textPaint.setTextSize(ScreenLayout.resultTextSize);
		textPaint.setColor(ScreenLayout.textColor);
		textPaint.setAntiAlias(true);

		for (int i = 0; i < slots.length; i++) {
			// Column is i % 7 and row is i / 7, so slot 9 sits in column 2 of row 1, offset by two
			// cell-plus-gap steps horizontally and one vertically.
			gridX = ScreenLayout.slotGridX + i % 7
					* (ScreenLayout.slotCellSize + ScreenLayout.slotGapX);
			gridY = ScreenLayout.slotGridY + i / 7
					* (ScreenLayout.slotCellSize + ScreenLayout.slotGapY);

			slots[i] = new SelectableItem(gridX, gridY, ScreenLayout.slotSize,
					ScreenLayout.slotSize);
			slots[i].clickListener = this;
			// -1 marks an empty slot; slots past the end of listeners keep this value.
			slots[i].setIndex(-1);
			if (i < owner.state2.listeners.size()) {
				// The Marker's position serves as the item id for both the icon and the slot
				// index.
				int itid = ((Marker) owner.state2.listeners.get(i)).position;
				ResourceLoader.applyItemIcon(slots[i], itid, 0);
				slots[i].setIndex(itid);
			}

			addChild(slots[i], 1);
		}

		rewardPanel = new SkillPanel(ScreenLayout.statsPanelX, ScreenLayout.statsPanelY,
				ScreenLayout.statsPanelW, ScreenLayout.statsPanelH);
		rewardPanel.setScrollbarVisible(false);
		rewardPanel.clearItems();
		// Always four rows; positions past the end of events are passed as null.
		for (int i = 0; i < 4; i++) {
			if (i < owner.state2.events.size())
				rewardPanel.setSkillData((Label) owner.state2.events.get(i));
			else
				rewardPanel.setSkillData((Label) null);
		}
		// Frame 0 is used when owner.result is 0, frame 1 otherwise.
		resultBitmaps = DrawHelper.splitBitmap(ResourceLoader
				.loadBitmap("hall/gameWin.png"), 2);
		if (owner.result == 0) {
			// A count of 0 leaves tagBitmap and scaledFireworks null, so only the banner is drawn.
			int rank = owner.state2.count;
			resultBitmap = resultBitmaps[0];
			if (rank != 0) {
				tagBitmaps = DrawHelper.splitBitmap(ResourceLoader
						.loadBitmap("hall/winTag.png"), 4);
				fireworksBitmap = ResourceLoader
						.loadBitmap("hall/fireWorks.png");
				// Rank is expected to lie between 1 and 4, the number of tag frames, and picks
				// frame rank - 1.
				tagBitmap = tagBitmaps[rank - 1];
				Matrix matrix = new Matrix();
				// Rank 1 shows fireworks at full size, 2 at 80% and 3 at 50%; rank 4 has no case,
				// so it gets a tag but no fireworks.
				switch (rank) {
				case 1:
					scaledFireworks = fireworksBitmap;
					break;
				case 2:
					matrix.postScale(0.8F, 0.8F);
					if (fireworksBitmap != null) {
						// Scaling through the matrix produces a new bitmap, so a 200x100 image
						// becomes 160x80.
						scaledFireworks = Bitmap.createBitmap(fireworksBitmap,
								0, 0, fireworksBitmap.getWidth(),
								fireworksBitmap.getHeight(), matrix, true);
					}
					break;
				case 3:
					matrix.postScale(0.5F, 0.5F);
					if (fireworksBitmap != null) {
						scaledFireworks = Bitmap.createBitmap(fireworksBitmap,
								0, 0, fireworksBitmap.getWidth(),
								fireworksBitmap.getHeight(), matrix, true);
					}
					break;
				}

			}
		} else {
			resultBitmap = resultBitmaps[1];
		}

		addChild(rewardPanel, 1);
	}

	@Override
	public final boolean hits(UiNode ui, Touch touch) {
		// Only action 1 is handled, and the method returns false in every case.
		if (touch.action == 1) {
			if (ui == DrawHelper.sprite) {
				// Leaving the screen: mode 1 opens a CardSelectScene as the owner's battleLayer,
				// and any other mode calls requestBack.
				owner.removeChild(this);
				if (owner.mode == 1) {
					owner.battleLayer = new CardSelectScene(owner);
					owner.addChild(owner.battleLayer, 1);
				} else {
					FXDDTActivity.requestBack();
				}
			} else {
				// Any node other than DrawHelper.sprite is assumed to be one of the slots, since
				// they are the only nodes given this listener here.
				SelectableItem slot = (SelectableItem) ui;
				if (selectedSlot != null)
					selectedSlot.setHighlighted(false);
				selectedSlot = slot;
				selectedSlot.setHighlighted(true);
				// A result of -1 only resets mode to 0; any other value is shown in a centred
				// ItemDetailPanel.
				int iid = slot.updateTextBounds();
				if (iid == -1) {
					slot.mode = 0;
				} else {
					// Subtraction binds tighter than the shift, so x is (800 - width) / 2; a
					// 400-wide panel lands at x 200.
					popup = new ItemDetailPanel((800
							- ScreenLayout.itemDetailWidth >> 1), (480
							- ScreenLayout.itemDetailHeight >> 1), ScreenLayout.itemDetailWidth,
							ScreenLayout.itemDetailHeight);
					popup.setParent(this);
					popup.showItemInfo(iid);

					addChild(popup, 1);
				}
			}
		}
		return false;
	}

	@Override
	public final boolean onTouch(Touch touch) {
		super.onTouch(touch);
		// An action 0 touch that falls outside the popup's bounds closes it; touches inside leave
		// it open.
		if (touch.action == 0) {
			if (popup != null
					&& !popup.bounds.contains((int) touch.x, (int) touch.y)) {
				removeChild(popup);
				popup = null;
			}
		}
		return false;
	}

	@Override
	public final void onDetach() {
		resultBitmap = scaledFireworks = tagBitmap = null;
		ByteUtils.recycleBitmap(fireworksBitmap);
		ByteUtils.recycleBitmap(tagBitmap);
		ByteUtils.recycleBitmap(resultBitmap);
		ByteUtils.recycleBitmap(scaledFireworks);
		ByteUtils.recycleBitmaps(tagBitmaps);
		ByteUtils.recycleBitmaps(resultBitmaps);
		rewardPanel.clearItems();
		slots = null;

		// The parent's detach runs only after this screen's own resources have been released.
		super.onDetach();
	}

	@Override
	public final void draw() {
		// Both frames are stroked in one colour, then filled in another at the same rectangles.
		debugPaint.setColor(-15000276);
		debugPaint.setStyle(Paint.Style.STROKE);
		debugPaint.setStrokeWidth(3.0F);
		DrawHelper.drawRoundRect(ScreenLayout.resultFrame1X, ScreenLayout.resultFrame1Y,
				ScreenLayout.resultFrame1W, ScreenLayout.resultFrame1H, 5.0F, 5.0F, debugPaint);
		DrawHelper.drawRoundRect(ScreenLayout.resultFrame2X, ScreenLayout.resultFrame2Y,
				ScreenLayout.resultFrame2W, ScreenLayout.resultFrame2H, 5.0F, 5.0F, debugPaint);
		debugPaint.setColor(-14343371);
		debugPaint.setStyle(Paint.Style.FILL);
		DrawHelper.drawRoundRect(ScreenLayout.resultFrame1X, ScreenLayout.resultFrame1Y,
				ScreenLayout.resultFrame1W, ScreenLayout.resultFrame1H, 5.0F, 5.0F, debugPaint);
		DrawHelper.drawRoundRect(ScreenLayout.resultFrame2X, ScreenLayout.resultFrame2Y,
				ScreenLayout.resultFrame2W, ScreenLayout.resultFrame2H, 5.0F, 5.0F, debugPaint);

		// Labels are spaced 115 px apart from statLabelPos, so the third starts at x + 230.
		for (int i = 0; i < statLabels.length; i++) {
			GameView.canvas.drawText(statLabels[i], ScreenLayout.statLabelPos[0] + i * 115,
					ScreenLayout.statLabelPos[1], textPaint);
		}

		// The banner, the fireworks and the tag are drawn in that order, so the tag ends up on
		// top.
		if (resultBitmap != null) {
			drawBitmapAt(resultBitmap, ScreenLayout.resultBitmapPos[0], ScreenLayout.resultBitmapPos[1], null);
		}
		if (scaledFireworks != null) {
			drawBitmapAt(scaledFireworks, ScreenLayout.fireworksPos[0], ScreenLayout.fireworksPos[1], null);
		}
		if (tagBitmap != null) {
			drawBitmapAt(tagBitmap, ScreenLayout.winTagPos[0], ScreenLayout.winTagPos[1], null);
		}
		// Runs last so that the slots, the stats panel and any popup appear above the frames and
		// bitmaps.
		super.draw();
	}
}
