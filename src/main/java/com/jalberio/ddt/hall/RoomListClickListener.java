/*
 * A touch handler for RoomScreen's close button that removes the whole RoomScreen from the
 * activity. It does this only when the touch action is 1, and it always returns true.
 */
package com.jalberio.ddt.hall;

import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.UiNode;

final class RoomListClickListener implements HitTester {
	private RoomScreen owner;

	RoomListClickListener(RoomScreen panel) {
		owner = panel;
	}
	
	@Override
	public final boolean hits(UiNode target, Touch event) {
        if (event.action == 1) {
			GameActivity.getInstance().removeChild(owner);
        }
        return true;
    }
}
