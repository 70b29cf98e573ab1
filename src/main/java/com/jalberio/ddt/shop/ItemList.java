/*
 * Holds one untyped list of items, created empty for each instance.
 */
package com.jalberio.ddt.shop;

import java.util.ArrayList;

public final class ItemList {
	public ArrayList items;

	public ItemList() {
		items = new ArrayList();
	}
}
