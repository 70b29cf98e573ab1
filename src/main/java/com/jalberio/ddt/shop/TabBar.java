/*
 * A row of eleven category tabs cut from one strip image. Tapping a tab highlights it and loads
 * that category's goods into the owning FigureShopScreen. The owner's currentTab (1, 2 or 3)
 * chooses which map supplies the list, and the map key is the integer that updateTextBounds
 * returns for the tapped tab. onDetach recycles both the strip and its pieces.
 */
package com.jalberio.ddt.shop;

import android.graphics.Bitmap;

import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;

//=============================================================================
// TabBar - 标签栏（商品分类容器）
//=============================================================================
public final class TabBar extends Container implements HitTester {
	
	//===========================================================================
	// 成员变量
	//===========================================================================
	SelectableItem[] tabs = new SelectableItem[11];
	private Bitmap tabBitmap = ResourceLoader.loadBitmap("shopping/select_type.png");
	private Bitmap[] tabIcons = null;
	public SelectableItem selectedTab = null;
	private FigureShopScreen owner = null;
	
	//===========================================================================
	// 构造方法
	//===========================================================================
	public TabBar(FigureShopScreen screen, int x, int y, int width, int height) {
		super(x, y, width, height);
		
		owner = screen;
		
		// 拆分标签图标
		tabIcons = DrawHelper.splitBitmap(tabBitmap, 11);
		
		// 创建各个标签
		for (int i = 0; i < 11; i++) {
			// Tabs are spaced tabWidth + 6 apart, while each tab is tabButtonWidth wide; for
			// example, tab 3 starts at 3 × (tabWidth + 6).
			tabs[i] = new SelectableItem(
					(ScreenLayout.tabWidth + 6) * i,
					0,
					ScreenLayout.tabButtonWidth,
					ScreenLayout.tabButtonHeight
			);
			tabs[i].setImage(tabIcons[i]);
			tabs[i].setIndex(i);
			tabs[i].clickListener = this;
			addChild(tabs[i], 1);
		}
		
		// 选中第一个
		tabs[0].mode = 1;
		selectedTab = tabs[0];
	}
	
	//===========================================================================
	// 触摸事件
	//===========================================================================
	@Override
	public final boolean hits(UiNode sender, Touch touch) {
		switch (touch.action) {
			case 1:
				// 取消之前选中
				if (selectedTab != null) {
					selectedTab.setHighlighted(false);
				}
				
				// 选中当前
				selectedTab = (SelectableItem) sender;
				selectedTab.setHighlighted(true);
				int index = selectedTab.updateTextBounds();
				
				// 加载对应分类的商品列表
				switch (owner.currentTab) {
					case 1:
						owner.setItems((ArrayList) owner.itemStore.itemsById.get(Integer.valueOf(index)));
						break;
					case 2:
						owner.setItems((ArrayList) owner.itemStore.itemsByName.get(Integer.valueOf(index)));
						break;
					case 3:
						owner.setItems((ArrayList) owner.itemStore.itemsByType.get(Integer.valueOf(index)));
						break;
				}
				break;
		}
		// Returns false for every touch.
		return false;
	}
	
	@Override
	public final void onDetach() {
		// Both the source strip and its pieces are recycled, and the tab references are cleared
		// afterwards.
		ResourceLoader.recycleBitmaps(new Bitmap[]{tabBitmap});
		ResourceLoader.recycleBitmaps(tabIcons);
		tabs = null;
		selectedTab = null;
		super.onDetach();
	}
}
