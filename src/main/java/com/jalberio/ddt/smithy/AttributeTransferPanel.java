/*
 * Builds a two-slot panel where one item for key 14 and one for key 15 of
 * SmithyMainLayer.instance.selectedItems are chosen, then checks that pair when the transfer
 * button is pressed. Tapping a slot focuses it, filters the shared item list and opens the item
 * detail for that slot's key; this panel only reads selectedItems and never writes it. Each
 * drawContent pass re-derives the transfer button's enabled state from that map. A transfer press
 * either shows a numbered message or stores the pair in the static selectedItem and
 * selectedMaterial fields and falls through.
 */
package com.jalberio.ddt.smithy;

import android.graphics.Paint;

import com.jalberio.ddtgame.NetPanels;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.model.Stage;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.TextLabel;
import com.privirex.engine.widget.UiNode;

public final class AttributeTransferPanel extends Container implements HitTester {
	/**
	 * Index 0 is the slot for key 14 and index 1 the slot for key 15; hits routes touches by
	 * comparing identity against these.
	 */
	public SelectableItem[] slots = new SelectableItem[2];

	private TextLabel costLabel = null;

	private Paint paint = new Paint();

	/**
	 * Cached from SmithyMainLayer.instance in the constructor, so that singleton must already
	 * exist when this panel is built.
	 */
	private SmithyMainLayer state11;

	private ImageLabel transferButton = null;

	public String message = "";

	public AttributeTransferPanel(int x, int y, int w, int h) {

		super(x, y, w, h);
		state11 = SmithyMainLayer.instance;

		for (int i = 0; i < slots.length; i++) {

			switch (i) {
			case 0:
				slots[i] = new SelectableItem(
						SmithyLayout.sideSlotX,
						SmithyLayout.sideSlotY,
						SmithyLayout.slotWidth,
						SmithyLayout.slotHeight);
				slots[i].setText(ResourceLoader.getStringResource(R.string.equip));
				break;
			case 1:

				slots[i] = new SelectableItem(
						SmithyLayout.farSlotX,
						SmithyLayout.sideSlotY,
						SmithyLayout.slotWidth,
						SmithyLayout.slotHeight);
				slots[i].setText(ResourceLoader.getStringResource(R.string.equip));
				break;
			}

			slots[i].setTextSize(ScreenLayout.slotTextSize);
			slots[i].setNormalBitmap(SmithyMainLayer.bmpPurple);
			slots[i].setTextColor(ScreenLayout.textColor);
			slots[i].hasText = true;
			slots[i].centerText();
			slots[i].updateState();
			slots[i].clickListener = this;
			addChild(slots[i], 1);
		}

		this.costLabel = new TextLabel(
				SmithyLayout.secondRowX,
				SmithyLayout.secondRowY, SmithyLayout.labelWidth,
				SmithyLayout.labelHeight);
		// Fixed text; nothing in this panel changes it afterwards.
		this.costLabel.setText("20000");
		this.costLabel.setTextColor(ScreenLayout.valueTextColor);
		this.costLabel.setTextSize(ScreenLayout.slotTextSize);
		this.costLabel.setAlign(1);
		this.addChild(costLabel, 2);

		this.transferButton = new ImageLabel(
				SmithyLayout.lowerTextX,
				SmithyLayout.lowerTextY,
				SmithyLayout.buttonWidth,
				SmithyLayout.buttonHeight);
		this.transferButton.setText(ResourceLoader.getStringResource(R.string.transfer));
		this.transferButton.setTextSize(ScreenLayout.buttonTextSize);
		this.transferButton.setTextColor(ScreenLayout.textColor);
		this.transferButton.hasText = true;
		this.transferButton.setImages(SmithyMainLayer.bmpGrayFrame,
				SmithyMainLayer.bmpYellowFrame);
		// Starts disabled; drawContent enables it once both keys 14 and 15 are present.
		this.transferButton.setEnabled(false);
		this.transferButton.clickListener = this;
		this.addChild(transferButton, 2);

	}

	@Override
	public final boolean hits(UiNode paramMessageGroup, Touch paramTouch) {

		// Only action 1 is handled; any other action falls through to return false.
		if (paramTouch.action == 1) {

			if (this.transferButton == paramMessageGroup) {

				// If either key is missing, message 12 is shown and the touch is consumed.
				if (!state11.selectedItems.containsKey(14)
						|| !state11.selectedItems.containsKey(15)) {
					state11.showMessage(12);
					return true;
				}

				Stage equipment = (Stage) state11.selectedItems.get(14);
				Stage material = (Stage) state11.selectedItems.get(15);

				// An equipment with scriptPos 0 is rejected through NetPanels before anything is
				// stored.
				if (equipment.scriptPos == 0) {
					NetPanels.sendMessage(null,
							ResourceLoader.getStringResource(R.string.BHIronConTip6Str));
					NetPanels.showPanel(5);
					return true;
				}

				// These are stored before the index checks below, so the statics hold the pair
				// even when a later check rejects it.
				AttributeTransferPanel.selectedItem = equipment;
				AttributeTransferPanel.selectedMaterial = material;

				// Shift binds tighter than &, so this takes bits 8–15 of speed: for speed 0x0213
				// the index is 2.
				int equipIndex = equipment.speed >> 8 & 0xff;
				int materialIndex = material.speed >> 8 & 0xff;

				// message is rewritten on every press that reaches this point: one tip line plus a
				// newline when the equipment's loopStart is 1 and the material's is 0, otherwise
				// empty.
				if (equipment.loopStart == 1 && material.loopStart == 0) {
					this.message = (ResourceLoader.getStringResource(R.string.BHIronConTip7Str) + "\n");
				} else {
					this.message = "";
				}

				// Every pair among indexes 0–3 where equipIndex is below materialIndex has its own
				// message here, so the general checks below only see other combinations.
				if (equipIndex == 0 && materialIndex == 1) {
					state11.showMessage(13);
					return true;
				} else if (equipIndex == 1 && materialIndex == 2) {
					state11.showMessage(14);
					return true;
				} else if (equipIndex == 0 && materialIndex == 2) {
					state11.showMessage(15);
					return true;
				} else if (equipIndex == 0 && materialIndex == 3) {
					state11.showMessage(101);
					return true;
				} else if (equipIndex == 1 && materialIndex == 3) {
					state11.showMessage(102);
					return true;
				} else if (equipIndex == 2 && materialIndex == 3) {
					state11.showMessage(103);
					return true;
				}

				// A higher or equal equipment index is refused with message 16 or 17; for example,
				// indexes 3 and 1 give 16. A lower equipment index outside the listed pairs, such
				// as 0 and 4, passes every check and reaches return false.
				if (equipIndex > materialIndex) {
					state11.showMessage(16);
					return true;
				} else if (equipIndex == materialIndex) {
					state11.showMessage(17);
					return true;
				}

			} else if (this.slots[0] == paramMessageGroup) {

				// The slot is focused first, then the list is filtered and the detail for key 14
				// is opened; slot 1 follows the same order with key 15.
				state11.setFocus(this.slots[0], 1);

				state11.filterConversion();
				state11.openItemDetail(14);

			} else if (this.slots[1] == paramMessageGroup) {

				state11.setFocus(this.slots[1], 1);

				state11.filterConversion();
				state11.openItemDetail(15);
			}

		}
		// Slot taps and any press that passes every check return false; only the rejections above
		// return true.
		return false;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		for (int i = 0; i < slots.length; i++) {
			// Drops the slot bitmaps on detach; the slot widgets themselves stay in the array.
			slots[i].image = null;

		}

	}

	@Override
	public final void drawContent() {

		// The arrow is skipped while its bitmap is not loaded; the captions are drawn regardless.
		if (SmithyMainLayer.bmpArrowRight != null) {
			drawBitmapAt(SmithyMainLayer.bmpArrowRight, SmithyLayout.middleTextX,
					SmithyLayout.middleTextY, null);
		}
		DrawHelper.drawOutlinedText(this.paint,
				ResourceLoader.getStringResource(R.string.removeEquip),
				ScreenLayout.captionTextSize, 1, SmithyLayout.sideTextX,
				SmithyLayout.sideTextY, SmithyLayout.colorLight, SmithyLayout.colorDark);
		DrawHelper.drawOutlinedText(this.paint,
				ResourceLoader.getStringResource(R.string.targetEquip),
				ScreenLayout.captionTextSize, 1, SmithyLayout.rightTextX,
				SmithyLayout.sideTextY, SmithyLayout.colorLight, SmithyLayout.colorDark);
		DrawHelper.drawOutlinedText(this.paint,
				ResourceLoader.getStringResource(R.string.cost),
				ScreenLayout.captionTextSize, 1, SmithyLayout.firstRowX,
				SmithyLayout.firstRowY, SmithyLayout.colorLight, SmithyLayout.colorDark);

		DrawHelper.drawOutlinedText(this.paint,
				ResourceLoader.getStringResource(R.string.attributeTransfer),
				ScreenLayout.buttonTextSize, 1,
				SmithyLayout.thirdRowX, SmithyLayout.thirdRowY,
				SmithyLayout.colorLight, SmithyLayout.colorDark);

		// This runs every frame, so the button follows selectedItems without any callback from the
		// selection code.
		if (this.state11.selectedItems.containsKey(14)
				&& this.state11.selectedItems.containsKey(15)) {
			this.transferButton.setEnabled(true);

		} else {
			this.transferButton.setEnabled(false);
		}

	}

	/**
	 * Static, so the last pair that passed the scriptPos check is shared by all panel instances
	 * and stays set after the panel is detached.
	 */
	public static Stage selectedItem = null;

	public static Stage selectedMaterial = null;
}
