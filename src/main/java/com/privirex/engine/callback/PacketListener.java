/*
 * Listener with two callbacks, onReceive and onSend, each given a UiNode.
 */
package com.privirex.engine.callback;

import com.privirex.engine.widget.UiNode;

public interface PacketListener {

	/** 通知 */
	public void onReceive(UiNode packet);

	/** 发送通知 */
	public void onSend(UiNode packet);
}
