/*
 * A scroll list of text entries whose backing list lives on the owning QuantityScreen, with rows
 * in the same order as that list. Selecting a row copies that entry's key into the compose
 * screen's title-bar send field, then runs the base selection handling.
 */
package com.jalberio.ddt.mail;

import com.jalberio.ddt.model.TextEntry;
import com.privirex.engine.widget.ScrollList;

import java.util.ArrayList;

public final class ShopList extends ScrollList {
	private QuantityScreen owner;

	public ShopList(QuantityScreen quantityScreen, int x, int y, int width,
			int height) {
		super(x, y, width, height);
		owner = quantityScreen;

		// Replaces whatever list the screen held before with a new empty one.
		owner.items = new ArrayList<TextEntry>();
	}

	@Override
	public final void onItemSelected(int index) {
		// The index is used directly on the owner's list, which addItem keeps in the same order as
		// the rows.
		TextEntry item = owner.items.get(index);
		MailComposeScreen.getInstance().titleBar.sendButton.setText(item.key);
		super.onItemSelected(index);
	}

	public final void addItem(TextEntry candidate) {
		owner.items.add(candidate);

		addItem(new ItemRowController(this, candidate));
	}
	
	@Override
	public final void drawContent() {
		super.drawContent();
	}
}
