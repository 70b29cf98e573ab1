/*
 * Shows the hall's room menu as a pop-up that grows from zero scale, and drives creating and
 * entering battle rooms. createRoom picks a room mode from one of three static type lists filled
 * from the server, gates it with canEnterMode's level and owned-item checks, shows a busy overlay,
 * sends the room request and starts loading resources for that mode. The static handlers
 * checkRoomState and parseRoomEnter read the server's replies from ByteStream. They act only while
 * pendingRequest is set or BackNavigator's state is 2. A successful entry fills GameData's lists
 * and opens roomPage. Callers are told the outcome through the callback set by setCallback.
 */
package com.jalberio.ddt.hall;

import com.jalberio.ddt.download.ResourceManager;
import com.jalberio.ddt.equipment.EquipmentManager;
import com.jalberio.ddt.model.BattleSprite;
import com.jalberio.ddt.shop.PurchaseDialog;
import com.jalberio.ddtgame.BackNavigator;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameActivity;
import com.privirex.engine.callback.BoolListener;
import com.privirex.engine.callback.IntCallback;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TabBar;

import java.util.ArrayList;
import java.util.List;

public final class HallMenu extends FadeOverlay {
	/**
	 * Filled by RoomListPanel.parseRoomList together with groupRooms and hallRooms, and read in
	 * createRoom by selectedIndex. Only the RoomListPanel constructor clears them.
	 */
	public static List quickRooms = new ArrayList(); // 快速入口类型
	public static List groupRooms = new ArrayList();
	public static List hallRooms = new ArrayList();
	/**
	 * Set by the constructor and cleared in onDetach, so parseRoomEnter removes the menu from the
	 * screen only while it is attached.
	 */
	public static HallMenu instance = null;
	private static IntCallback callback = null;
	public static int selectedMode = 0;
	/**
	 * The server-reply handlers read ByteStream only when this is true or BackNavigator's state is
	 * 2. Otherwise they leave the packet unread.
	 */
	public static boolean pendingRequest = false;
	public static BattleInfo pendingRoom = null;
	public static RoomHallPage roomPage = new RoomHallPage();
	/**
	 * Only the first successful entry that is not a pending request pushes roomPage onto the
	 * screen. Later entries only refresh it.
	 */
	public static boolean firstOpen = true;
	/**
	 * Slot 0 holds the room header and slots 1 to 4 hold seats. parseRoomEnter replaces every slot
	 * with a new RoomEntry on each reply.
	 */
	private static RoomEntry[] roomSlots = new RoomEntry[5];

	public ImageLabel[] modeButtons = new ImageLabel[2];

	public int roomType;
	public int roomMode;

	public int playerLevel;
	public int selectedIndex;
	String[] menuLabels = {
			ResourceLoader.getStringResource(R.string.HallQuickEnterStr),
			ResourceLoader.getStringResource(R.string.HallCreateGameStr) };
	String emptyText = "";
	private ImageLabel quickButton = null;
	int requestArg;
	private int roomTypeCode;
	public TabPanel roomPanel = null;
	private float animTime = 0.0F;
	TabBar menuPanel = null;
	LevelSelectScreen[] rowItems = new LevelSelectScreen[4];

	/**
	 * Handed to ResourceManager in createRoom, so it is notified about the resource load started
	 * for the chosen mode.
	 */
	private BoolListener updateListener = new StartConfirmListener(this);

	public HallMenu(int i, int j, int k, int l) {
		super(i, j, k, l);
		// Resets the shared static request state, so a reply left over from an earlier menu is not
		// treated as pending.
		pendingRequest = false;
		pendingRoom = null;
		instance = this;
		selectedMode = 0;
		roomPanel = new TabPanel(this, this.bounds.width() - 20,
				this.bounds.height() - 30);
		quickButton = new ImageLabel(this.bounds.width() - 40, 5,
				ScreenLayout.quickButtonSize[0],
				ScreenLayout.quickButtonSize[1]);
		quickButton.hasText = true;
		quickButton.setNormalBitmap(UiBitmaps.closeBitmap);
		addChild(this.roomPanel, 1);
		addChild(quickButton, 1);

		quickButton.clickListener = new BackListener(this);
		this.animTime = 0.0f;
		// Pivot at the centre and scale 0, so drawContent can grow the menu outward from the
		// middle.
		setPivot(400, 240);
		setScale(0.0F);
	}

	/**
	 * The dialog's text and button label are set before it is shown. The confirm callback carries
	 * itemId.
	 */
	private static void showPurchasePrompt(int itemId, String message) {
		// The shared countdownDialog is reused, so each call overwrites the text, button label and
		// callback of the previous one.
		RoomHallPage.countdownDialog.setText(message);
		RoomHallPage.countdownDialog.setLeftText(ResourceLoader
				.getStringResource(R.string.button_purchase));
		GameActivity.getInstance().addChild(RoomHallPage.countdownDialog, 1);
		RoomHallPage.countdownDialog.setCallback(new ConfirmCallback(itemId));
	}

	public static void setCallback(IntCallback listener) {
		callback = listener;
	}

	/**
	 * 
	 * @param roomType
	 *            :游戏类型
	 * @param mode
	 *            :游戏等级
	 */
	public static boolean canEnterMode(int roomType, int mode) {
		// Returns true only when the level check passes and then either the room type needs no
		// item or the item is owned. For example, mode 2 at level 15 shows the personDengJi20
		// message and returns false before any item is checked.
		boolean allowed = false;
		boolean levelOk = false;
		switch (mode) {
		case 1:
			if (FXDDTActivity.gameManager.attrTableA.level < 10) {
				RoomHallPage.waitDialog
						.setText(ResourceLoader
								.getStringResource(R.string.personDengJi10));
				GameActivity.getInstance().addChild(RoomHallPage.waitDialog, 1);
			} else {
				levelOk = true;
			}
			break;
		case 2:
			if (FXDDTActivity.gameManager.attrTableA.level < 20) {
				RoomHallPage.waitDialog
						.setText(ResourceLoader
								.getStringResource(R.string.personDengJi20));
				GameActivity.getInstance().addChild(RoomHallPage.waitDialog, 1);
			} else {
				levelOk = true;
			}
			break;

		default:
			levelOk = true;
			break;
		}
		if (levelOk) {
			int equId;
			// Room types 6, 8, 9 and 10 need an owned item. For 6 and 10 a purchase prompt is
			// shown carrying the item id, while 8 and 9 only show a message. After such a break,
			// allowed stays false.
			switch (roomType) {
			case 6:
				equId = 218169874;
				if (EquipmentManager.isOwned(equId)) {
					return true;
				}
				showPurchasePrompt(equId,
						ResourceLoader
								.getStringResource(R.string.HallGameHuoXianFailStrNotMoeny));
				break;
			case 8:
				equId = 218169879;
				if (EquipmentManager.isOwned(equId)) {
					return true;
				}
				RoomHallPage.waitDialog
						.setText(ResourceLoader
								.getStringResource(R.string.HallGameTuoBaoFailStrNotMoeny));
				GameActivity.getInstance().addChild(RoomHallPage.waitDialog, 1);
				break;
			case 9:
				equId = 218169880;
				if (EquipmentManager.isOwned(equId)) {
					return true;
				}
				RoomHallPage.waitDialog
						.setText(ResourceLoader
								.getStringResource(R.string.HallGamePengPengFailStrNotMoeny));
				GameActivity.getInstance().addChild(RoomHallPage.waitDialog, 1);
				break;
			case 10:
				// The required item depends on mode. A mode other than 0, 1 or 2 falls through
				// into default and entry is allowed.
				if (mode == 0) {
					equId = 218169881;
					if (EquipmentManager.isOwned(equId)) {
						return true;
					}
					// Only the mode-0 path calls startBuying before showing the prompt.
					PurchaseDialog.startBuying();
					showPurchasePrompt(
							equId,
							ResourceLoader
									.getStringResource(R.string.HallGameMiMa1FailStrNotMoeny));
					break;
				} else if (mode == 1) {
					equId = 218169882;
					if (EquipmentManager.isOwned(equId)) {
						return true;
					}
					showPurchasePrompt(
							equId,
							ResourceLoader
									.getStringResource(R.string.HallGameMiMa2FailStrNotMoeny));
					break;
				} else if (mode == 2) {
					equId = 218169883;
					if (EquipmentManager.isOwned(equId)) {
						return true;
					}
					showPurchasePrompt(
							equId,
							ResourceLoader
									.getStringResource(R.string.HallGameMiMa3FailStrNotMoeny));
					break;
				}
			default:
				allowed = true;
				break;
			}
		}
		return allowed;
	}

	public static void checkRoomState() {
		// Consumes one error byte. Code 0 keeps the busy overlay, gives it new text and sends a
		// leave request. Codes 1 and 2 show a dialog and then remove the overlay. Any other code
		// only removes the overlay.
		if ((pendingRequest)
				|| (BackNavigator.getState() == 2)) {
			byte errorCode = ByteStream.readByte();
			switch (errorCode) {
			case 0:
				RoomHallPage.hallBackground
						.setText(ResourceLoader
								.getStringResource(R.string.HallReqDownRoomStr));
				requestLeaveRoom();
				return;
			case 1:
				RoomHallPage.waitDialog
						.setText(ResourceLoader
								.getStringResource(R.string.HallCreateRoomFailStr));
				GameActivity.getInstance().addChild(RoomHallPage.waitDialog, 1);
				break;
			case 2:
				RoomHallPage.countdownDialog
						.setText(ResourceLoader
								.getStringResource(R.string.HallEnterRoomNoWapStr));
				RoomHallPage.countdownDialog.setLeftText(ResourceLoader
						.getStringResource(R.string.wearEqu));
				GameActivity.getInstance().addChild(RoomHallPage.countdownDialog, 1);
				// Code 2 offers the wear-equipment button, and its confirm goes to
				// ExitConfirmListener.
				RoomHallPage.countdownDialog.setCallback(new ExitConfirmListener());
			}
			GameActivity.getInstance().removeChild(RoomHallPage.hallBackground);
		}
	}

	public static void requestLeaveRoom() {
		ByteStream request = new ByteStream();
		// The request body is only the ROOM_DATA packet id.
		request.writeInt(PacketProtocol.ROOM_DATA);
		GameActivity.engine.sendMsg(request.getData(), request.getLength(), false);
	}

	public static void parseRoomEnter() {
		try {
			// The overlay may not be attached, so any exception from removing it is ignored.
			GameActivity.getInstance().removeChild(RoomHallPage.hallBackground);
		} catch (Exception e) {
		}
		if ((pendingRequest)
				|| (BackNavigator.getState() == 2)) {
			if (instance != null) {
				GameActivity.getInstance().removeChild(instance);
			}
			for (int i = 0; i < roomSlots.length; i++) {
				// Fresh entries are created each time, so entries that rankList held from an
				// earlier reply are not overwritten.
				roomSlots[i] = new RoomEntry();
			}
			GameData.rankList.clear();
			byte status = ByteStream.readByte();
			if (status == 0) {
				// On the first plain entry, the hall content is disabled and roomPage is added to
				// the scene. Then the hall content and roomPage are pushed in that order, leaving
				// roomPage on top.
				if ((!pendingRequest) && (firstOpen)) {
					HallScreen.instance.content.setEnabled(false);
					GameActivity.getInstance().gameView.getScene()
							.addChild(roomPage, 1);
					GameActivity.getInstance().pushNode(
							HallScreen.instance.content);
					GameActivity.getInstance().pushNode(roomPage);
					firstOpen = false;
				}
				// Header layout is four ints followed by three bytes for type, mode and seat
				// count.
				roomSlots[0].roomId = ByteStream.readInt(); // 房间号

				roomSlots[0].mapId = ByteStream.readInt();

				roomSlots[0].hostId = ByteStream.readInt();
				roomSlots[0].extraId = ByteStream.readInt();

				roomSlots[0].type = ByteStream.readByte(); // 房间类型
				roomSlots[0].mode = ByteStream.readByte(); // 房间模式
				roomSlots[0].seatCount = ByteStream.readByte(); // 房间位置数
				GameData.rankList.add(roomSlots[0]);

				// Seats are numbered from 1 and each one takes two bytes. With seatCount 6, seats
				// 1 to 4 go into roomSlots and rankList, while seats 5 and 6 are read and dropped.
				for (int j = 1; j <= roomSlots[0].seatCount; j++) {

					byte seatType = ByteStream.readByte();
					byte seatState = ByteStream.readByte();
					if (j >= roomSlots.length) {
						// The two bytes are already consumed, so skipping here keeps the stream
						// aligned for the member section.
						continue;
					}

					roomSlots[j].seatType = seatType;
					roomSlots[j].seatState = seatState;

					GameData.rankList.add(roomSlots[j]);
				}

				// A signed byte, so a count above 127 reads as negative and no members are parsed.
				byte numberOfEntries = ByteStream.readByte();
				roomSlots[0].count = numberOfEntries;
				GameData.messageList.clear();
				// Each member is an int, a length-prefixed name decoded with mode 1, four ints,
				// three bytes and a flag byte where 1 means true.
				for (byte k = 0; k < numberOfEntries; k++) {
					BattleSprite unitObj = new BattleSprite((byte) 0);
					unitObj.side = ByteStream.readInt();

					byte nameLength2 = ByteStream.readByte();
					byte[] nameBytes = ByteStream.readBytes(nameLength2);
					unitObj.label = ByteUtils.decodeUnicodeBytes(nameBytes, 1);

					unitObj.unitId = ByteStream.readInt();

					unitObj.spriteCode = ByteStream.readInt();

					unitObj.wingCode = ByteStream.readInt();

					unitObj.typeCode = ByteStream.readInt();

					unitObj.colorLevel = ByteStream.readByte();

					unitObj.gender = ByteStream.readByte();

					unitObj.extraFlag = ByteStream.readByte();

					if (1 == ByteStream.readByte()) {
						unitObj.hitFlag = true;
					} else {
						unitObj.hitFlag = false;
					}

					GameData.messageList.add(unitObj);
				}
				// Called only after rankList and messageList are complete, so the page sees the
				// whole room.
				roomPage.refreshRoom();

				if (callback != null) {
					// On success the callback gets the room mode. It gets 3 when the room is full
					// and 4 on failure, and for any other status it is not called.
					callback.onInt(roomSlots[0].mode);
				}
			} else if (status == 1) { // 房间已满员，无法进入房间
				RoomHallPage.waitDialog
						.setText(ResourceLoader
								.getStringResource(R.string.HallEnterRoomFullStr));
				GameActivity.getInstance().addChild(RoomHallPage.waitDialog, 1);
				if (callback != null) {
					callback.onInt(3);
				}
			} else if (status == 2) {
				RoomHallPage.waitDialog
						.setText(ResourceLoader
								.getStringResource(R.string.HallEnterRoomFailStr));
				GameActivity.getInstance().addChild(RoomHallPage.waitDialog, 1);
				if (callback != null) {
					callback.onInt(4);
				}
			}
		}
	}

	/**
	 * 请求创建房间
	 */
	public final void createRoom(int roomId) {
		// Type 0 is the quick-entry path, which takes its mode from quickRooms and sets
		// selectedLevel to 3.
		if (roomType == 0) {

			GameData.selectedLevel = 3;
			// If selectedIndex is past the end of the list, roomMode keeps its previous value.
			if (quickRooms.size() > selectedIndex) {
				roomMode = ((NamedItem) quickRooms.get(selectedIndex)).id;
				selectedMode = roomMode;
			}

			// roomMode is passed as canEnterMode's room type and playerLevel as its mode. A failed
			// check has already shown its own dialog, so this just returns.
			if (canEnterMode(roomMode, this.playerLevel) == false) {
				return;
			}
			switch (roomMode) {
			// Mode 5 also needs player level 5, checked after canEnterMode.
			case 5:
				if (FXDDTActivity.gameManager.attrTableA.level < 5) {
					RoomHallPage.waitDialog.setText(ResourceLoader
							.getStringResource(R.string.personLevel1));
					GameActivity.getInstance().addChild(RoomHallPage.waitDialog, 1);
					return;
				}
				break;
			}
		} else if (roomType > 0) {
			// Types 1 and 2 take the mode from groupRooms and every other positive type from
			// hallRooms. selectedLevel becomes 4 for type 2 and 2 otherwise. A negative roomType
			// skips all of this but still sends the request.
			if ((roomType == 1) || (roomType == 2)) {
				if (groupRooms.size() > selectedIndex) {
					roomMode = ((NamedItem) groupRooms.get(selectedIndex)).id;
				}
			} else {
				if (hallRooms.size() > selectedIndex) {
					roomMode = ((NamedItem) hallRooms.get(selectedIndex)).id;
				}
			}

			if (roomType == 2) {
				roomTypeCode = 4;
			} else {
				roomTypeCode = 2;
			}
			GameData.selectedLevel = roomTypeCode;
		}
		RoomHallPage.hallBackground
				.setText(ResourceLoader
						.getStringResource(R.string.HallReqCreateRoomStr));
		// Checked so the shared overlay is not added a second time while a request is already
		// showing it.
		if (!RoomHallPage.hallBackground.isActive()) {
			GameActivity.getInstance().addChild(RoomHallPage.hallBackground, 1);
		}
		requestArg = roomId;
		RoomHallPage.requestRoom(this.roomMode, roomType);
		// The listener is registered before startLoad, so a load that finishes at once is still
		// reported to it.
		ResourceManager.getInstance().setListener(updateListener);
		ResourceManager.getInstance().startLoad(this.roomMode);
	}

	/**
	 * Drops the level screens that roomPanel built into rowItems.
	 */
	final void releaseRowItems() {
		for (int i = 0; i < this.rowItems.length; i++) {
			this.rowItems[i] = null;
		}
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		// Clearing instance stops parseRoomEnter from removing a menu that is already detached.
		instance = null;
		quickButton = null;
		this.roomPanel = null;
		return;
	}

	@Override
	public final void drawContent() {
		// Each frame adds 0.2 to animTime, and the scale follows it only while it is at most 1.0.
		// Counting stops once animTime reaches 1.3, after which the last scale set stays.
		if (this.animTime <= 1.0F) {
			setScale(this.animTime);
		}
		if (this.animTime < 1.3) {
			this.animTime = ((float) (this.animTime + 0.2));
		}
	}
}
