/*
 * Bordered panel that builds a list, with no scrollbar and touch turned off, holding one
 * OptionsRow per entry of menu.menuItems, and stores that list in menu.optionsList. It also sets
 * menu.paint to a 3 px stroke in the panel border colour for the frame, while debugPaint carries
 * the fill colour.
 */
package com.jalberio.ddt.download;

import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.GameView;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.widget.Container;

final class OptionsPanel extends Container {
	private Paint textPaint;
	final OptionsMenu menu;

	public OptionsPanel(OptionsMenu optionsmenu, int i, int j, int k, int l) {
		super(i, j, k, l);
		textPaint = new Paint();
		menu = optionsmenu;
		buildList();
		menu.paint.setColor(ScreenLayout.panelBorderColor);
		menu.paint.setStyle(android.graphics.Paint.Style.STROKE);
		menu.paint.setStrokeWidth(3F);
		debugPaint.setColor(ScreenLayout.panelFillColor);
	}

	private void buildList() {
		// The list is inset from the panel by optionsListInsets: the first two values give its
		// position, the last two are taken off the width and height.
		menu.optionsList = new OptionsItemList(this, ScreenLayout.optionsListInsets[0],
				ScreenLayout.optionsListInsets[1], bounds.width() - ScreenLayout.optionsListInsets[2],
				bounds.height() - ScreenLayout.optionsListInsets[3]);
		menu.optionsList.setScrollbarVisible(false);
		menu.optionsList.disableTouch();
		for (int i = 0; i < menu.menuItems.length; i++) {
			OptionsItemList list = menu.optionsList;
			String s = menu.menuItems[i];
			OptionsRow optionsRow = new OptionsRow(list, s);
			list.addItem(optionsRow);
		}
		addChild(menu.optionsList, 1);
	}

	/**
	 * After the base drawing, fills a rectangle inset 4 px, strokes a border inset 3 px with
	 * menu.paint, then draws the title text.
	 */
	@Override
	public final void drawContent() {
		super.drawContent();
		GameView.canvas.drawRect(4, 4, bounds.width() - 5, bounds.height() - 5, debugPaint);
		GameView.canvas.drawRect(3, 3, bounds.width() - 5, bounds.height() - 5, menu.paint);
		DrawHelper.drawOutlinedText(textPaint, "请选择：", ScreenLayout.titleTextSize, 1,
				ScreenLayout.optionsTitlePos[0], ScreenLayout.optionsTitlePos[1], ScreenLayout.outlineColor,
				ScreenLayout.textColor);
	}
}
