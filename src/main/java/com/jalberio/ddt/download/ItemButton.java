/*
 * One row of the resource download list. When it is added to a ScrollList it creates a fixed
 * 65-high Container inside that list and keeps the list. Each later setPosition call moves that
 * container and paints the row with its owner's paints: a filled box, an outline and the record's
 * label. getScale reports the row height. addChild must run before setPosition, because
 * setPosition uses both the container and the list that addChild sets.
 */
package com.jalberio.ddt.download;

import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.model.Record;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;

//可滚动列表项
final class ItemButton implements Layoutable {
	private int height;
	private Container bounds;
	private Record data;
	private ItemListView owner;
	private ItemListView list;
	private String text;
	private String hint;

	public ItemButton(ItemListView button, Record optionItem) {
		owner = button;
		height = 65;
		text = "";
		hint = "";
		data = optionItem;
	}

	//获取高度
	@Override
	public final float getScale() {
		return height;
	}

	//绘制
	@Override
	public final void setPosition(float x, float y) {
		bounds.bounds.offsetTo((int) x, (int) y);
		// Only the row that the list reports as selected gets the highlight colour. A row whose
		// record is null always takes the plain colour.
		if (data != null && list.getSelectedItem() == this) {
			owner.debugPaint.setColor(0xFFCCCADE);
		} else {
			owner.debugPaint.setColor(0xFF9A98AC);
		}
		// The same box is drawn twice, filled and then stroked. It is shifted 5 down and made 15
		// smaller in height and width, so neighbouring rows keep a gap. For example, a 65-high row
		// gets a 50-high box.
		owner.debugPaint.setStyle(Paint.Style.FILL);
		// 绘制底面
		ItemListView.fillRect((int) x, (int) y + 5, owner.bounds.width() - 15,
				height - 15, owner.debugPaint);
		owner.debugPaint.setStyle(Paint.Style.STROKE);
		owner.debugPaint.setStrokeWidth(3);
		owner.debugPaint.setColor(0xFF6F6489);
		// 绘制边框
		ItemListView.fillRect((int) x, (int) y + 5, owner.bounds.width() - 15,
				height - 15, owner.debugPaint);
		text = data.label;
		// The label's x comes only from ScreenLayout.itemTextOffset, so every label starts at the
		// same column. Only its y follows the row.
		DrawHelper.drawOutlinedText(owner.paint, text, ScreenLayout.itemTextSize,
				1, ScreenLayout.itemTextOffset[0], (int) y + ScreenLayout.itemTextOffset[1],
				ScreenLayout.textOutlineColor, ScreenLayout.textColor);
	}

	//添加子节点
	@Override
	public final void addChild(ScrollList view) {
		list = (ItemListView) view;
		// The container spans the list's full width. It is the object that getParent returns.
		bounds = new Container(0, 0, view.bounds.width(), height);
		view.addChild(bounds, 1);
	}

	//获取父容器
	@Override
	public final Container getParent() {
		return bounds;
	}
}
