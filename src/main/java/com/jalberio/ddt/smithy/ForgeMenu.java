/*
 * Builds a forging panel with three material slots bound to keys 17, 18 and 19 of the shared
 * selectedItems map, plus a fourth slot, a text label and a forge button. Tapping slots 0–2
 * focuses the slot, filters the recipe list and opens the detail for that slot's key; the fourth
 * slot has no branch in hits. drawContent enables the forge button as soon as any one of the three
 * keys is present, but a press only sends a request when all three are filled. The items chosen
 * decide which request is sent and what its final flag is.
 */
package com.jalberio.ddt.smithy;

import android.graphics.Paint;

import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.model.Stage;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.TextLabel;
import com.privirex.engine.widget.UiNode;

public final class ForgeMenu extends Container implements HitTester {
	/**
	 * Slots 0–2 sit in a row that starts at checkX; slot 3 uses tabWidth and tabHeight as its x
	 * and y.
	 */
	public SelectableItem[] slots = new SelectableItem[4];

	private ImageLabel forgeButton = null;

	/**
	 * This is a TextLabel, not a button: drawContent blanks it when no material is selected, and
	 * nothing in this panel sets any other text.
	 */
	public TextLabel confirmButton = null;

	private Paint paint = new Paint();

	public ForgeMenu(int x, int y, int w, int h) {
		super(x, y, w, h);
		for (int i = 0; i < slots.length; i++) {
			if (i == 3) {
				slots[i] = new SelectableItem(SmithyLayout.tabWidth,
						SmithyLayout.tabHeight, SmithyLayout.slotWidth,
						SmithyLayout.slotHeight);
				slots[i].setText(ResourceLoader.getStringResource(R.string.hc_equipframe));
				slots[i].setTextSize(ScreenLayout.slotTextSize);
			} else {
				// x = checkX + (slotWidth + checkPad) * i. For example, with width 60 and
				// gap 10, slot 2 sits at checkX + 140.
				slots[i] = new SelectableItem(
						(SmithyLayout.checkX + (SmithyLayout.slotWidth + SmithyLayout.checkPad)
								* i), SmithyLayout.checkY, SmithyLayout.slotWidth,
						SmithyLayout.slotHeight);
				slots[i].setText(ResourceLoader.getStringResource(R.string.hc_goodsframe));
				slots[i].setTextSize(ScreenLayout.slotTextSize);
			}
			slots[i].setNormalBitmap(SmithyMainLayer.bmpPurple);
			slots[i].setTextColor(ScreenLayout.textColor);
			slots[i].centerText();
			slots[i].updateState();
			slots[i].hasText = true;
			slots[i].clickListener = this;
			this.addChild(slots[i], 1);
		}

		confirmButton = new TextLabel(SmithyLayout.cell3X, SmithyLayout.cell3Y,
				SmithyLayout.labelWidth, SmithyLayout.labelHeight);

		confirmButton.setTextColor(ScreenLayout.valueTextColor);
		confirmButton.setTextSize(ScreenLayout.labelTextSize);
		confirmButton.setAlign(1);
		confirmButton.setText("");
		this.addChild(confirmButton, 2);

		forgeButton = new ImageLabel(SmithyLayout.cellX,
				SmithyLayout.cellY, SmithyLayout.buttonWidth,
				SmithyLayout.buttonHeight);

		forgeButton.setText(ResourceLoader.getStringResource(R.string.hc_frame));
		forgeButton.setTextSize(ScreenLayout.buttonTextSize);
		forgeButton.setTextColor(ScreenLayout.textColor);
		forgeButton.hasText = true;
		forgeButton.setImages(SmithyMainLayer.bmpGrayFrame,
				SmithyMainLayer.bmpYellowFrame);
		forgeButton.setEnabled(false);
		forgeButton.clickSoundEnabled = false;
		forgeButton.clickListener = this;
		this.addChild(forgeButton, 1);

	}

	@Override
	public final boolean hits(UiNode paramMessageGroup, Touch paramTouch) {

		if (paramTouch.action == 1) {

			if (this.forgeButton == paramMessageGroup) {

				// With no material at all, message 21 is shown; with some but not all, the next
				// check shows message 20, so only a full set of three reaches the send.
				if (!state10.selectedItems.containsKey(17)
						&& !state10.selectedItems.containsKey(18)
						&& !state10.selectedItems.containsKey(19)) {
					state10.showMessage(21);
					return true;
				}

				if (state10.selectedItems.containsKey(17)
						&& state10.selectedItems.containsKey(18)
						&& state10.selectedItems.containsKey(19)) {

				} else {
					state10.showMessage(20);
					return true;
				}

				// This is always true after the two checks above; the items are read in key order
				// 17, 18, 19 and passed to the packet in that order.
				if (state10.selectedItems.containsKey(17)
						&& state10.selectedItems.containsKey(18)
						&& state10.selectedItems.containsKey(19)) {

					// The final argument is 1 when any of the three items has loopStart 1,
					// otherwise 0; for loopStart values 0, 1, 0 it is 1.
					Stage commitItem = (Stage) state10.selectedItems.get(17);
					Stage equipHead = (Stage) state10.selectedItems.get(18);
					Stage EquipBody = (Stage) state10.selectedItems.get(19);

					// 检测
					if (commitItem.loopStart == 1 || equipHead.loopStart == 1
							|| EquipBody.loopStart == 1) {

						// If any item passes isEquipmentType, the defend packet is sent, otherwise
						// the attack packet; with no equipment items and loopStart values 0, 1, 0,
						// sendBattleAttack is called with flag 1.
						if (SmithyMainLayer.isEquipmentType(commitItem)
								|| SmithyMainLayer.isEquipmentType(equipHead)
								|| SmithyMainLayer.isEquipmentType(EquipBody)) {
							PacketProtocol.sendBattleDefend(commitItem.script,
									equipHead.script, EquipBody.script, 1);
						} else {
							PacketProtocol.sendBattleAttack(commitItem.script,
									equipHead.script, EquipBody.script, 1);
						}
					} else {

						if (SmithyMainLayer.isEquipmentType(commitItem)
								|| SmithyMainLayer.isEquipmentType(equipHead)
								|| SmithyMainLayer.isEquipmentType(EquipBody)) {
							PacketProtocol.sendBattleDefend(commitItem.script,
									equipHead.script, EquipBody.script, 0);
						} else {
							PacketProtocol.sendBattleAttack(commitItem.script,
									equipHead.script, EquipBody.script, 0);
						}
					}
				}

			} else if (this.slots[0] == paramMessageGroup) {

				state10.setFocus(this.slots[0], 1);
				state10.filterRecipes();
				state10.openItemDetail(17);

			} else if (this.slots[1] == paramMessageGroup) {

				state10.setFocus(this.slots[1], 1);
				state10.filterRecipes();
				state10.openItemDetail(18);

			} else if (this.slots[2] == paramMessageGroup) {

				state10.setFocus(this.slots[2], 1);
				state10.filterRecipes();
				state10.openItemDetail(19);
			}

		}
		// Presses that send a packet, and all slot taps, return false; only the two
		// missing-material messages return true.
		return false;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		for (int i = 0; i < slots.length; i++) {
			// Drops the slot bitmaps on detach while keeping the slot widgets.
			slots[i].image = null;
		}
	}

	/**
	 * Set by the instance initializer below, which runs after super() and before the constructor
	 * body, so it is ready before hits or drawContent can run.
	 */
	private SmithyMainLayer state10;
	{
		state10 = SmithyMainLayer.instance;
	}

	@Override
	public final void drawContent() {

		DrawHelper.drawOutlinedText(this.paint,
				ResourceLoader.getStringResource(R.string.successRate),
				ScreenLayout.captionTextSize, 1, SmithyLayout.cellX2, SmithyLayout.cellY2,
				SmithyLayout.colorLight, SmithyLayout.colorDark);

		// Skipped while the arrow bitmap is not loaded.
		if (SmithyMainLayer.bmpArrowDown != null) {
			drawBitmapAt(SmithyMainLayer.bmpArrowDown, SmithyLayout.tabX,
							SmithyLayout.tabY, null);
		}

		// This is looser than the send check in hits: any one selected key enables the button, so
		// a press with only one or two materials shows message 20.
		if (!state10.selectedItems.containsKey(17)
				&& !state10.selectedItems.containsKey(18)
				&& !state10.selectedItems.containsKey(19)) {
			forgeButton.setEnabled(false);
			confirmButton.setText("");
		} else {
			forgeButton.setEnabled(true);
		}
	}

}
