/*
 * Builds a socket panel: slot 3 holds the equipment stored under key 12 of the shared
 * selectedItems map, slots 0–2 hold the items for keys 9–11, and one socket button serves each of
 * those three slots. Each socket button works in one of two modes, which drawContent chooses every
 * frame from its slot's order and hits reads back by comparing the button's text. In the first
 * mode a press needs a nonzero SmithyMainLayer.gemCount, which loadHoleLevel fills from the bag,
 * and then either asks for the slot's item or sends sendFormationCommit. The second mode either
 * asks for the item or sends sendFormationUpdate.
 */
package com.jalberio.ddt.smithy;

import android.graphics.Bitmap;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.NetPanels;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.model.ListHolder;
import com.jalberio.ddt.model.Stage;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.UiNode;

public final class HoleInlayPanel extends Container implements HitTester {
	/**
	 * Indexes 0–2 match socketButtons and keys 9–11 (key = index + 9); index 3 is the equipment
	 * slot for key 12.
	 */
	public SelectableItem[] slots = new SelectableItem[4];

	private SmithyMainLayer panelState;

	/**
	 * Index 0 is at the center position, while index 1 (leftTextX) and index 2 (bottomTextX) both
	 * sit on bottomTextY.
	 */
	private ImageLabel[] socketButtons = new ImageLabel[3];

	private Bitmap[] socketBitmaps = new Bitmap[3];

	/**
	 * Replaced in the constructor: index 0 is the R.string.xq text and index 1 the R.string.kk
	 * text, and every button starts with index 1.
	 */
	private String[] socketLabels = new String[2];

	/**
	 * Set by whichever socket-button branch ran last: false for the first text, true for the
	 * second.
	 */
	public boolean isInlay = false;

	public HoleInlayPanel(int x, int y, int w, int h) {
		super(x, y, w, h);
		panelState = SmithyMainLayer.instance;
		for (int i = 0; i < slots.length; i++) {
			switch (i) {
			case 0:
				slots[i] = new SelectableItem(
						SmithyLayout.upperSlotX,
						SmithyLayout.upperSlotY,
						SmithyLayout.slotWidth,
						SmithyLayout.slotHeight);
				slots[i].setImage(SmithyMainLayer.bmpEmptySlot);
				break;
			case 1:
				slots[i] = new SelectableItem(SmithyLayout.leftSlotX, SmithyLayout.lowerSlotY,
						SmithyLayout.slotWidth, SmithyLayout.slotHeight);
				slots[i].setImage(SmithyMainLayer.bmpEmptySlot);
				break;
			case 2:
				slots[i] = new SelectableItem(SmithyLayout.rightSlotX, SmithyLayout.lowerSlotY,
						SmithyLayout.slotWidth, SmithyLayout.slotHeight);
				slots[i].setImage(SmithyMainLayer.bmpEmptySlot);
				break;
			case 3:
				slots[i] = new SelectableItem(SmithyLayout.lowerSlotX, SmithyLayout.lowerSlotY,
						SmithyLayout.slotWidth, SmithyLayout.slotHeight);
				slots[i].setImage(SmithyMainLayer.bmpEmptySlot);
				break;
			}
			slots[i].updateState();
			slots[i].centerText();
			slots[i].hasText = true;
			slots[i].clickListener = this;
			addChild(slots[i], 1);
		}

		socketLabels = new String[] { ResourceLoader.getStringResource(R.string.xq),
				ResourceLoader.getStringResource(R.string.kk) };

		this.socketButtons[0] = new ImageLabel(
				this.socketLabels[1], SmithyLayout.centerTextX,
				SmithyLayout.centerTextY, ScreenLayout.socketButtonWidth,
				ScreenLayout.socketButtonHeight, (byte) 0);
		this.socketButtons[2] = new ImageLabel(
				this.socketLabels[1], SmithyLayout.bottomTextX,
				SmithyLayout.bottomTextY, ScreenLayout.socketButtonWidth,
				ScreenLayout.socketButtonHeight, (byte) 0);
		this.socketButtons[1] = new ImageLabel(
				this.socketLabels[1], SmithyLayout.leftTextX,
				SmithyLayout.bottomTextY, ScreenLayout.socketButtonWidth,
				ScreenLayout.socketButtonHeight, (byte) 0);
		for (int i = 0; i < this.socketButtons.length; i++) {
			this.socketButtons[i].setTintColor(ScreenLayout.socketTextStyle);
			this.socketButtons[i].applyDefaultStyle();
			this.socketButtons[i].hasText = true;
			this.socketButtons[i].setNormalBitmap(UiBitmaps.purpleButtonBitmap);
			this.socketButtons[i].pressedBitmap = UiBitmaps.yellowButtonBitmap;
			this.socketButtons[i].clickListener = this;
			this.addChild(socketButtons[i], 2);
			// All start disabled; drawContent enables them once key 12 is present.
			this.socketButtons[i].setEnabled(false);
		}

	}

	/**
	 * Scans the bag and looks only at entries with nonzero masterVolume. The first such entry
	 * whose speed equals gemItemId copies its cursorTick into gemCount and ends the scan; each
	 * such entry that does not match resets gemCount to 0 first. If no entry has a nonzero
	 * masterVolume, gemCount keeps its previous value.
	 */
	public static void loadHoleLevel() {
		ListHolder st = FXDDTActivity.gameManager.attrTableA.bag;
		for (int i = 0; i < st.size; i++) {
			if (((Stage) st.entries.get(i)).masterVolume != 0)
			{
				if (((Stage) st.entries.get(i)).speed == SmithyMainLayer.gemItemId) {
					SmithyMainLayer.gemCount = ((Stage) st.entries.get(i)).cursorTick;
					break;
				} else {
					SmithyMainLayer.gemCount = 0;
				}
			}
		}
	}

	@Override
	public final boolean hits(UiNode paramMessageGroup, Touch paramTouch) {

		if (paramTouch.action == 1) {

			// Slots 0–2 filter by mode and open the detail for keys 9, 10 and 11; slot 3 filters
			// combinable items instead and opens key 12.
			if (this.slots[0] == paramMessageGroup) {
				panelState.setFocus(this.slots[0], 1);
				panelState.filterByMode(this.slots[0]);
				panelState.openItemDetail(9);

			} else if (this.slots[1] == paramMessageGroup) {
				System.out.println("---红色---");
				panelState.setFocus(this.slots[1], 1);
				panelState.filterByMode(this.slots[1]);
				panelState.openItemDetail(10);

			} else if (this.slots[2] == paramMessageGroup) {

				panelState.setFocus(this.slots[2], 1);
				panelState.filterByMode(this.slots[2]);
				panelState.openItemDetail(11);

			} else if (this.slots[3] == paramMessageGroup) {

				panelState.setFocus(this.slots[3], 1);
				panelState.filterCombineItems();

				panelState.openItemDetail(12);

			} else {

				// 开孔/镶嵌
				for (int i = 0; i < this.socketButtons.length; i++) {

					// Button i works on slot i and key i + 9, so button 0 maps to key 9.
					if (this.socketButtons[i] == paramMessageGroup) {

						// The button's mode is read from its current text. These literals must
						// equal the strings drawContent sets from R.string.kk and R.string.xq, or
						// neither branch runs.
						if (this.socketButtons[i].getText().equals("\u5f00\u5b54")) {

							isInlay = false;

							// A zero gemCount, which is what loadHoleLevel leaves when no bag
							// entry matches, ends the press with a request dialog.
							if (SmithyMainLayer.gemCount == 0) {
								NetPanels.sendRequest(ResourceLoader.getStringResource(R.string.button_OK), ResourceLoader.getStringResource(R.string.button_cancel),
										ResourceLoader.getStringResource(R.string.NoBorer), null, 7);

								NetPanels.hidePanel(i);

							} else {

								// Without an item under key i + 9, a message is shown, slot i is
								// focused and the list is filtered by gem; with one, the commit
								// packet is sent.
								if (!panelState.selectedItems.containsKey(i + 9)) {
									NetPanels.sendMessage(ResourceLoader.getStringResource(R.string.button_back),
											ResourceLoader.getStringResource(R.string.HasBorer));
									panelState.setFocus(this.slots[i], 1);
									panelState.filterByGem(this.slots[i]);
								} else {
									PacketProtocol.sendFormationCommit();
								}
							}

						} else if (this.socketButtons[i].getText()
								.equals("\u9576\u5d4c")) {
							isInlay = true;
							// Same shape as the first mode, but the list is filtered by mode and
							// the update packet is sent.
							if (!panelState.selectedItems.containsKey(i + 9)) {
								NetPanels.sendMessage(ResourceLoader.getStringResource(R.string.button_back),
										ResourceLoader.getStringResource(R.string.NoJewllery));
								panelState.setFocus(this.slots[i], 1);
								panelState.filterByMode(this.slots[i]);
							}else{
								PacketProtocol.sendFormationUpdate();
							}

						}
					}
				}
			}

		}
		// Every touch returns false here, including socket-button presses that send a packet.
		return false;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	@Override
	public final void drawContent() {

		// Every frame, all three socket buttons are enabled when key 12 is present and disabled
		// otherwise.
		if (panelState.selectedItems.containsKey(12)) {

			for (int i = 0; i < socketButtons.length; i++) {

				socketButtons[i].setEnabled(true);
				panelState.selectedItems.get(12);
			}

		} else {

			for (int i = 0; i < socketButtons.length; i++) {
				socketButtons[i].setEnabled(false);
			}
		}

		// Only slots 0–2 have a socket button, hence slots.length - 1. An order of 0 or 1 gives
		// the R.string.kk text and any other order the R.string.xq text; hits reads that text to
		// pick the mode.
		for (int h = 0; h < slots.length - 1; h++) {

			if (slots != null && socketButtons != null) {

				if (slots[h].order == 0 || slots[h].order == 1) {
					socketButtons[h].setText(ResourceLoader.getStringResource(R.string.kk));
				} else {
					socketButtons[h].setText(ResourceLoader.getStringResource(R.string.xq));
				}
			}
		}

		// Slots 0–2 can be tapped only while slot 3 has an image.
		for (int i = 0; i < 3; i++) {
			if (slots[3].image == null) {
				slots[i].setEnabled(false);
			} else {
				slots[i].setEnabled(true);

			}
		}

	}

	/**
	 * Reads column 0 of the first three grid rows of the equipment under key 12. The first socket
	 * whose value is 0 or 1 sets how many buttons are enabled: socket 0 enables button 0 only,
	 * socket 1 enables buttons 0–1, and socket 2 enables all three. For grid values 2, 1, 5,
	 * buttons 0 and 1 are enabled. With no such value, or no key 12, nothing changes.
	 */
	public final void refreshButtons() {
		int grid[] = new int[3];
		if (panelState.selectedItems.containsKey(12)) {
			Stage equipment = (Stage) panelState.selectedItems.get(12);
			for (int h = 0; h < 3; h++) {
				grid[h] = equipment.grid[h][0];
			}

			if (grid[0] == 1 || grid[0] == 0) {
				this.socketButtons[0].setEnabled(true);
				this.socketButtons[1].setEnabled(false);
				this.socketButtons[2].setEnabled(false);
				return;
			}
			if (grid[1] == 1 || grid[1] == 0) {
				this.socketButtons[0].setEnabled(true);
				this.socketButtons[1].setEnabled(true);
				this.socketButtons[2].setEnabled(false);
				return;
			}
			if (grid[2] == 1 || grid[2] == 0) {
				this.socketButtons[0].setEnabled(true);
				this.socketButtons[1].setEnabled(true);
				this.socketButtons[2].setEnabled(true);
				return;
			}
		}
	}

}
