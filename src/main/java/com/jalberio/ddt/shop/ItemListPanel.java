/*
 * A scroll list that holds the shop's item rows and remembers which ShopItemView is selected.
 * ItemListController reads and replaces selectedItem so that only one cell across the panel stays
 * highlighted.
 */
package com.jalberio.ddt.shop;

import com.privirex.engine.widget.ScrollList;

//=============================================================================
// ItemListPanel - 商品列表面板
//=============================================================================
public final class ItemListPanel extends ScrollList {
	
	//===========================================================================
	// 成员变量
	//===========================================================================
	ShopItemView selectedItem = null;  // 当前选中的商品
	
	//===========================================================================
	// 构造方法
	//===========================================================================
	public ItemListPanel(int x, int y, int width, int height) {
		super(x, y, width, height);
	}
	
	//===========================================================================
	// 填充商品列表
	//===========================================================================
	public final void populate(ItemList list) {
		// Wraps the whole ItemList in a single controller row and passes this panel as the owner
		// whose selectedItem that controller updates.
		addItem(new ItemListController(this, list));
	}
}
