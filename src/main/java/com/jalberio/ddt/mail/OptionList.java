/*
 * A scroll list of attachment panels, one per Board added, drawn over a solid background fill
 * before the panels themselves. The constructor stores pageType; subList stays null in this code.
 */
package com.jalberio.ddt.mail;

import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.model.Board;
import com.privirex.engine.widget.ScrollList;
import com.privirex.engine.widget.SelectableItem;

public final class OptionList extends ScrollList {
	int pageType = 0;SelectableItem subList = null;

	private Paint fillPaint = new Paint();

	public OptionList( int pageType,int x, int y, int width,
			int height) {
		super(x, y, width, height);

		this.pageType=pageType;

		fillPaint.setColor(ScreenLayout.backgroundColor);
	}
	public final void addItem(Board entity) {
		addItem(new AttachmentPanel(this, entity));
	}

	@Override
	public final void drawContent() {
		// The background is filled first so the panels draw on top of it.
		fillRect(0, 0, bounds.width(), bounds.height(), fillPaint);

		super.drawContent();
	}
}
