/*
 * Clips a horizontally draggable TabBar and keeps the pager arrows in step with the drag.
 * scrollOffset measures how far the content has moved left. ShopPanel's arrow handler changes
 * these same public fields, so dragging and arrow taps share one scroll state. A move of 3 px or
 * more stops the release from reaching children until the next press. Overshooting an edge clamps
 * the offset and sets bouncing, so the release snaps the content to that edge.
 */
package com.jalberio.ddt.shop;

import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.Touch;
import com.privirex.engine.widget.Container;

//=============================================================================
// ScrollPanel - 水平滚动面板
//=============================================================================
public final class ScrollPanel extends Container {
	
	//===========================================================================
	// 成员变量
	//===========================================================================
	public TabBar content;  // 内容容器（标签栏）
	public int startX = 0;      // 滚动起始位置
	public int maxScroll = 0;   // 最大滚动距离
	private FigureShopScreen shop = null;
	private int lastX = 0;              // 上一次触摸X坐标
	private int threshold = 5;
	public int scrollOffset = 0;   // 当前滚动偏移
	private int delta = 0;              // 移动量
	private boolean scrollEnabled = true;  // 是否启用滚动
	private boolean bouncing = false;      // 是否到达边界（弹回效果）
	
	//===========================================================================
	// 构造方法
	//===========================================================================
	public ScrollPanel(FigureShopScreen shopScreen, int x, int y, int width, int height) {
		super(x, y, width, height);
		// 创建标签栏作为内容容器
		content = new TabBar(shopScreen,
				ScreenLayout.tabBarRect[0],
				ScreenLayout.tabBarRect[1],
				ScreenLayout.tabBarRect[2],
				ScreenLayout.tabBarRect[3]
		);
		shop = shopScreen;
		startX = content.bounds.left;
		// This is negative when the content is wider than the panel. For example, content 1000
		// wide in a 600-wide panel gives -400, which lets scrollOffset reach 400.
		maxScroll = -(content.bounds.width() - bounds.width());
		addChild(content, 1);
	}
	
	//===========================================================================
	// 触摸事件处理
	//===========================================================================
	@Override
	public final boolean onTouch(Touch touch) {
		int x = (int) touch.x;
		
		if (touch.action == 0) {
			// 按下，记录起始位置
			lastX = x;
			bouncing = false;
			scrollEnabled = true;
		} else if (touch.action == 1) {
			// 抬起，处理弹回效果
			if (bouncing) {
				// Places the content at minus the clamped offset, e.g. an offset of 400 puts its
				// left edge at -400.
				content.moveTo(-scrollOffset, content.bounds.top);
			}
		} else if (touch.action == 2) {
			// 移动，处理滚动
			delta = x - lastX;
			lastX = x;
			
			// 移动量太小，不处理
			if (delta < 3 && delta > -3) {
				// Moves under 3 px either way are consumed without scrolling or forwarding, so a
				// small wobble during a tap is ignored.
				return true;
			}
			
			// 启用箭头按钮
			if (!shop.pager.arrowButtons[0].touchable) {
				shop.pager.arrowButtons[0].setTouchable(true);
			}
			if (!shop.pager.arrowButtons[1].touchable) {
				shop.pager.arrowButtons[1].setTouchable(true);
			}
			
			// After a real drag, the release is not forwarded to children, so the drag does not
			// also count as a tap on a tab.
			scrollEnabled = false;
			content.moveTo(content.bounds.left + delta, content.bounds.top);
			// A drag to the right (positive delta) lowers the offset, and a drag to the left
			// raises it.
			scrollOffset += -delta;
			
			// 检查边界
			if (scrollOffset < 0 && delta > 0) {
				shop.pager.arrowButtons[1].setTouchable(false);
				scrollOffset = -startX;
				bouncing = true;
				return true;
			} else if (scrollOffset > -maxScroll) {
				shop.pager.arrowButtons[0].setTouchable(false);
				scrollOffset = -maxScroll;
				bouncing = true;
				return true;
			}
		}
		
		// 转发给子组件
		if (scrollEnabled) {
			super.onTouch(touch);
		}
		return true;
	}
	
	@Override
	public final void onDetach() {
		// The content reference is dropped before the base class detaches.
		content = null;
		super.onDetach();
	}
}
