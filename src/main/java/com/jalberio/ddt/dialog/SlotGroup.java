package com.jalberio.ddt.dialog;

import android.graphics.Bitmap;

import com.jalberio.ddtgame.Layout;
import com.jalberio.ddt.data.OwnedItem;
import com.jalberio.ddt.screen.ItemPicker;
import com.privirex.engine.TouchEvent;
import com.privirex.engine.event.TouchListener;
import com.privirex.engine.ui.ListItem;
import com.privirex.engine.ui.ListPanel;
import com.privirex.engine.ui.Panel;
import com.privirex.engine.ui.Slot;
import com.privirex.engine.ui.Widget;
import com.privirex.engine.util.Util;

/**
 * One row of five item slots in a PackGrid list. Only slots that hold an item get this row as
 * their touch listener, so empty slots never reach onTouch.
 */
final class SlotGroup implements ListItem, TouchListener
{

	private Panel container;
	private OwnedItem[] items;
	private Slot[] slots;
	private Bitmap icon;
	private int slotHeight;

	private PackGrid parentPanel;

	private PackGrid owner;

	public SlotGroup(PackGrid parent, OwnedItem[] items) {
		owner = parent;
		slots = new Slot[5];
		icon = null;
		this.items = items;
	}

	@Override
	public final float getHeight() {
		// Also stores 69 in slotHeight. attachTo calls this to size the container, so every row is
		// 69 tall.
		return slotHeight = 69;
	}

	@Override
	public final void setPosition(float x, float y) {
		// Valid only after attachTo, which creates the container.
		container.bounds.offsetTo((int) x, (int) y);
	}

	@Override
	public final void attachTo(ListPanel panel) {
		parentPanel = (PackGrid) panel;
		container = new Panel(0, 0,
				panel.bounds.width(), (int) getHeight());
		for (int k = 0; k < slots.length; ++k) {
			slots[k] = new Slot(Layout.slotRowX + (Layout.slotRowStep + Layout.slotRowGap) * k, 0,
					Layout.slotWidth, Layout.slotHeight);
			// When items is non-null it is indexed 0–4, so it needs at least five entries.
			if (items != null && items[k] != null) {
				Util.bindItemIcon(slots[k], items[k].templateId, items[k].level);
				if (items[k].remainingDays == 0) {
					slots[k].setExpired(true);
				}
				// Stack counts are shown only for non-equipment items.
				if (!Util.isEquipment(items[k].templateId)) {
					slots[k].setCount(items[k].count);
				}
				slots[k].listener = this;
			}
			container.addChild(slots[k], 1);
		}
		panel.addChild(container, 1);
	}

	@Override
	public final boolean onTouch(Widget child, TouchEvent event) {
		// Only action 1 is handled. The method always returns false.
		if (event.action == 1) {
			// Page 1 keeps a single highlighted slot in the owner and passes the item to the
			// picker. Page 2 opens the scene's action dialog.
			if (owner.page == 1) {
				for (int i = 0; i < slots.length; ++i) {
					if (child == slots[i]) {
						if (owner.selectedSlot != null) {
							owner.selectedSlot.setSelected(false);
						}
						owner.selectedSlot = (Slot) child;
						owner.selectedSlot.setSelected(true);
						ItemPicker.getInstance().onItemSelected(items[i], owner.selectedSlot);
					}
				}
			} else if (owner.page == 2) {
				for (int i = 0; i < slots.length; ++i) {
					if (child == slots[i]) {
						PanelManager.getInstance().scene.selectSlot(slots[i]);
						// Only expired items are recorded as the owner's selection.
						if (items[i].remainingDays == 0) {
							owner.selectedSlot = (Slot) child;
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
	public final Panel getContainer() {
		return container;
	}
	
}
