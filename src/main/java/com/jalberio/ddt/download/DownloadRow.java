/*
 * List row, 65 px tall, that draws itself each time the list positions it. addChild must run
 * before setPosition, because it stores the list and creates the full-width container that
 * setPosition moves.
 */
package com.jalberio.ddt.download;

import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;

final class DownloadRow implements Layoutable {
	private int height;
	private String text;
	private Container container;
	private DownloadList owner;
	private DownloadList list;

	public DownloadRow(DownloadList downloadlist, String s) {
		owner = downloadlist;
		height = 65;
		text = s;
	}

	@Override
	public final float getScale() {
		return height;
	}

	@Override
	public final void setPosition(float f, float f1) {
		// Draws a box as wide as the list minus 15 px and 50 px tall, 5 px below the row top,
		// filled in one colour when this row is selected and another otherwise, then outlined with
		// a 3 px stroke, with the text drawn on top.
		container.bounds.offsetTo((int) f, (int) f1);
		if (list.getSelectedItem() == this)
			owner.debugPaint.setColor(-3355938);
		else
			owner.debugPaint.setColor(-6645588);
		owner.debugPaint.setStyle(Paint.Style.FILL);
		DownloadList.fillRect((int) f, (int) f1 + 5, owner.bounds.width()
				- 15, height - 15, owner.debugPaint);
		owner.debugPaint.setStyle(Paint.Style.STROKE);
		owner.debugPaint.setStrokeWidth(3F);
		owner.debugPaint.setColor(-9476983);
		DownloadList.fillRect((int) f, (int) f1 + 5, owner.bounds.width()
				- 15, height - 15, owner.debugPaint);
		DrawHelper.drawOutlinedText(owner.paint, text, ScreenLayout.itemTextSize, 1,
				ScreenLayout.rowTextPos[0], (int) f1 + ScreenLayout.rowTextPos[1],
				0xff000000, 0xffffffff);
	}

	@Override
	public final void addChild(ScrollList scrolllist) {
		list = (DownloadList) scrolllist;
		// The container spans the whole list width and the row height and is attached straight to
		// the list.
		container = new Container(0, 0, scrolllist.bounds.width(), (int) (float) height);
		scrolllist.addChild(container, 1);
	}

	@Override
	public final Container getParent() {
		return container;
	}
}
