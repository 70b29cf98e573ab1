/*
 * Handles the answer to a yes/no prompt: a true flag sends a function-open packet with the stored
 * code, and either answer then removes RoomHallPage.countdownDialog and returns true.
 */
package com.jalberio.ddt.hall;

import com.privirex.engine.GameActivity;
import com.privirex.engine.callback.FlagFilter;
import com.privirex.engine.net.PacketProtocol;

final class ConfirmCallback implements FlagFilter {
	private final int code;

	ConfirmCallback(int code) {
		this.code = code;
	}

	@Override
	public final boolean accepts(boolean flag) {
        if (flag) {
            PacketProtocol.sendFunctionOpen(code);
        }

        GameActivity.getInstance().removeChild(RoomHallPage.countdownDialog);
		return true;
	}

}
