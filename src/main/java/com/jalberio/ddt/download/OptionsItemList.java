/*
 * List inside the options panel. Picking a row always closes the menu and passes the row index to
 * the menu's SceneManager.
 */
package com.jalberio.ddt.download;

import com.privirex.engine.GameActivity;
import com.privirex.engine.widget.ScrollList;

//游戏设置可滚动列表
final class OptionsItemList extends ScrollList {
	private OptionsPanel owner;

	public OptionsItemList(OptionsPanel nhOption, int x, int y, int width, int height) {
		super(x, y, width, height);
		owner = nhOption;
	}

	@Override
	public final void onItemSelected(int i) {
		GameActivity.getInstance().removeChild(owner.menu);
		// Index 3 only opens a quit dialog on the activity, so for that index the manager is not
		// added as a scene.
		if (i != 3) {
			GameActivity.getInstance().addScene(owner.menu.manager);
		}
		owner.menu.manager.switchScene(i);
	}
}
