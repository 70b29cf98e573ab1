/*
 * A scrolling list of room slots in the game hall, with static helpers for entering a room through
 * the server. tryEnter checks level rules, stores the chosen type and flag, requests the room and
 * starts a resource load; when ResourceManager reports true, ResultCallback calls open, which
 * shows a RoomPanel or calls enterRoom directly. enterRoom records the id, shows the hall
 * background with an entering message and sends the query; updateFirstVisible later reads the
 * one-byte reply and either sends a check-in or shows an error. The edge and scroll listeners send
 * fight-result packets built from GameData.
 */
package com.jalberio.ddt.hall;

import com.jalberio.ddtgame.BackNavigator;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.download.ResourceManager;
import com.privirex.engine.GameActivity;
import com.privirex.engine.callback.BoolListener;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.ScrollList;

public final class RoomEnterScreen extends ScrollList {
	/**
	 * Set by open; updateFirstVisible handles each reply code the same way whether it is set or
	 * not.
	 */
	private static boolean pendingEnter = false;
	/**
	 * Room id from the last enterRoom call, reused for the check-in sent on a success reply.
	 */
	private static int roomId;
	/**
	 * Written by the edge and scroll listeners from GameData.selectedBase just before each
	 * fight-result packet.
	 */
	int mode;
	String[] levelNames = new String[3];
	String[] personNums = new String[3];
	private String[] levelLabels = new String[3];
	private String[] countLabels = new String[3];
	private String difficultyText = ResourceLoader
			.getStringResource(com.jalberio.ddtgame.R.string.gamehall_nandu);
	private String personNumText = ResourceLoader
			.getStringResource(com.jalberio.ddtgame.R.string.gamehall_personNum);
	/**
	 * Type and dialog flag saved by tryEnter and read back by ResultCallback once resources finish
	 * loading.
	 */
	int pendingType;
	boolean pendingFlag;
	boolean visible2 = true;
	StringBuilder levelBuilder = new StringBuilder();
	StringBuilder countBuilder = new StringBuilder();
	private RoomPanel dialog = null;
	/**
	 * One listener instance, registered with ResourceManager on each tryEnter and unregistered by
	 * itself on success.
	 */
	private BoolListener confirmListener = new ResultCallback(this);

	public final void update() {
	}

	public RoomEnterScreen(boolean toggle, int width, int height, int x, int y) {
		super(width, height, x, y);
		this.visible2 = toggle;
		this.setEdgeListener(new RefreshListener(this));
		this.setScrollListener(new CancelListener(this));
	}

	/**
	 * Clears battle data, flags the hall for a refresh and marks GameData not busy, then shows the
	 * background with the entering text and sends the query with the id and password; open passes
	 * null when no dialog is used.
	 */
	public static void enterRoom(int id, String password) {
		SceneNavigator.clearBattleData();
		roomId = id;
		RoomHallPage.pendingRefresh = true;
		GameData.busy = false;
		HallMenu.firstOpen = true;
		RoomHallPage.hallBackground
				.setText(ResourceLoader
						.getStringResource(com.jalberio.ddtgame.R.string.HallEnterRoomStr));
		GameActivity.getInstance().addChild(RoomHallPage.hallBackground, 1);
		PacketProtocol.sendNameQuery(id, password);
	}

	/**
	 * Acts only while BackNavigator's state is 2, and consumes one byte from ByteStream, so it
	 * must run while that reply is the next unread data. Code 0 sends the daily check-in for
	 * roomId and returns without a message; codes 1 to 6 each pick an error string; any other code
	 * leaves the message empty, and waitDialog is still shown.
	 */
	public static void updateFirstVisible() {
		if (BackNavigator.getState() == 2) {
			GameData.busy = false;
			// The background added by enterRoom is removed before the code is read, so it goes on
			// success and failure alike.
			GameActivity.getInstance().removeChild(
					RoomHallPage.hallBackground);
			byte errorCode = ByteStream.readByte();
			String errorMessage = "";
			if (!pendingEnter) {
				switch (errorCode) {
				case 0:
					PacketProtocol.sendDailyCheckin(roomId);
					return;
				case 1:
					errorMessage = ResourceLoader
							.getStringResource(com.jalberio.ddtgame.R.string.HallEnterRoomFailStr);
					break;
				case 2:
					errorMessage = ResourceLoader
							.getStringResource(com.jalberio.ddtgame.R.string.HallEnterRoomNoWapStr);
					break;
				case 3:
					errorMessage = ResourceLoader
							.getStringResource(com.jalberio.ddtgame.R.string.HallEnterRoomFullStr);
					break;
				case 4:
					errorMessage = ResourceLoader
							.getStringResource(com.jalberio.ddtgame.R.string.HallEnterRoomNoExitesStr);
					break;
				case 5:
					errorMessage = ResourceLoader
							.getStringResource(com.jalberio.ddtgame.R.string.HallEnterRoomErrorPasStr);
					break;
				case 6:
					errorMessage = ResourceLoader
							.getStringResource(com.jalberio.ddtgame.R.string.HallEnterRoomPublicStr);
				}
			} else if (pendingEnter) {
				switch(errorCode) {
				case 0:
					PacketProtocol.sendDailyCheckin(roomId);
					return;
				case 1:
					errorMessage = ResourceLoader
							.getStringResource(com.jalberio.ddtgame.R.string.HallEnterRoomFailStr);
					break;
				case 2:
					errorMessage = ResourceLoader
							.getStringResource(com.jalberio.ddtgame.R.string.HallEnterRoomNoWapStr);
					break;
				case 3:
					errorMessage = ResourceLoader
							.getStringResource(com.jalberio.ddtgame.R.string.HallEnterRoomFullStr);
					break;
				case 4:
					errorMessage = ResourceLoader
					.getStringResource(com.jalberio.ddtgame.R.string.HallEnterRoomNoExitesStr);
					break;
				case 5:
					errorMessage = ResourceLoader
					.getStringResource(com.jalberio.ddtgame.R.string.HallEnterRoomErrorPasStr);
					break;
				case 6:
					errorMessage = ResourceLoader
					.getStringResource(com.jalberio.ddtgame.R.string.HallEnterRoomPublicStr);
				}
			}
			RoomHallPage.waitDialog.setText(errorMessage);
			GameActivity.getInstance().addChild(
					RoomHallPage.waitDialog, 1);
		}
	}

	/**
	 * With showDialog, a RoomPanel centred on the 800x480 screen is added (a 400x300 dialog lands
	 * at 200,90); otherwise type is used as the room id and entered at once with no password.
	 */
	public final void open(int type, boolean showDialog) {
		pendingEnter = true;
		if (showDialog) {
			this.dialog = new RoomPanel(400 - ScreenLayout.roomDialogSize[0]
					/ 2,
					240 - ScreenLayout.roomDialogSize[1] / 2,
					ScreenLayout.roomDialogSize[0], ScreenLayout.roomDialogSize[1],
					false, type);
			GameActivity
					.getInstance().addChild(this.dialog, 1);
		} else {
			enterRoom(type, (String) null);
		}

	}

	/**
	 * Does nothing unless HallMenu.canEnterMode allows the group and level. Group 5 also needs
	 * account level 5 or more; below that a message is shown and nothing is requested, and
	 * otherwise case 5 falls through into default.
	 */
	public final void tryEnter(int type, boolean isPublic, int entryId,
			int roomGroup, int minLevel) {
		if (HallMenu.canEnterMode(roomGroup, minLevel)) {
			switch (roomGroup) {
			case 5:
				if (FXDDTActivity.gameManager.attrTableA.level < 5) {
					RoomHallPage.waitDialog
							.setText(ResourceLoader
									.getStringResource(com.jalberio.ddtgame.R.string.personLevel1));
					GameActivity.getInstance().addChild(
							RoomHallPage.waitDialog, 1);
					return;
				}
			default:
				// Stored before the load starts because ResultCallback reads them back when
				// ResourceManager signals completion.
				this.pendingType = type;
				this.pendingFlag = isPublic;
				RoomHallPage.requestRoom(roomGroup, entryId);
				ResourceManager.getInstance()
						.setListener(this.confirmListener);
				ResourceManager.getInstance().startLoad(roomGroup);
			}
		}

	}

	/**
	 * Wraps the data in a RoomSlotView bound to this screen and appends it as a list item.
	 */
	public final void addAction(GameData data) {
		addItem(new RoomSlotView(this, data));
	}
}
