/*
 * Handles taps on the room-join form's confirm control. It reads the room number from the first
 * field and an optional password from the second, reports bad input in the wait dialog, and
 * otherwise closes the form and calls RoomEnterScreen.enterRoom.
 */
package com.jalberio.ddt.hall;

import com.jalberio.ddtgame.R;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.UiNode;

final class RoomJoinListener implements HitTester {

	private RoomInputPanel owner;

	RoomJoinListener(RoomInputPanel roomInputPanel) {
		this.owner = roomInputPanel;
	}

	@Override
	public final boolean hits(UiNode node, Touch touch) {
		int roomId = 0;
		// Only action 1 acts, but every touch returns true, so the tap never passes to other
		// nodes.
		if (touch.action == 1) {
			String password = null;
			// In multi-seat mode the first field must hold a whole number, and a blank or
			// non-numeric entry shows the same prompt.
			if (this.owner.owner.multiSeat) {
				if (("".equals(this.owner.owner.seatButtons[0].getText()) == true)
						|| (this.owner.owner.seatButtons[0].getText() == null)) {
					RoomHallPage.waitDialog
							.setText(ResourceLoader
									.getStringResource(R.string.inputRoomNum));
					GameActivity.getInstance().addChild(
							RoomHallPage.waitDialog, 1);
					return true;
				}
				try {
					roomId = Integer.parseInt(this.owner.owner.seatButtons[0].getText()
							.toString().trim());
				} catch (NumberFormatException e) {
					RoomHallPage.waitDialog.setText(ResourceLoader.getStringResource(R.string.inputRoomNum));
					GameActivity.getInstance().addChild(RoomHallPage.waitDialog, 1);
					return true;
				}
			}

			// An empty password is refused only in single-seat mode. In multi-seat mode it is sent
			// as null.
			if (("".equals(this.owner.owner.seatButtons[1].getText()) == true)
					|| (this.owner.owner.seatButtons[1].getText() == null)) {
				if (this.owner.owner.multiSeat == false) {
					RoomHallPage.waitDialog
							.setText(ResourceLoader
									.getStringResource(R.string.inputRoomPasswordNum));
					GameActivity.getInstance()
							.addChild(RoomHallPage.waitDialog, 1);
					return true;
				}
			} else
				password = this.owner.owner.seatButtons[1].getText();
			GameActivity.getInstance().removeChild(this.owner.owner);
			// Multi-seat enters by the typed room number, and otherwise the owner's roomSize is
			// passed as the first argument.
			if (this.owner.owner.multiSeat == true)
				RoomEnterScreen.enterRoom(roomId, password);
			else
				RoomEnterScreen.enterRoom(this.owner.owner.roomSize, password);
		}
		return true;
	}
}
