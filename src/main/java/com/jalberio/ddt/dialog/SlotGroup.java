/*
 * One row of up to five item slots inside a PackGrid scroll list. The list sizes the row with
 * getScale, builds its container and slots through addChild, and moves it with setPosition. A
 * touch on a filled slot reaches hits, which opens the mail sale dialog on page 1 or the equipment
 * panel's action dialog on page 2.
 */
package com.jalberio.ddt.dialog;

import android.graphics.Bitmap;

import com.jalberio.ddtgame.Layout;
import com.jalberio.ddt.mail.MailComposeScreen;
import com.jalberio.ddt.model.Stage;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.UiNode;

final class SlotGroup implements Layoutable, HitTester
{

	private Container container;
	private Stage[] items;
	private SelectableItem[] slots;
	private Bitmap icon;
	private int slotHeight;

	private PackGrid parentPanel;

	private PackGrid owner;

	/**
	 * items may be null for an empty row; when it is not null, indices 0 to 4 are read.
	 */
	public SlotGroup(PackGrid parent, Stage[] items) {
		owner = parent;
		slots = new SelectableItem[5];
		icon = null;
		this.items = items;
	}

	@Override
	public final float getScale() {
		// Also stores 69 in slotHeight. addChild calls this to size the container, so every row is
		// 69 tall.
		return slotHeight = 69;
	}

	@Override
	public final void setPosition(float x, float y) {
		// Valid only after addChild, which creates the container.
		container.bounds.offsetTo((int) x, (int) y);
	}

	@Override
	public final void addChild(ScrollList panel) {
		parentPanel = (PackGrid) panel;
		container = new Container(0, 0,
				panel.bounds.width(), (int) getScale());
		for (int k = 0; k < slots.length; ++k) {
			// Slots are spaced slotRowStep + slotRowGap apart, starting at slotRowX.
			slots[k] = new SelectableItem(Layout.slotRowX + (Layout.slotRowStep + Layout.slotRowGap) * k, 0,
					Layout.slotWidth, Layout.slotHeight);
			// Only filled slots get a click listener, so hits only sees slots that hold an item.
			// Grayscale marks loopEnd 0, and items that are not equipment show masterVolume as a
			// badge.
			if (items != null && items[k] != null) {
				ResourceLoader.applyItemIcon(slots[k], items[k].speed, items[k].scriptPos);
				if (items[k].loopEnd == 0) {
					slots[k].setGrayscale(true);
				}
				if (!ResourceLoader.isLowCategory(items[k].speed)) {
					slots[k].setBadgeValue(items[k].masterVolume);
				}
				slots[k].clickListener = this;
			}
			container.addChild(slots[k], 1);
		}
		panel.addChild(container, 1);
	}

	@Override
	public final boolean hits(UiNode child, Touch event) {
		if (event.action == 1) {
			// owner.page selects the action; other pages ignore the touch.
			if (owner.page == 1) {
				for (int i = 0; i < slots.length; ++i) {
					if (child == slots[i]) {
						if (owner.scroll != null) {
							owner.scroll.setHighlighted(false);
						}
						owner.scroll = (SelectableItem) child;
						owner.scroll.setHighlighted(true);
						// The previous highlight in the owner is cleared so only one slot stays
						// highlighted on this page.
						MailComposeScreen.getInstance().showSaleDialog(items[i], owner.scroll);
					}
				}
			} else if (owner.page == 2) {
				for (int i = 0; i < slots.length; ++i) {
					if (child == slots[i]) {
						// The equipment panel is reached through PanelManager's scene, which that
						// panel's onDetach sets to null.
						PanelManager.getInstance().scene.selectSlot(slots[i]);
						// Only items with loopEnd 0 are stored in owner.scroll and
						// owner.selectedItem; every touched item still opens the action dialog.
						if (items[i].loopEnd == 0) {
							owner.scroll = (SelectableItem) child;
							owner.selectedItem = items[i];
						}
						PanelManager.getInstance().scene.showActionDialog(items[i]);
					}
				}
			}
		}
		return false;
	}

	@Override
	public final Container getParent() {
		return container;
	}
	
}
