package com.torviRix;

import com.privirex.engine.widget.Container;

/**
 * A 200 by 200 box at (30, 30), filled with debugPaint on every draw.
 */
final class BoxLayer extends Container {
	BoxLayer(ButtonLayer buttonLayer) {
		super(30,30,200,200);
		this.owner = buttonLayer;
	}

	@Override
	public final void drawContent() {
		super.drawContent();
		fillRect(0, 0, this.bounds.width(), this.bounds.height(), debugPaint);
	}

	private ButtonLayer owner;
}
