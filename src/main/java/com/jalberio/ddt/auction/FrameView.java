/*
 * Text block at (0, 5) with the given width and height that, after drawing its own content,
 * outlines itself with two rounded rectangles of corner radius 2 using the palette's paints.
 */
package com.jalberio.ddt.auction;

import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.widget.TextBlock;

final class FrameView extends TextBlock {
	private ItemTooltip palette;

	FrameView(final ItemTooltip palette, final int n, final int n2) {
		super(0, 5, n, n2, false);
		this.palette = palette;
	}

	@Override
	public final void draw() {
		super.draw();
		// Both rectangles are inset 1 px and end 7 px above the bottom; strokePaint2 is drawn over
		// shadowPaint.
		DrawHelper.drawRoundRect(1, 1, this.bounds.width() - 1,
				this.bounds.height() - 7, 2.0f, 2.0f,
				this.palette.shadowPaint);
		DrawHelper.drawRoundRect(1, 1, this.bounds.width() - 1,
				this.bounds.height() - 7, 2.0f, 2.0f,
				this.palette.strokePaint2);
	}
}
