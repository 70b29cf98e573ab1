/*
 * Chat message list that, unless read-only, turns a tap on a row into an action on that message's
 * sender. A tap on the local player's own message shows a notice, and a tap on anyone else's opens
 * a ChatMenuPopup. It reads the message lists and current tab held statically by ChatWindow.
 */
package com.jalberio.ddt.chat;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.NetPanels;
import com.jalberio.ddtgame.R;
import com.privirex.engine.GameActivity;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.ScrollList;

public final class ChatList extends ScrollList {
	private static int defaultOffset = -15;

	boolean readOnly = false;

	public ChatMenuPopup popup = null;

	/**
	 * -1 means no row is selected; ChatWindow resets it to -1 on each tab switch.
	 */
	public int selectedIndex = -1;

	public ChatList(int x, int y, int w, int h, boolean readOnly) {
		super(x, y, w, h);
		this.readOnly = readOnly;
	}

	@Override
	public final void onItemSelected(int index) {
		int friendId = 0;

		if (this.readOnly)
			return;
		this.selectedIndex = index;

		if (this.selectedIndex != index)
			return;

		if (this.selectedIndex == -1)
			return;
		// The tapped index is read as a position in the list for the current tab. The fifth tab
		// has no branch and leaves friendId at 0, so taps there do nothing.
		if (ChatWindow.currentTab == ChatWindow.tabButtons[0]) {
			ChatMessage mesasge = (ChatMessage) ChatWindow.allMessages
					.get(index);
			friendId = mesasge.senderId;
		} else if (ChatWindow.currentTab == ChatWindow.tabButtons[1]) {
			ChatMessage mesasge = (ChatMessage) ChatWindow.roomMessages
					.get(index);
			friendId = mesasge.senderId;
		} else if (ChatWindow.currentTab == ChatWindow.tabButtons[2]) {
			ChatMessage mesasge = (ChatMessage) ChatWindow.guildMessages
					.get(index);
			friendId = mesasge.senderId;
		} else if (ChatWindow.currentTab == ChatWindow.tabButtons[3]) {
			ChatMessage mesasge = (ChatMessage) ChatWindow.privateMessages
					.get(index);
			friendId = mesasge.senderId;
		}

		// A senderId of 0 means no sender was found, so the tap is ignored.
		if (friendId == 0)
			return;

		if (friendId == FXDDTActivity.gameManager.attrTableA.id) {
			String info = ResourceLoader
					.getStringResource(R.string.setPerNo);
			NetPanels.sendMessage(null, info);
		} else {
			// The popup is kept in popup and added to the activity at layer 20.
			popup = new ChatMenuPopup(friendId);
			GameActivity.getInstance().addChild(this.popup, 20);
		}
	}

	public final void addMessage(ChatMessage msg) {
		addItem(new MessageItem(this, msg));
	}
}
