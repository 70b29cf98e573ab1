/*
 * A horizontal scroll list that forwards each selected item index to one optional IntCallback. It
 * also holds two package-visible paints, set up at construction, the text one using the layout's
 * text colour and size with anti-aliasing.
 */
package com.jalberio.ddt.hall;

import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.callback.IntCallback;
import com.privirex.engine.widget.HorizontalScrollList;

public final class LabelPanel extends HorizontalScrollList {
	Paint linePaint = new Paint();
	Paint textPaint = new Paint();
	private IntCallback listener = null;

	public LabelPanel(int width, int height, int x, int y) {
		super(width, height, x, y);
		this.linePaint.setColor(-16711936);
		this.textPaint.setColor(ScreenLayout.textColor);
		this.textPaint.setTextSize(ScreenLayout.textSize);
		this.textPaint.setAntiAlias(true);
	}

	@Override
	public final void onItemSelected(int index) {
		// With no listener set, a selection is dropped, so setListener may be called at any time.
		if (listener != null) {
			listener.onInt(index);
		}
	}
	
	/**
	 * Replaces any earlier listener; passing null turns forwarding off.
	 */
	public final void setListener(IntCallback intCallback) {
		this.listener = intCallback;
	}

}
