/*
 * Cyan twin of BlueLayer at the same place and size. Each draw fills cyan, then moves and draws
 * SelectLayer's square with the same four-edge steps, using the blue layer's bounds rather than
 * its own.
 */
package com.torviRix;

import com.privirex.engine.widget.Container;

final class CyanLayer extends Container {
	public CyanLayer(SelectLayer selectLayer) {
		super(10, 50, 200, 200);
		this.owner = selectLayer;
	}

	@Override
	public final void drawContent() {
		super.drawContent();
		debugPaint.setColor(0xFF00FFFF);
		fillRect(0, 0, bounds.width(), bounds.height(), debugPaint);

		if (this.owner.contentLayer != null) {
			// 开始移动
			if ((this.owner.contentLayer.bounds.width()-20 > this.owner.offsetX)
					&& (this.owner.offsetY == 0)) {
				this.owner.offsetX += this.owner.speed;
			} else if ((this.owner.contentLayer.bounds.width()-20 <= this.owner.offsetX)
					&& (this.owner.contentLayer.bounds.height() - 20 > this.owner.offsetY)) {
				this.owner.offsetY += this.owner.speed;
			} else if (this.owner.offsetX > 0) {
				this.owner.offsetX -= this.owner.speed;
			} else {
				this.owner.offsetY -= this.owner.speed;
			}
			// The square is drawn after the move, at bounds4's 20 by 20 size in SelectLayer's
			// paint, so its first frame already sits at (speed, 0).
			fillRect(this.owner.offsetX, this.owner.offsetY,
					this.owner.bounds4.width(), this.owner.bounds4.height(),
					this.owner.paint);
		}
	}

	private SelectLayer owner;
}
