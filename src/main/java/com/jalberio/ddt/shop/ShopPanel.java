/*
 * Frames the shop area and holds the category ScrollPanel, the ItemListPanel of goods and two
 * arrow buttons that step the category strip by 80 px. Both arrows are rotated copies of one
 * spinner bitmap. Arrow taps change ScrollPanel's public scrollOffset and move its content
 * directly. Each arrow is disabled at its edge and re-enabled by the opposite arrow or by
 * ScrollPanel's drag handler. The right arrow starts disabled.
 */
package com.jalberio.ddt.shop;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.UiNode;

//=============================================================================
// ShopPanel - 商店面板（包含分页器和列表）
//=============================================================================
public final class ShopPanel extends Container implements HitTester {
	
	//===========================================================================
	// 成员变量
	//===========================================================================
	public ItemListPanel listPanel;      // 商品列表面板
	private int bgColor = -14343371;        // 背景色
	public ImageLabel[] arrowButtons = new ImageLabel[2];  // 方向按钮 [左,右]
	private Bitmap arrowSource = UiBitmaps.spinnerDownBitmap;
	private Bitmap[] arrowBitmaps = new Bitmap[2];
	private int dragStep = 0;            // 拖拽步进距离
	public ScrollPanel scrollPanel;      // 滚动面板
	
	//===========================================================================
	// 构造方法
	//===========================================================================
	public ShopPanel(FigureShopScreen screen, int x, int y, int width, int height) {
		super(x, y, width, height);
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		// The two images are the source rotated by +90 and by -90 degrees. setRotate replaces the
		// earlier rotation rather than adding to it, so the second image is -90 from the original.
		arrowBitmaps[0] = Bitmap.createBitmap(arrowSource, 0, 0,
				arrowSource.getWidth(), arrowSource.getHeight(), matrix, true);
		matrix.setRotate(-90);
		arrowBitmaps[1] = Bitmap.createBitmap(arrowSource, 0, 0,
				arrowSource.getWidth(), arrowSource.getHeight(), matrix, true);
		
		scrollPanel = new ScrollPanel(screen,
				ScreenLayout.scrollPanelRect[0],
				ScreenLayout.scrollPanelRect[1],
				ScreenLayout.scrollPanelRect[2],
				ScreenLayout.scrollPanelRect[3]
		);
		buildPanels();
	}
	
	private void buildPanels() {
		listPanel = new ItemListPanel(
				ScreenLayout.itemListRect[0],
				ScreenLayout.itemListRect[1],
				ScreenLayout.itemListRect[2],
				ScreenLayout.itemListRect[3]
		);
		
		// 创建左右箭头按钮
		for (int i = 0; i < 2; i++) {
			// The x is multiplied by the index, so arrow 0 sits at x 0 and arrow 1 at
			// arrowRects[0].
			arrowButtons[i] = new ImageLabel(
					ScreenLayout.arrowRects[0] * i,
					ScreenLayout.arrowRects[1],
					ScreenLayout.arrowRects[2],
					ScreenLayout.arrowRects[3]
			);
			arrowButtons[i].hasImage = true;
			arrowButtons[i].setNormalBitmap(arrowBitmaps[i]);
			arrowButtons[i].clickListener = this;
			addChild(arrowButtons[i], 2);
		}
		
		arrowButtons[1].setTouchable(false);  // 默认禁用右箭头
		
		// scrollPanel was created in the constructor before buildPanels runs, so it is non-null
		// here.
		addChild(scrollPanel, 1);
		addChild(listPanel, 1);
	}
	
	//===========================================================================
	// 触摸事件处理
	//===========================================================================
	@Override
	public final boolean hits(UiNode sender, Touch touch) {
		// Acts on action 0, unlike the dialogs in this package, which act on action 1.
		if (touch.action == 0) {
			if (sender == arrowButtons[0]) {
				// 点击左箭头，向左滚动
				if (!arrowButtons[1].touchable) {
					arrowButtons[1].setTouchable(true);
				}
				
				// The left arrow moves the content 80 px left and raises the offset by 80,
				// clamping at -maxScroll. Example: maxScroll -400 and offset 360 give 440, which
				// is clamped to 400 with the content snapped to -400 and this arrow disabled.
				dragStep = -80;
				scrollPanel.scrollOffset += -dragStep;
				
				if (scrollPanel.scrollOffset > -scrollPanel.maxScroll) {
					arrowButtons[0].setTouchable(false);
					scrollPanel.scrollOffset = -scrollPanel.maxScroll;
					scrollPanel.content.moveTo(-scrollPanel.scrollOffset,
							scrollPanel.content.bounds.top);
					return true;
				}
			} else if (sender == arrowButtons[1]) {
				// 点击右箭头，向右滚动
				if (!arrowButtons[0].touchable) {
					arrowButtons[0].setTouchable(true);
				}
				
				dragStep = 80;
				scrollPanel.scrollOffset += -dragStep;
				
				// dragStep is always 80 on this path, so only the sign of the offset decides. For
				// example, an offset of 40 becomes -40, is reset to -startX and the content snaps
				// there.
				if (scrollPanel.scrollOffset < 0 && dragStep > 0) {
					arrowButtons[1].setTouchable(false);
					scrollPanel.scrollOffset = -scrollPanel.startX;
					scrollPanel.content.moveTo(-scrollPanel.scrollOffset,
							scrollPanel.content.bounds.top);
					return true;
				}
			}
			
			// An unclamped step shifts the content by dragStep from its current left edge.
			scrollPanel.content.moveTo(scrollPanel.content.bounds.left + dragStep,
					scrollPanel.content.bounds.top);
		}
		return true;
	}
	
	@Override
	public final void onDetach() {
		// The list's items are cleared before the panel references are dropped.
		listPanel.clearItems();
		listPanel = null;
		scrollPanel = null;
		super.onDetach();
	}
	
	//===========================================================================
	// 绘制
	//===========================================================================
	@Override
	public final void draw() {
		// 绘制边框背景
		debugPaint.setColor(bgColor);
		debugPaint.setStyle(Paint.Style.FILL);
		// The rounded frame is filled first, and the content area is painted inside it.
		DrawHelper.drawRoundRect(2, 2, bounds.width() - 2, bounds.height() - 2, 5, 5, debugPaint);
		
		// 绘制内容区域背景
		debugPaint.setColor(ScreenLayout.contentColor);
		fillRect(ScreenLayout.contentRect[0],
				ScreenLayout.contentRect[1],
				ScreenLayout.contentRect[2],
				ScreenLayout.contentRect[3],
				debugPaint
		);
		
		// 绘制边框线
		debugPaint.setColor(ScreenLayout.borderColor);
		// The inherited debugPaint is switched to stroke here, so the final round rectangle is only
		// outlined, in the border colour, 2 px wide.
		debugPaint.setStyle(Paint.Style.STROKE);
		debugPaint.setStrokeWidth(2.0F);
		fillRect(ScreenLayout.contentRect[0],
				ScreenLayout.contentRect[1],
				ScreenLayout.contentRect[2],
				ScreenLayout.contentRect[3],
				debugPaint
		);
		
		// 重新绘制边框
		DrawHelper.drawRoundRect(2, 2, bounds.width() - 2, bounds.height() - 2, 5, 5, debugPaint);
		// Called last, so the arrows, strip and list paint over the frame.
		super.draw();
	}
}
