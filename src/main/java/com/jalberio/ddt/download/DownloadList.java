/*
 * Scroll list of text rows that passes each selected index to SettingsScene.applyMenuState before
 * the base selection handling; the rows draw their text with its antialiased paint.
 */
package com.jalberio.ddt.download;

import android.graphics.Paint;

import com.privirex.engine.widget.ScrollList;

public final class DownloadList extends ScrollList {
	Paint paint;
	private SettingsScene settings;

	public DownloadList(SettingsScene settings, int x, int y, int width, int height) {
		super(x, y, width, height);
		paint = new Paint();
		this.settings = settings;
		paint.setAntiAlias(true);
	}

	@Override
	public final void onItemSelected(int i) {
		settings.applyMenuState(i);
		super.onItemSelected(i);
	}

	public final void addRow(String text) {
		addItem(new DownloadRow(this, text));
	}
}
