/*
 * Zero-size container that fills its bounds with debugPaint on each draw, claims every touch it is
 * given, and removes its editBox child when detached.
 */
package com.torviRix;

import com.privirex.engine.Touch;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.TextInput;

public final class EditBoxLayer extends Container {

	@Override
	public final void onDetach() {
		System.out.println("testEditBoxLayer");
		this.removeChild(this.editBox);
	}

	@Override
	public final boolean onTouch(Touch msg) {
		 // The parent's result is dropped; this layer returns true for every touch.
		 super.onTouch(msg);

		return true;
	}

	@Override
	public final void drawContent() {
		super.drawContent();
		fillRect(0, 0, this.bounds.width(), this.bounds.height(), debugPaint);
	};

	/**
	 * Zero size, so drawContent fills an empty area unless the bounds change.
	 */
	protected EditBoxLayer() {
		super( 0 , 0 , 0,0);
	}

	private TextInput editBox;
}
