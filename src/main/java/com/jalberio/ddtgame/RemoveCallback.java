/*
 * A dialog callback that, on OK, opens the loading hall and drops the two messageList entries just
 * before dialogPoint, and then always closes the room hall's countdown dialog.
 */
package com.jalberio.ddtgame;

import com.jalberio.ddt.hall.RoomHallPage;
import com.privirex.engine.GameActivity;
import com.privirex.engine.callback.FlagFilter;

import java.util.ArrayList;

final class RemoveCallback implements FlagFilter {
	
	private final ArrayList messageList;
	private final int dialogPoint;

	RemoveCallback(ArrayList messageList, int dialogPoint) {
		this.messageList = messageList;
		this.dialogPoint = dialogPoint;
	}

	@Override
	public final boolean accepts(boolean isClickedOk) {
		if (isClickedOk) {
			SceneNavigator.openLoading();
			// The higher index is removed first so the lower one does not shift; dialogPoint 5
			// removes index 4 and then index 3. Needs 2 <= dialogPoint <= size.
			this.messageList.remove(this.dialogPoint - 1);
			this.messageList.remove(this.dialogPoint - 2);
		}
		// Closed whether or not OK was pressed.
		GameActivity.getInstance().removeChild(RoomHallPage.countdownDialog);
		return true;
	}
	
}
