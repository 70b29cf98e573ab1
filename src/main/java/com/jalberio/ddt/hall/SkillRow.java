/*
 * Builds one row of five selectable card slots inside a ScrollList and reacts to taps on them.
 * addChild must run before setPosition or getParent, because it creates the row container they
 * use. A tap moves the highlight in the owning FormationPanel and asks the panel to assign the
 * tapped item to section 0 or 1, chosen by the row's horizontal position. It then updates the
 * host's EquipmentPanel controller, adding it to the activity when it is not showing and the
 * assignment succeeded.
 */
package com.jalberio.ddt.hall;

import com.jalberio.ddtgame.Layout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.UiNode;

final class SkillRow implements Layoutable, HitTester {
	private int row;
	private Container itemGroup;

	private SmallDialog owner;
	private FormationPanel panel;

	public SkillRow(SmallDialog smallDialog, int rowIndex, FormationPanel cardDisplay) {
		owner = smallDialog;
		row = rowIndex;
		panel = cardDisplay;
	}

	@Override
	public final float getScale() {
		// The same 53 is the row pitch in addChild (row * 53), although each slot is 64 tall.
		return 53.0f;
	}

	@Override
	public final void setPosition(float x, float y) {
		itemGroup.bounds.offsetTo((int) x, (int) y);
	}

	@Override
	public final void addChild(ScrollList parent) {
		itemGroup = new Container(5, row * 53, parent.bounds.width(), 64);
		for (int idx = 0; idx < 5; idx++) {
			SelectableItem cardSlot = new SelectableItem(idx * 61 + 5, 0, 64, 64);
			cardSlot.setInset(FormationPanel.margin);
			cardSlot.setOverlay(UiBitmaps.goodsSelectSkillBitmap);
			// spare holds the item index across all rows, for example row 2, column 3 gives 13;
			// hits passes it to assignItem.
			cardSlot.spare = row * 5 + idx;
			cardSlot.clickListener = this;
			itemGroup.addChild(cardSlot, row * 5 + idx);
		}
		parent.addChild(itemGroup, row);
	}

	@Override
	public final boolean hits(UiNode source, Touch ev) {
		if (ev.action == 1) {
			if (panel.selected != null) {
				panel.selected.setHighlighted(false);
			}
			panel.selected = (SelectableItem) source;
			panel.selected.setHighlighted(true);
			panel.host.controller.narrowSecondSlot();

			boolean flag;
			int slotIndex;
			// Rows left of the split belong to the first section, the rest to the second
			if (panel.selected.parent.parent.bounds.right < Layout.splitX[0]) {
				slotIndex = 0;
				flag = panel.assignItem(0, panel.selected.spare);
			} else {
				slotIndex = 1;
				flag = panel.assignItem(1, panel.selected.spare);
			}
			panel.host.controller.setMode(slotIndex);
			if (!panel.host.controller.isActive()) {
				if (flag) {
					panel.host.controller.state3 = 2;
					GameActivity.getInstance().addChild(panel.host.controller, 100);
				}
			}
			panel.host.controller.updateSlot(slotIndex, true, (SelectableItem) source);
		}
		return false;
	}

	@Override
	public final Container getParent() {
		return itemGroup;
	}
}
