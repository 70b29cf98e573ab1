/*
 * Draws one ListItem inside ListLayer and answers hit tests for it. ListLayer.addItem creates it
 * with the list as owner, which supplies the paints. setOwner supplies listLayer, which draw needs
 * to find the selected item; until setOwner is called, listLayer is null.
 */
package com.torviRix;

import com.privirex.engine.Touch;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.Renderable;
import com.privirex.engine.widget.HorizontalScrollList;
import com.privirex.engine.widget.UiNode;
import com.privirex.engine.callback.HitTester;

final class ListItemRenderer implements Renderable, HitTester {

	@Override
	public final float getHeight() {

		// Returns itemWidth, fixed at 100 by the constructor, as the item's extent.
		return itemWidth;
	}

	@Override
	public final void draw(float x, float y) {

		// The shared selectedPaint is recoloured on every draw, white for the selected item and
		// cyan otherwise, so each item sets its own colour just before filling.
		if (this.listLayer.getSelected()==this) {
			this.owner.selectedPaint.setColor(0xffffffff);
		} else {
			this.owner.selectedPaint.setColor(0xff00ffff);
		}
		// Fills 90 by 100, leaving a 10-pixel gap before the next 100-wide item; x and y are
		// truncated to int.
		ListLayer.fillRect((int) x, (int) y, itemWidth - 10, 100, owner.selectedPaint);
		
		ListLayer.drawText(item.index+"", (int) x+10, (int) y+10,  owner.normalPaint);
	}

	@Override
	public final void setOwner(HorizontalScrollList values) {
		// The cast means any HorizontalScrollList other than a ListLayer throws
		// ClassCastException.
		this.listLayer = (ListLayer) values;
	}

	public ListItemRenderer(ListLayer panel, ListItem item) {
		this.owner = panel;
		this.itemWidth = 100;
		this.item =item;
	}

	private ListLayer listLayer;

	private ImageLabel button1;
	private ImageLabel button2;
	private ImageLabel button3;

	@Override
	public final Container getLinkedContainer() {
		return view;
	}

	@Override
	public final boolean hits(UiNode panel, Touch clip) {
		if (panel == button1) {
			System.out.println("bnt.getText=" + button1.getText());

		} else if (panel == button2) {
			System.out.println("bnt2.getText=" + button2.getText());
		} else if (panel == button3) {
			System.out.println("bnt3.getText=" + button3.getText());
		}
		// Returns true for every node, whether or not it matched a button.
		return true;
	}

	private Container view;
	private int itemWidth;
	private ListLayer owner;
	private ListItem item;

}
