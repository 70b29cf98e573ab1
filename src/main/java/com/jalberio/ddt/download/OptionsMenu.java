/*
 * Full-screen fading overlay that holds the options panel and a close button. The button sits at
 * the panel's top-right corner, shifted by ScreenLayout.closeButtonLayout. The menu removes itself
 * when the close button is released, or when a press lands outside the panel's bounds.
 * OptionsItemList reads the manager field to switch scenes.
 */
package com.jalberio.ddt.download;

import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;

//选项菜单容器类
public final class OptionsMenu extends FadeOverlay {
	OptionsItemList optionsList = null; //可滚动列表
	private ImageLabel backButton = null; //返回按钮
	String[] menuItems = { "系统设置", "选择服务器", "资源下载", "退出游戏" };
	SceneManager manager = null; //场景管理器
	Paint paint = new Paint();
	private OptionsPanel titleBar = null; //菜单面板

	//选项菜单容器构造器
	public OptionsMenu(SceneManager sceneManager, int x, int y, int width, int height) {
		// The overlay always covers the fixed 800x480 screen. The constructor arguments place only
		// the panel and the close button.
		super(0, 0, 800, 480);

		titleBar = new OptionsPanel(this, x, y, width, height);
		// For example, a panel at x 200 with width 400 and closeButtonLayout[0] of 40 puts the
		// button at x 560. Its top edge sits closeButtonLayout[1] above the panel's top.
		backButton = new ImageLabel(x + width - ScreenLayout.closeButtonLayout[0], y
				- ScreenLayout.closeButtonLayout[1], ScreenLayout.closeButtonLayout[2], ScreenLayout.closeButtonLayout[3]);
		this.manager = sceneManager;
		backButton.hasText = true;
		backButton.setNormalBitmap(UiBitmaps.closeBitmap);
		addChild(titleBar, 1);
		addChild(backButton, 1);
		backButton.clickListener = new BackListener(this);
	}

	//点击面板外部时移除选项容器
	@Override
	public final boolean onTouch(Touch ev) {
		super.onTouch(ev);
		// 按下时判断
		if (ev.action == 0) {
			// The outside test is made on the press and uses only the panel's bounds.
			if (!titleBar.bounds.contains((int) ev.x, (int) ev.y)) {
				GameActivity.getInstance().removeChild(this);
			}
		}
		return true;
	}

	//资源清理
	@Override
	public final void onDetach() {
		optionsList.clearItems();
		titleBar = null;
		super.onDetach();
	}
}
