/*
 * Click handler that, on action 1, removes the given BuyConfirmDialog, opens the main menu and
 * deletes the two list entries just before the stored index.
 */
package com.jalberio.ddt.shop;

import com.jalberio.ddtgame.SceneNavigator;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;

//=============================================================================
// ConfirmRemoveListener - 删除确认弹窗点击监听器
//=============================================================================
final class ConfirmRemoveListener implements HitTester {
	private FigureShopScreen owner;
	private final BuyConfirmDialog shopDialog;
	private final ArrayList items;
	private final int index;
	
	//===========================================================================
	// 构造方法
	//===========================================================================
	ConfirmRemoveListener(FigureShopScreen ownerScreen, BuyConfirmDialog dialog, ArrayList list, int position) {
		owner = ownerScreen;
		shopDialog = dialog;
		items = list;
		index = position;
	}
	
	@Override
	public final boolean hits(UiNode sender, Touch touch) {
		if (touch.action == 1) {
			// 移除确认后的回调
			GameActivity.getInstance().removeChild(shopDialog);
			SceneNavigator.openMainMenu();
			// Removing index - 1 before index - 2 keeps the second index pointing at the same
			// element, because ArrayList.remove shifts only later entries left. For example, index
			// 5 removes element 4 and then element 3. An index below 2 makes ArrayList throw
			// IndexOutOfBoundsException.
			items.remove(index - 1);
			items.remove(index - 2);
		}
		return false;
	}
}
