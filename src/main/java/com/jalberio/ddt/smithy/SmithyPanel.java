/*
 * Panel with six material and equipment slots, an intensify button and three value labels. It
 * holds almost no state of its own: it reads and drives SmithyMainLayer.instance, which is
 * captured when the panel is built. A slot click focuses that slot, filters the item list for its
 * kind and opens the detail view for its key. The intensify click runs ordered checks against the
 * selected items, gold and level before sending the request. drawContent recomputes slot
 * touchability, captions, button state and the cost label from mainLayer on every frame.
 */
package com.jalberio.ddt.smithy;

import android.graphics.Paint;

import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.model.Stage;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.TextLabel;
import com.privirex.engine.widget.UiNode;

/**
 * Smithy panel with six slots, an intensify button and three value labels. Slot i maps to key i +
 * 1 in mainLayer.selectedItems, so slots[5] is key 6, the equipment slot.
 */
public final class SmithyPanel extends Container implements HitTester {
	public SelectableItem[] slots = new SelectableItem[6];
	public TextLabel[] labels = new TextLabel[3];
	private Paint paint = new Paint();
	private String title = "";
	/**
	 * Captured at construction, so SmithyMainLayer.instance must already be set when this panel is
	 * created.
	 */
	private SmithyMainLayer mainLayer = SmithyMainLayer.instance;
	private ImageLabel intensifyButton = null;
	public boolean busy = false;
	public int selectedSlot = -1;
	/**
	 * Set by other code; it is shown in labels[2] only while key 6 is selected.
	 */
	public int cost = 0;

	public SmithyPanel(int x, int y, int width, int height) {
		super(x, y, width, height);
		// Slots 0..2 share this stone caption, and drawContent restores it whenever their key is
		// absent.
		title = ResourceLoader.getStringResource(R.string.ImprovedStone);
		for (int i = 0; i < slots.length; i++) {
			// i only runs over 0..5, so the default branch is not reached with six slots.
			switch (i) {
			case 0:
				slots[i] = new SelectableItem(SmithyLayout.smithyX1,
						SmithyLayout.smithyY1, SmithyLayout.slotWidth,
						SmithyLayout.slotHeight);
				slots[i].setText(title);
				break;
			case 1:
				slots[i] = new SelectableItem(SmithyLayout.smithyX2,
						SmithyLayout.smithyY2, SmithyLayout.slotWidth,
						SmithyLayout.slotHeight);
				slots[i].setText(title);
				break;
			case 2:
				slots[i] = new SelectableItem(SmithyLayout.smithyX3,
						SmithyLayout.smithyY3, SmithyLayout.slotWidth,
						SmithyLayout.slotHeight);
				slots[i].setText(title);
				break;

			case 3:
				slots[i] = new SelectableItem(SmithyLayout.graceSlotX, SmithyLayout.graceSlotY,
						SmithyLayout.slotWidth, SmithyLayout.slotHeight);
				slots[i].setText(ResourceLoader.getStringResource(R.string.grace));
				break;
			case 4:
				slots[i] = new SelectableItem(SmithyLayout.luckySlotX, SmithyLayout.luckySlotY,
						SmithyLayout.slotWidth, SmithyLayout.slotHeight);
				slots[i].setText(ResourceLoader.getStringResource(R.string.lucky));
				break;

			case 5:
				slots[i] = new SelectableItem(SmithyLayout.equipSlotX, SmithyLayout.equipSlotY,
						SmithyLayout.slotWidth, SmithyLayout.slotHeight);
				slots[i].setText(ResourceLoader.getStringResource(R.string.equip));
				break;

			default:
				break;
			}

			// All six slots share one background bitmap, hide their frame and route clicks to
			// hits.
			slots[i]
					.setNormalBitmap(SmithyMainLayer.bmpPurple);
			slots[i].setTextSize(ScreenLayout.fontSize);
			slots[i].hideFrame();
			slots[i].setHighlighted(false);
			slots[i].enabled = true;
			slots[i].clickListener = this;
			slots[i].setTextColor(ScreenLayout.textColor);
			this.addChild(slots[i], 1);
		}

		intensifyButton = new ImageLabel(SmithyLayout.xBtn,
				SmithyLayout.yBtn, SmithyLayout.buttonWidth,
				SmithyLayout.buttonHeight);
		this.intensifyButton.setText(ResourceLoader
				.getStringResource(R.string.intensify));
		intensifyButton.setTextSize(ScreenLayout.intensifyTextSize);
		intensifyButton.setTextColor(ScreenLayout.textColor);
		intensifyButton.enabled = true;
		intensifyButton.setImages(SmithyMainLayer.bmpGrayFrame,
				SmithyMainLayer.bmpYellowFrame);
		// The button starts untouchable; drawContent enables it once key 6 and the materials are
		// present.
		intensifyButton.setTouchable(false);

		intensifyButton.clickSoundEnabled = false;
		intensifyButton.clickListener = this;
		this.addChild(intensifyButton, 1);

		// 数值标签，第三个显示费用
		for (int i = 0; i < labels.length; i++) {
			// At scale 1.0 the labels stack at valueLabelY, +22 and +44.
			labels[i] = new TextLabel(SmithyLayout.valueLabelX,
					SmithyLayout.valueLabelY
							+ SmithyLayout.stepHeight * i,
					SmithyLayout.stepWidth,
					SmithyLayout.stepHeight);
			labels[i].setTextColor(ScreenLayout.labelColor);
			labels[i].setTextSize(ScreenLayout.fontSize);
			labels[i].setAlign(1);
			// Labels use layer 2, while slots and the button use layer 1.
			this.addChild(labels[i], 2);
		}
	}

	@Override
	public final boolean hits(UiNode originator, Touch touch) {
		// Only release touches (action 1) are handled.
		if (touch.action == 1) {
			if (originator == this.intensifyButton) { //升级按钮 发送数据
				// The checks run in order, and the first one that fails shows its message and
				// returns true. They are: no equipment under key 6 (message 2), hasEnoughStone
				// true (message 32), none of keys 5, 1, 2 or 3 (message 3), and not enough gold
				// (message 4).
				if (!mainLayer.selectedItems.containsKey(6)) {
					mainLayer.showMessage(2);
					return true;
				} else if (mainLayer.hasEnoughStone()) {
					mainLayer.showMessage(32);
					return true;
				} else if (
				(!mainLayer.selectedItems.containsKey(5))
						&& (!mainLayer.selectedItems.containsKey(1))
						&& (!mainLayer.selectedItems.containsKey(2))
						&& (!mainLayer.selectedItems.containsKey(3))) {
					mainLayer.showMessage(3);
					return true;
				}
				else if (!mainLayer.hasEnoughGold()){
					mainLayer.showMessage(4);
					return true;
				}
				else if (mainLayer.hasStoneSlot()) {
					PacketProtocol.sendFormationSave();
					mainLayer.filterUnlocked();
				} else {
					// The level is the equipment's scriptPos + 1. For example, scriptPos 6 gives
					// 7, which falls in 6..9 and needs key 4, or message 5 shows. scriptPos 9
					// gives 10, which shows message 6 whatever else is selected.
					int ll = ((Stage) mainLayer.selectedItems.get(6))
							.scriptPos + 1;
					if ((ll >= 6) && (ll <= 9)
							&& (!mainLayer.selectedItems.containsKey(4))) {
						mainLayer.showMessage(5);
						return true;
					} else if (ll >= 10) {
						mainLayer.showMessage(6);
						return true;
					}
					// Reached only when the level is below 6, or in 6..9 with key 4 present.
					PacketProtocol.sendFormationSave();
				}

			} else if (originator == (this.slots[0])) {
				// Each of the three stone slots uses the same filter and opens the detail view for
				// its own key, i + 1.
				mainLayer.setFocus(this.slots[0], 1);
				mainLayer.filterIronSlots();
				mainLayer.openItemDetail(1);

			} else if (originator == (this.slots[1])) {
				mainLayer.setFocus(this.slots[1], 1);
				mainLayer.filterIronSlots();
				mainLayer.openItemDetail(2);
			}

			else if (originator == (this.slots[2])) {
				mainLayer.setFocus(this.slots[2], 1);
				mainLayer.filterIronSlots();
				mainLayer.openItemDetail(3);
			} else if (originator == (this.slots[3])) { //恩典
				mainLayer.setFocus(this.slots[3], 1);
				mainLayer.filterGemSlots();
				mainLayer.openItemDetail(4);
			} else if (originator == (this.slots[4])) { //幸运
				mainLayer.setFocus(this.slots[4], 1);
				mainLayer.filterUpgradeSlots();
				mainLayer.openItemDetail(5);

			} else if (originator == (this.slots[5])) { //装备
				// filterUnlocked always runs first; filterCandidates is added only when an
				// equipment item is already chosen.
				mainLayer.setFocus(this.slots[5], 1);
				if (mainLayer.selectedEquip != null) {
					mainLayer.filterUnlocked();
					mainLayer.filterCandidates();
				} else {
					mainLayer.filterUnlocked();
				}
				mainLayer.openItemDetail(6);

			}
		}
		// Slot clicks and sent requests return false; only refused intensify attempts return true.
		return false;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		// Clearing the images also clears slots[5], so drawContent makes slots 0..4 untouchable
		// until an equipment image is set again.
		for (int i = 0; i < slots.length; i++) {
			slots[i].image = null;
		}
	}

	@Override
	public final void drawContent() {
		// The three captions stack at infoTextY, +20 and +40, using the same two layout colors.
		DrawHelper.drawOutlinedText(paint,ResourceLoader.getStringResource(R.string.successRate),ScreenLayout.captionTextSize,1,SmithyLayout.infoTextX,SmithyLayout.infoTextY,SmithyLayout.colorLight,SmithyLayout.colorDark);
		DrawHelper.drawOutlinedText(paint,ResourceLoader.getStringResource(R.string.guildAddition),ScreenLayout.captionTextSize,1,SmithyLayout.infoTextX,SmithyLayout.infoTextY+20,SmithyLayout.colorLight,SmithyLayout.colorDark);
		DrawHelper.drawOutlinedText(paint,ResourceLoader.getStringResource(R.string.cost),ScreenLayout.captionTextSize,1,SmithyLayout.infoTextX,SmithyLayout.infoTextY+40,SmithyLayout.colorLight,SmithyLayout.colorDark);

		// Slots 0..4 can be touched only while the equipment slot shows an image; this is
		// rechecked every frame.
		for (int i = 0; i < 5; i++) {
			if (this.slots[5].image == null)
				this.slots[i].setTouchable(false);
			else
				this.slots[i].setTouchable(true);
		}

		// The button needs both key 6 and hasMaterials. Otherwise it is disabled again on each
		// draw.
		if ((mainLayer.selectedItems.containsKey(6)) && (mainLayer.hasMaterials()))
			this.intensifyButton.setTouchable(true);
		else {
			this.intensifyButton.setTouchable(false);
		}
		if (!(mainLayer.selectedItems.containsKey(6)))
			this.labels[2].setText("");
		else {
			this.labels[2].setText(String.valueOf(this.cost));
		}
		// A slot's caption is cleared while its key (index + 1) is selected. Otherwise it is
		// restored with the same text the constructor set.
		for (int i = 0; i < slots.length; i++) {
			if (mainLayer.selectedItems.containsKey(i + 1))
				this.slots[i].setText("");
			else {
				switch (i) {
				case 0:
					this.slots[i].setText(this.title);
					break;
				case 1:
					this.slots[i].setText(this.title);
					break;
				case 2:
					this.slots[i].setText(this.title);
					break;
				case 3:
					slots[i].setText(ResourceLoader.getStringResource(R.string.grace));
					break;
				case 4:
					slots[i].setText(ResourceLoader.getStringResource(R.string.lucky));
					break;
				case 5:
					slots[i].setText(ResourceLoader.getStringResource(R.string.equip));
					break;
				}
			}

		}
	}

}
