/*
 * Row, 55 px tall, in an OptionsItemList that only draws its text, centred across the list width
 * and 25 px below the row top, when it is positioned. It has no container of its own, so getParent
 * returns null.
 */
package com.jalberio.ddt.download;

import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;

final class OptionsRow implements Layoutable {
	private int height;
	private Paint paint;
	private String text;
	private OptionsItemList list;
	private OptionsItemList owner;

	public OptionsRow(OptionsItemList optionsitemlist, String s) {
		owner = optionsitemlist;
		height = 55;
		paint = new Paint();
		text = s;
		paint.setTextAlign(android.graphics.Paint.Align.CENTER);
		paint.setAntiAlias(true);
	}

	@Override
	public final float getScale() {
		return height;
	}

	@Override
	public final void setPosition(float f, float f1) {
		DrawHelper.drawOutlinedText(paint, text, ScreenLayout.optionTextSize, 1,
				(int) f + list.bounds.width() / 2, (int) f1 + 25,
				ScreenLayout.outlineColor, ScreenLayout.textColor);
	}

	@Override
	public final void addChild(ScrollList scrolllist) {
		// Stores the list so setPosition can read its width; this has to happen before the first
		// setPosition.
		list = (OptionsItemList) scrolllist;
	}

	@Override
	public final Container getParent() {
		return null;
	}
}
