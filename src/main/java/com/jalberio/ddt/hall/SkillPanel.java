/*
 * A scrolling list of skill rows: each setSkillData call appends one RoomRowItem built from the
 * given Label, and drawing defers to ScrollList.
 */
package com.jalberio.ddt.hall;

import com.jalberio.ddt.model.Label;
import com.privirex.engine.widget.ScrollList;

public final class SkillPanel extends ScrollList {
	public SkillPanel(int panelX, int panelY, int panelWidth, int panelHeight) {
		super(panelX, panelY, panelWidth, panelHeight);
	}

	public final void setSkillData(Label labelData) {
		addItem(new RoomRowItem(this, labelData));
	}

	@Override
	public final void drawContent() {
		super.drawContent();
	}
}
