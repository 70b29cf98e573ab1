/*
 * Blue 200 by 200 tab page at (10, 50). On each draw it moves SelectLayer's square one step
 * clockwise around the blue layer's edge and draws it there; CyanLayer runs the same steps on the
 * same counters.
 */
package com.torviRix;

import com.privirex.engine.widget.Container;

final class BlueLayer extends Container {
	public BlueLayer(SelectLayer selectLayer) {
		super(10, 50, 200, 200);
		this.owner = selectLayer;
	}

	@Override
	public final void drawContent() {
		super.drawContent();
		debugPaint.setColor(0xFF0000FF);
		fillRect(0, 0, bounds.width(), bounds.height(), debugPaint); 
		
		if (this.owner.contentLayer != null) {
			// 开始移动
			if ((this.owner.contentLayer.bounds.width()-20 > this.owner.offsetX)
					&& (this.owner.offsetY == 0)) {
				// With width 200 and speed 5, the square goes right until offsetX is 180, down
				// until offsetY is 180, left back to 0, then up to 0, where the first branch takes
				// over again.
				this.owner.offsetX += this.owner.speed;
			} else if ((this.owner.contentLayer.bounds.width()-20 <= this.owner.offsetX)
					&& (this.owner.contentLayer.bounds.height() - 20 > this.owner.offsetY)) {
				this.owner.offsetY += this.owner.speed;
			} else if (this.owner.offsetX > 0) {
				this.owner.offsetX -= this.owner.speed;
			} else {
				this.owner.offsetY -= this.owner.speed;
			}
			fillRect(this.owner.offsetX, this.owner.offsetY,
					this.owner.bounds4.width(), this.owner.bounds4.height(),
					this.owner.paint);
		}
	}

	private SelectLayer owner;
}
