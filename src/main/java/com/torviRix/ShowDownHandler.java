/*
 * Button handler for ButtonLayer that logs every touch and, on a press only, adds the box layer
 * again with 2, printing isActive before and after.
 */
package com.torviRix;

import android.view.MotionEvent;

import com.privirex.engine.Touch;
import com.privirex.engine.widget.UiNode;
import com.privirex.engine.callback.HitTester;

final class ShowDownHandler implements HitTester {
	ShowDownHandler(ButtonLayer owner) {
		this.layer = owner;
	}

	@Override
	public final boolean hits(UiNode panel, Touch clip) {

		System.out.println("33");
		if (clip.action == MotionEvent.ACTION_DOWN) {
			System.out.println("===isShowDown00=" + this.layer.boxLayer.isActive());

			this.layer.addChild(this.layer.boxLayer, 2); 
			
			
			System.out.println("===isShow111=" + this.layer.boxLayer.isActive());
		}
 
		// Returns true for every action, including the ones it ignores.
		return true;
	}

	private ButtonLayer layer;
}
