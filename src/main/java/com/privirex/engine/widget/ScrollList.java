/*
 * A vertically scrolling list of Layoutable items, where each item's getScale() is its row height
 * and scrollOffset (0 at the top, negative when scrolled down) shifts every row. onTouch tracks
 * drags and, on release, either selects the tapped row or sets a fling velocity. Each draw() call
 * then applies and decays that velocity, clamps the offset to the content, finds the visible index
 * range, enables only the parents of visible items, positions them and paints the scrollbar.
 * Flings and clamping happen only as draw() runs frame by frame. Passing the bottom calls the
 * Refreshable; passing the top calls the SimpleCallback.
 */
package com.privirex.engine.widget;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.Refreshable;
import com.privirex.engine.callback.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

public class ScrollList extends Container {
	private List items = new ArrayList(); //列表内容
	private int totalHeight; //总高度
	private Refreshable scrollListener = null; //滚动到底部时的刷新接口
	private SimpleCallback edgeListener = null; //滚动到顶部时的回调接口
	private int itemCount = 0; //行数
	private int lastX = 0; //上次触摸坐标
	private int pressX = 0; //本次触摸坐标
	private int itemX = 0; //x左间隔
	private int selectedIndex = -2; //选中项索引
	private int startIndex = 0; //点击检测的起始索引
	private int scrollOffset = 0; //滚动偏移量
	private float velocity = 0.0F; //触摸滑动时y的移动速度
	private boolean dragging = false; //触摸是否已抬起
	private boolean scrollbarVisible = true; //是否显示右侧有滚动条
	private boolean touchEnabled = true; //是否允许触摸移动
	private boolean scrolling = false; //是否在滑动
	private int dragDelta = 0; //触摸滑动时的y移动距离
	private boolean pendingStop = false; //抬起后是否需要做边界判定
	private int visibleCount = 0; //可显示的列表内容数目
	private int firstVisibleIndex = 0; //第一个可见项的索引
	private int lastVisibleIndex = 0; //可见项的结束索引
	private int extraItems = 0; //额外多显示的项数
	private Bitmap scrollIcon = UiBitmaps.scrollLineBitmap; //滚动条icon
	private int yOffset = 0; //各项累计的y偏移
	private Container pendingChild = null; //待移除的子容器
	private Paint trackPaint = new Paint(); //滚动条
	private Paint thumbPaint = new Paint(); //滑块
	private int scrollbarWidth = 7; //滚动条宽度
	private int iconOffset = 36; //icon距离底部的距离

	public ScrollList(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
		super(paramInt1, paramInt2, paramInt3, paramInt4);
		this.trackPaint.setColor(ScreenLayout.scrollTrackColor); //轨道颜色
		this.thumbPaint.setColor(-1); //滑块颜色
		this.moved = false;
	}

	/**
	 * Past the bottom (offset <= -(total - height)), the overshoot is added back, plus 10 px
	 * during a fling, and velocity stops. Total 500, height 200, offset -320: the overshoot is 20,
	 * a fling ends at -290 and a release at -300. When content is shorter than the view, the
	 * offset is pinned to 0 and the Refreshable is not called. Above the top, the offset snaps to
	 * 0.
	 */
	private void clampOffset(boolean paramBoolean) {
		if (this.scrollOffset <= -(getTotalHeight() - this.bounds.height())) {//滚动条移动到底部了
			if (paramBoolean)
				this.scrollOffset += (Math.abs(this.scrollOffset + getTotalHeight() - this.bounds.height())) + 10;
			else
				this.scrollOffset += Math.abs(this.scrollOffset + (getTotalHeight() - this.bounds.height()));
			if (this.scrollOffset >= 0)
				this.scrollOffset = 0;
			this.velocity = 0.0F;
			if (this.scrollListener != null)
				if (getTotalHeight() - this.bounds.height() > 0)
					this.scrollListener.refresh();
		} else if (this.scrollOffset > 0) { //滚动条移动到顶部了
			this.scrollOffset = 0;
			this.velocity = 0.0F;
			if (this.edgeListener != null) //边缘接口回调
				this.edgeListener.onEvent();
		}
	}

	/**
	 * Running row heights pick the first row whose total reaches |scrollOffset|: rows 40 high and
	 * offset -90 give 40, 80, 120, so index 2. Past all rows, the index is left unchanged.
	 */
	private void updateFirstVisible() {
		float f = 0.0F;
		for (int i = 0; i < countItems(); i++) {
			f += ((Layoutable) this.items.get(i)).getScale();
			if (Math.abs(this.scrollOffset) <= f) {
				this.firstVisibleIndex = i;
				this.extraItems = 1;
				break;
			}
		}
	}

	private int countItems() {
		return this.items.size();
	}

	@Override
	public final void draw() {
		drawContent();
		// A fling runs only after release and only if a real drag happened; velocity shrinks by
		// 44/50 each frame (50, 44, 38.72) and stops within ±0.2.
		if ((this.dragging) && (this.moved)) {
			if (this.velocity != 0.0F) { //平滑移动
				this.scrolling = true;
				this.scrollOffset = (int) (this.scrollOffset + this.velocity);
				this.velocity = this.velocity * 44.0F / 50.0F;
				if ((-0.2 <= this.velocity) && (this.velocity <= 0.2)) {
					this.velocity = 0.0F;
					this.scrolling = false;
				}
				clampOffset(true); //边界判定（超出边界时触发）
			} else {
				this.scrolling = false;
				this.moved = false;
			}
		}
		// Set by a release after a small move; the offset is clamped once, without the extra fling
		// margin.
		if ((this.dragging) && (this.pendingStop)) { //边界判定
			this.pendingStop = false;
			clampOffset(false); //边界判定（超出边界时触发）
		}
		// The first visible row is recomputed only after a move of 10 px or more, and only while
		// above the bottom limit.
		if (((-10 >= this.dragDelta) || (this.dragDelta >= 10))
				&& (this.scrollOffset > -(getTotalHeight() - this.bounds.height())))
			if (this.scrollOffset >= 0)//滚动条移动到顶部了
				this.firstVisibleIndex = 0;
			else
				//触摸滑动未到顶部
				updateFirstVisible();

		// Every item's parent is disabled here; the placement loop below enables again only those
		// in the visible range.
		this.itemCount = countItems(); //列表内容行数
		Layoutable localLayoutable1 = null;
		Container localcontainer1 = null;
		for (int i = 0; i < this.itemCount; i++) {
			localLayoutable1 = (Layoutable) this.items.get(i);
			if (localLayoutable1.getParent() != null) {
				localcontainer1 = localLayoutable1.getParent();
				localcontainer1.setEnabled(false);
			}
		}
		int i = 0;
		float f = 0.0F;
		Layoutable localLayoutable2 = null;
		// When the content is at least as tall as the view, this counts rows from
		// firstVisibleIndex until their heights reach the view height; otherwise all rows count.
		if (this.bounds.height() <= getTotalHeight())
			for (int k = this.firstVisibleIndex;; k++) {
				i = k;
				if (k >= this.items.size()) {
					i = 0;
					break;
				}
				if (k == countItems() - 1) {
					localLayoutable2 = (Layoutable) this.items.get(k);
					f += localLayoutable2.getScale();
				}
				localLayoutable2 = (Layoutable) this.items.get(k);
				f += localLayoutable2.getScale();
				if (this.bounds.height() <= f) {
					i++;
					i -= this.firstVisibleIndex;
					break;
				}
			}
		else
			i = countItems(); //列表内容行数
		this.visibleCount = i; //即将可显示的列表内容数目

		// extraItems adds a partly visible row; the result is capped at the item count.
		this.lastVisibleIndex = (this.visibleCount + this.firstVisibleIndex + this.extraItems);
		if (countItems() < this.lastVisibleIndex)
			this.lastVisibleIndex = countItems(); //列表内容行数

		// Together the two loops give row k a y equal to the heights of rows 0..k-1; rows 40 high
		// with offset -90 put row 2 at 80 - 90 = -10.
		this.yOffset = 0;
		for (int k = 0; k < this.firstVisibleIndex; k++)
			this.yOffset = (int) (this.yOffset + (k > 0 ? ((Layoutable) this.items
					.get(k - 1)).getScale() : 0.0F));
		for (int k = this.firstVisibleIndex; k < this.lastVisibleIndex; k++) {
			Layoutable localLayoutable3 = (Layoutable) this.items.get(k);
			if (localLayoutable3.getParent() != null) {
				localcontainer1 = localLayoutable3.getParent();
				localcontainer1.setEnabled(true);
			}
			this.yOffset = (int) (this.yOffset + (k > 0 ? ((Layoutable) this.items
					.get(k - 1)).getScale() : 0.0F));
			localLayoutable3.setPosition(this.itemX, this.yOffset
					+ this.scrollOffset);
		}
		// The scrollbar is drawn only while scrolling is true, which touches and flings set.
		if ((this.scrollbarVisible) && (this.scrolling)) {
			fillRoundRect(this.bounds.width() - this.scrollbarWidth, 0,
					this.scrollbarWidth - 4, this.bounds.height(), 3.0F, 3.0F,
					this.trackPaint);
			// Within 10 px of the bottom, the thumb sits iconOffset above the bottom edge;
			// otherwise its y is height * -offset / total, so height 200, total 500 and offset
			// -150 give 60.
			if (getTotalHeight() - this.bounds.height() <= -this.scrollOffset + 10)
				drawBitmapAt(this.scrollIcon, this.bounds.width()
						- this.scrollbarWidth - 2, this.bounds.height()
						- this.iconOffset, this.thumbPaint);
			else if ((this.scrollOffset <= 0)
					&& (getTotalHeight() - this.bounds.height() >= -this.scrollOffset))
				drawBitmapAt(this.scrollIcon, this.bounds.width()
						- this.scrollbarWidth - 2, 0 - this.bounds.height()
						* this.scrollOffset / getTotalHeight(), this.thumbPaint);
			else
				drawBitmapAt(this.scrollIcon, this.bounds.width()
						- this.scrollbarWidth - 2, this.bounds.height()
						* this.scrollOffset / getTotalHeight(), this.thumbPaint);
		}
		updateChildren();
		if (this.borderVisible)
			drawStrokeRect(0, 0, this.bounds.width(), this.bounds.height(),
					this.borderLineColor, this.borderLineWidth);
	}

	/**
	 * Hook for subclasses, called from onTouch when a tap lands on a row.
	 */
	public void onItemSelected(int paramInt)
    {
    }

	/**
	 * Calls addChild(this) on the item before storing it; row order is insertion order.
	 */
	public void addItem(Layoutable paramLayoutable) {
		paramLayoutable.addChild(this);
		this.items.add(paramLayoutable);
	}

	public final void setEdgeListener(SimpleCallback paramSimpleCallback) {
		this.edgeListener = paramSimpleCallback;
	}

	public final void setScrollListener(Refreshable paramRefreshable) {
		this.scrollListener = paramRefreshable;
	}

	/**
	 * Removes the item's parent from this container, then the item. Any exception, such as a bad
	 * index, is swallowed, and the scroll state is left untouched.
	 */
	public void removeItem(int paramInt) {
		try {
			this.pendingChild = ((Layoutable) this.items.get(paramInt))
					.getParent();
			if (this.pendingChild != null) {
				removeChild(this.pendingChild);
				this.pendingChild = null;
			}
			this.items.remove(paramInt);
		} catch (Exception localException) {
		}
	}

	/**
	 * Set by a drag of 10 px or more and cleared on the next press; while set, onTouch stops
	 * passing touches to children.
	 */
	private boolean moved; //是否发生了拖动
	@Override
	public final boolean onTouch(Touch paramTouch) {
		if (!this.moved)
			super.onTouch(paramTouch); //未拖动时交给子控件处理
		int action = paramTouch.action;
		// Only y is tracked; lastX and pressX hold y positions.
		int i = (int) paramTouch.y;
		float f2 = 0.0F;
		float f5 = 0.0F;

		this.scrolling = true; //触摸动作中
		if (action == 0) { //按下
			this.moved = false;
			this.dragging = false;
			this.lastX = i;
			this.pressX = i;
		} else if (action == 1) { //抬起
			this.scrolling = false;
			this.dragging = true;
			// A release within 3 px of the last move point is a tap when startIndex >= 0. Rows are
			// hit-tested from startIndex using cumulative heights plus scrollOffset: heights 40
			// and offset -30 make row 1 span 10..50, so y 25 selects it.
			if ((Math.abs(i - this.lastX) <= 3) && (this.startIndex >= 0))
				if (this.items.size() > 0) {
					this.items.get(this.startIndex);
					f5 = f2 = this.scrollOffset;
					for (int k = this.startIndex; k < countItems(); k++) {
						f2 += ((Layoutable) this.items.get(k)).getScale();
						if ((i < f2) && (i > f5)) {
							if (!moved) {
								this.selectedIndex = k;
								onItemSelected(this.selectedIndex);
								this.moved = false;
							}
							break;
						}
						f5 = f2;
					}
				}
			// A last move within ±10 px means no fling, and draw clamps once; otherwise velocity
			// is five times the last move step, so 12 px gives 60 px per frame.
			if ((-10 <= this.dragDelta) && (this.dragDelta <= 10)) {
				this.velocity = 0.0F;
				this.pendingStop = true;
			} else if (this.moved)
				this.velocity = 5 * this.dragDelta;
		} else if (action == 2) { //移动
			// Moves under 10 px do not scroll, but lastX still updates, so slow drags never build
			// up to a scroll.
			if (this.touchEnabled) {
				this.pendingStop = false;
				this.pressX = i;
				this.dragDelta = (this.pressX - this.lastX);
				if ((-10 >= this.dragDelta) || (this.dragDelta >= 10)) {
					this.scrollOffset += this.dragDelta;
					this.moved = true;
				}
			}
			this.lastX = i;
		}
		return true;
	}

	/**
	 * Moves the list without clamping; draw clamps the offset later.
	 */
	public final void scrollBy(int paramInt) {
		this.scrollOffset += paramInt;
		updateFirstVisible();
	}

	public final void setScrollbarVisible(boolean paramBoolean) {
		this.scrollbarVisible = paramBoolean;
	}

	public final void setSelectedIndex(int paramInt) {
		this.selectedIndex = (paramInt - 1);
	}

	/**
	 * Returns null until a row has been selected, because selectedIndex starts at -2.
	 */
	public Layoutable getSelectedItem() {
		Layoutable result = null;
		if ((this.selectedIndex >= 0) && (this.selectedIndex < this.items.size()))
			result = (Layoutable) this.items.get(this.selectedIndex);
		return result;
	}

	public final int getScrollOffset() {
		return this.scrollOffset;
	}

	/**
	 * Each parent is emptied and removed before the list and the scroll state are reset;
	 * exceptions during removal are swallowed.
	 */
	public final void clearItems() {
		try {
			for (int i = 0; i < this.items.size(); i++) {
				this.pendingChild = ((Layoutable) this.items.get(i)).getParent();
				if (this.pendingChild != null) {
					this.pendingChild.removeAllChildren();
					this.pendingChild.children.clear();
					removeChild(this.pendingChild);
					this.pendingChild = null;
				}
			}
		} catch (Exception localException) {
		}
		this.items.clear();
		this.firstVisibleIndex = 0;
		this.scrollOffset = 0;
		this.velocity = 0.0F;
	}

	public final int getItemCount() {
		return this.items.size();
	}

	/**
	 * false sets the start index of the tap check below 0, so a tap selects no row.
	 */
	public final void setSelectable(boolean selectable) {
		this.startIndex = selectable ? 0 : -1;
	}

	public final void disableTouch() {
		this.touchEnabled = false;
	}

	/**
	 * Each running total is truncated to int, so heights 10.5 and 10.5 give 10, then 20.
	 */
	public final int getTotalHeight() {
		this.totalHeight = 0;
		int i = countItems();
		if (countItems() > 0) {
			for (int j = 0; j < i; j++) {
				Layoutable localLayoutable = (Layoutable) this.items.get(j);
				this.totalHeight = (int) (this.totalHeight + localLayoutable.getScale());
			}
			return this.totalHeight;
		}
		return 0;
	}
}
