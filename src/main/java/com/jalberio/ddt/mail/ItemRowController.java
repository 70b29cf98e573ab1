/*
 * Shows the key of one TextEntry as a row of a ShopList, as a layout item the list places.
 * addChild must run first, because it stores the owning list and builds the container and label
 * that setPosition later moves. setPosition then fills the row background in one of two colours,
 * picked by whether the list's selected item is this row.
 */
package com.jalberio.ddt.mail;

import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.model.TextEntry;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;
import com.privirex.engine.widget.TextLabel;

final class ItemRowController implements Layoutable {
	private ShopList parent;
	private TextEntry data;
	private int height;
	private ShopList item;
	private Container container;
	private TextLabel sprite;
	/**
	 * The row height is fixed at 40. The container and label are not built until addChild.
	 */
	public ItemRowController(final ShopList parent, final TextEntry data) {
		this.parent = parent;
		height = 40;
		this.data = data;
	}

	@Override
	public final float getScale() {
		// Returns the row height, 40, as the scale.
		return height;
	}

	@Override
	public final void setPosition(final float x, final float h) {
		// Needs addChild to have run, since container and item are null until then.
		container.bounds.offsetTo((int) x, (int) h);
		// the selected row gets a different background
		if (item.getSelectedItem() == this) {
			parent.debugPaint.setColor(-1272304077);
		} else {
			parent.debugPaint.setColor(-1274410995);
		}
		parent.debugPaint.setStyle(Paint.Style.FILL);
		// The fill spans the parent's full width and one row height, starting at the new position.
		parent.fillRect((int) x, (int) h, parent.bounds.width(), height,
				parent.debugPaint);
	}

	@Override
	public final void addChild(final ScrollList scrollList) {
		// The list must be a ShopList, or this cast throws ClassCastException.
		item = (ShopList) scrollList;
		container = new Container(0, 0, scrollList.bounds.width(),
				(int) (float) height);
		sprite = new TextLabel(data.key, 0, 0, parent.bounds.width(), height);
		sprite.setAlign(1);
		sprite.setTextSize(ScreenLayout.listTextSize);
		sprite.setTextColor(ScreenLayout.textColor);
		container.addChild(sprite, 1);
		scrollList.addChild(container, 1);
	}
	@Override
	public final Container getParent() {
		return container;
	}
}
