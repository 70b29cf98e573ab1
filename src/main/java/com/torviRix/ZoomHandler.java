/*
 * Click handler for UiTestLayer's test button. A press doubles its scale about its centre; a
 * release appends an item with the edit box text and restores the scale. Other actions are
 * ignored, and every call returns true.
 */
package com.torviRix;

import android.view.MotionEvent;

import com.privirex.engine.Touch;
import com.privirex.engine.widget.UiNode;
import com.privirex.engine.callback.HitTester;

final class ZoomHandler implements HitTester {
	ZoomHandler(UiTestLayer panel) {
		this.layer = panel;
	}

	@Override
	public final boolean hits(UiNode panel, Touch clip) {
		switch (clip.action) {

		case MotionEvent.ACTION_DOWN:
			this.layer.testButton.setScale(2.0f);
			// Pivot at half the width and height, 25 and 25 for the 50 by 50 button, so it grows
			// around its centre.
			this.layer.testButton.setPivot(
					this.layer.testButton.bounds.width() / 2 ,
					this.layer.testButton.bounds.height() / 2 );
			break;
		case MotionEvent.ACTION_UP:
			// Every appended item has index 0, so ListItemRenderer draws 0 on it whatever text was
			// typed.
			this.layer.list.addItem(new ListItem(this.layer, 0, this.layer.editBox.getText()));
			this.layer.testButton.setScale(1.0f);
			break;
		}

		return true;
	}

	private UiTestLayer layer;
}
