/*
 * A dimming overlay for acting on one player in a room, holding the close button and a
 * PlayerListPanel. menuLabels holds seven action strings that PlayerListPanel picks from by host
 * status and roomState. bindRoom records the selected player and room state, then refreshes the
 * list. The static showOperationResult handles a server reply by choosing a result message and
 * showing RoomHallPage.waitDialog.
 */
package com.jalberio.ddt.hall;

import com.jalberio.ddtgame.BackNavigator;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.model.BattleSprite;
import com.privirex.engine.GameActivity;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;

import java.util.ArrayList;

public final class RoomScreen extends FadeOverlay {
	int index;
	int seatIndex;

	String[] menuLabels;
	/**
	 * Static, so every RoomScreen and PlayerListPanel shares it; 0 and 1 choose between the last
	 * two menu labels and between the result messages.
	 */
	static int roomState;

	private ImageLabel closeButton;
	BattleSprite room;
	private PlayerListPanel playerPanel;
	RoomMenuAction infoPanel;
	
	public RoomScreen(int x, int y, int width, int height) {
		super(x, y, width, height);
		menuLabels = new String[] { ResourceLoader.getStringResource(R.string.HallBanksStr), ResourceLoader.getStringResource(R.string.HallEquStr),ResourceLoader.getStringResource(R.string.HallqiaoqiaoStr), 
				ResourceLoader.getStringResource(R.string.glory_addFriend), ResourceLoader.getStringResource(R.string.HallTiChuRoomStr), ResourceLoader.getStringResource(R.string.HallCloseStr), ResourceLoader.getStringResource(R.string.HallOpenStr)};
		closeButton = null;
		room = null;
		playerPanel = null;
		// Set to null before PlayerListPanel is built, because that panel's constructor assigns
		// infoPanel; reversing the order would wipe the list.
		infoPanel = null;
		playerPanel = new PlayerListPanel(this, bounds.width() - 20,
				bounds.height() - 30);
		closeButton = new ImageLabel(bounds.width() - 40, 5,
				ScreenLayout.closeButtonSize[0], ScreenLayout.closeButtonSize[1]);
		closeButton.hasText = true;
		closeButton.setNormalBitmap(UiBitmaps.closeBitmap);
		closeButton.clickListener = new RoomListClickListener(this);
		addChild(playerPanel, 1);
		addChild(closeButton, 1);
	}

	/**
	 * Does nothing unless the back-navigation state is 2; only then is a byte read from the
	 * stream.
	 */
	public static void showOperationResult() {
		if (BackNavigator.getState() == 2) {
			byte result = ByteStream.readByte();
			if (RoomHallPage.hallBackground.isActive()) {
				GameActivity.getInstance().removeChild(RoomHallPage.hallBackground);
			}
			// 0 means success and 1 means failure; the message also depends on roomState. Any
			// other value opens the loading screen and shows the kicked-from-room text.
			if (result == 0) {
				if (roomState == 0) {
					RoomHallPage.waitDialog.setText(ResourceLoader.getStringResource(R.string.HallColsePersonSuccStr));
				} else {
					RoomHallPage.waitDialog.setText(ResourceLoader.getStringResource(R.string.HallOpenPersonSuccStr));
				}
			} else if (result == 1) {
				if (roomState == 1) {
					RoomHallPage.waitDialog.setText(ResourceLoader.getStringResource(R.string.HallOpenPersonFailStr));
				} else {
					RoomHallPage.waitDialog.setText(ResourceLoader.getStringResource(R.string.HallClosePersonFailStr));
				}
			} else {
				SceneNavigator.openLoading();
				RoomHallPage.waitDialog.setText(ResourceLoader.getStringResource(R.string.HallBeiTiRoomStr));
			}

			// The dialog is added only when it is not already showing, so repeated results reuse
			// it.
			if (!RoomHallPage.waitDialog.isActive()) {
				GameActivity.getInstance().addChild(RoomHallPage.waitDialog, 1);
			}
		}
	}
	
	public final void bindRoom(BattleSprite room, int index,
			ArrayList<RoomEntry> roomList, int seatIndex) {
		this.room = room;
		this.index = index;
		this.seatIndex = seatIndex;
		// Reads entry index + 1, so roomList must hold more than index + 1 items; for index 2,
		// entry 3 is used.
		roomState = roomList.get(index + 1).seatState;
		// Must follow the roomState update, since refreshPlayers picks labels from it.
		playerPanel.refreshPlayers();
	}
}
