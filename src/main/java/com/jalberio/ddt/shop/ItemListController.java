/*
 * Builds one row of shop item cells inside an ItemListPanel and reacts to taps on them. addChild
 * creates a container as tall as getScale reports and fills it with one ShopItemView per record of
 * the ItemList, each wired back to hits. A tap moves the owner panel's single selection to the
 * tapped cell and asks the shop board to show the buy dialog for that cell's record.
 */
package com.jalberio.ddt.shop;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.model.StatRecord;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;
import com.privirex.engine.widget.UiNode;

//=============================================================================
// ItemListController - 商品列表控制器
//=============================================================================
final class ItemListController implements Layoutable, HitTester {
	private ItemListPanel panel;
	private int itemHeight;
	private Container container;
	private ItemList source;
	private ShopItemView[] items;
	private ItemListPanel owner;
	
	public ItemListController(ItemListPanel owner, ItemList source) {
		this.owner = owner;
		this.source = source;
		// The array length is fixed here from the source list's current size. The cells themselves
		// stay null until addChild runs.
		items = new ShopItemView[source.items.size()];
	}
	
	//===========================================================================
	// 布局相关
	//===========================================================================
	@Override
	public final float getScale() {
		// Also stores the fixed row height of 122 in itemHeight; addChild uses the same value as
		// the container height.
		itemHeight = 122;
		return itemHeight;
	}
	
	@Override
	public final void setPosition(float x, float y) {
		container.bounds.offsetTo((int) x, (int) y);
	}
	
	@Override
	public final void addChild(ScrollList parent) {
		// The cast requires the parent to be an ItemListPanel, otherwise it throws
		// ClassCastException.
		panel = (ItemListPanel) parent;
		container = new Container(0, 0, parent.bounds.width(), (int) getScale());
		
		// 创建商品项，横向排列
		for (int i = 0; i < items.length; i++) {
			// Cells run left to right, 126 px apart, starting at itemCellRect's x; for example,
			// the third cell (i = 2) starts at itemCellRect[0] + 252.
			items[i] = new ShopItemView((StatRecord) source.items.get(i),
					ScreenLayout.itemCellRect[0] + i * 126,
					ScreenLayout.itemCellRect[1],
					ScreenLayout.itemCellRect[2],
					ScreenLayout.itemCellRect[3]
			);
			items[i].setListener(this);
			container.addChild(items[i], 1);
		}
		
		parent.addChild(container, 1);
	}
	
	//===========================================================================
	// 触摸事件处理
	//===========================================================================
	@Override
	public final boolean hits(UiNode sender, Touch touch) {
		if (touch.action == 1) {
			for (int i = 0; i < items.length; i++) {
				if (sender == items[i]) {
					ShopItemView item = items[i];
					
					// 取消之前选中
					if (owner.selectedItem != null) {
						// The previous cell is unhighlighted before the new one is set, so at most
						// one cell in the panel shows as selected.
						owner.selectedItem.setSelected(false);
					}
					
					owner.selectedItem = item;
					owner.selectedItem.setSelected(true);
					
					// 显示弹窗
					ShopScene.getInstance().board.showBuyDialog((StatRecord) source.items.get(i));
				}
			}
			// Both paths return true, so every touch counts as consumed whatever its action.
			return true;
		}
		return true;
	}
	
	@Override
	public final Container getParent() {
		return container;
	}
}
