/*
 * Builds the 800×480 room-list screen and handles the two server replies that fill it. The
 * constructor clears HallMenu's three type lists and requests the room types. It then builds a tab
 * bar holding the quick tab, the room-type filter and the group tab, and opens on the second tab.
 * parseRoomList fills the type lists and refreshes the filter's tabs. refreshRoomList reads the
 * room list into GameData.itemList or rankList, depending on GameData.selectedBase, and records
 * the first and last room ids. Both handlers read ByteStream only when BackNavigator's state is 2.
 */
package com.jalberio.ddt.hall;

import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.BackNavigator;
import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.GameActivity;
import com.privirex.engine.log.Logger;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.TabBar;

public final class RoomListPanel extends Container {
	/**
	 * Static so that parseRoomList can refresh it. It is null until a RoomListPanel has been
	 * constructed.
	 */
	private static ChooseCopyScene roomTypeFilter = null;

	private static GameData roomCache = new GameData();

	private ArenaPanel quickTab = null;

	private ArenaPanel groupTab = null;

	public HallEntryPanel refreshArea = null;

	private TabBar tabBar = null;

	public RoomListPanel() {
		super(0, 0, 800, 480);
		// Cleared here because parseRoomList only appends, so a repeated reply would otherwise add
		// the types twice.
		HallMenu.quickRooms.clear();
		HallMenu.groupRooms.clear();
		HallMenu.hallRooms.clear();

		ByteStream roomRequest = new ByteStream();
		roomRequest.writeInt(PacketProtocol.ROOM_TYPES);
		// The lists are cleared before this request is sent, so its reply starts from empty lists.
		GameActivity.engine.sendMsg(roomRequest.getData(), roomRequest.getLength(), true);

		tabBar = new TabBar(ScreenLayout.tabBarArea[0],
				ScreenLayout.tabBarArea[1], ScreenLayout.contentArea[2],
				ScreenLayout.contentArea[3]);
		quickTab = new ArenaPanel(ScreenLayout.contentArea[0],
				ScreenLayout.contentArea[0], ScreenLayout.contentArea[2],
				ScreenLayout.contentArea[3] - tabBar.getHeaderHeight(), true);
		groupTab = new ArenaPanel(ScreenLayout.contentArea[0],
				ScreenLayout.contentArea[0], ScreenLayout.contentArea[2],
				ScreenLayout.contentArea[3] - tabBar.getHeaderHeight(), false);
		roomTypeFilter = new ChooseCopyScene(ScreenLayout.filterArea[0],
				ScreenLayout.filterArea[1], ScreenLayout.filterArea[2],
				ScreenLayout.filterArea[3] - tabBar.getHeaderHeight());
		refreshArea = new HallEntryPanel(this, ScreenLayout.searchArea[0],
				ScreenLayout.searchArea[1], ScreenLayout.searchArea[2],
				ScreenLayout.searchArea[3]);

		tabBar.addTab(ResourceLoader
				.getStringResource(R.string.hallApent), quickTab);
		tabBar.addTab(ResourceLoader
				.getStringResource(R.string.HallFuBenStr), roomTypeFilter);
		tabBar.addTab(ResourceLoader.getStringResource(R.string.hallFree),
				groupTab);
		// The second tab added is roomTypeFilter, so the screen opens on it.
		tabBar.selectSecondTab();
		addChild(tabBar, 1);
		addChild(refreshArea, 3);
		// Only the overlay text is set here, and the overlay is not added.
		RoomHallPage.hallBackground
				.setText(ResourceLoader.getStringResource(R.string.HallReqRoomListStr));
	}

	private void setTabsVisible(boolean secondVisible) {
		// Only quickTab and roomTypeFilter are toggled, and groupTab keeps its state.
		if (secondVisible) {
			quickTab.setEnabled(true);
			roomTypeFilter.setEnabled(true);
		} else {
			quickTab.setEnabled(false);
			roomTypeFilter.setEnabled(false);
		}
	}

	public static void refreshRoomList() {
		try {
			// Removal is guarded and any exception is ignored, because the overlay may already be
			// gone.
			if (RoomHallPage.hallBackground.isActive()) {
				GameActivity.getInstance().removeChild(RoomHallPage.hallBackground);
			}
		} catch (Exception e) {
		}
		if (BackNavigator.getState() == 2) {
			// The first int is the room count, kept in roomCache through setSelectedIndex and used
			// as the loop bound.
			roomCache.setSelectedIndex(ByteStream.readInt()); // 房间总数
			Logger.log("************************************getRoomTotalNum==",
					String.valueOf(roomCache.getSelectedIndex()));
			// When selectedBase is neither -1 nor -2 the reply goes to itemList, and otherwise to
			// rankList. Only that target list is cleared.
			if ((GameData.selectedBase != -1)
					&& (GameData.selectedBase != -2)
					&& (GameData.selectedBase != -1)) {
				GameData.itemList.clear();
			} else {
				GameData.rankList.clear();
			}
			// Each room is two ints, five bytes and a lock byte where 1 means locked, then two
			// ints for the position.
			for (int i = 0; i < roomCache.getSelectedIndex(); i++) {
				RoomEntry roomEntry = new RoomEntry();
				roomEntry.roomId = ByteStream.readInt(); // 房间号
				roomEntry.mapId = ByteStream.readInt(); // bigmapid
				roomEntry.level = ByteStream.readByte(); // 副本等级
				roomEntry.type = ByteStream.readByte(); // 房间类型
				roomEntry.mode = ByteStream.readByte(); // 房间模式
				roomEntry.status = ByteStream.readByte(); // 房间状态
				roomEntry.count = ByteStream.readByte(); // 人数

				if (1 == ByteStream.readByte()) {
					roomEntry.locked = true;
				} else {
					roomEntry.locked = false;
				}

				// The name is a fixed resource string, not read from the stream.
				roomEntry.name = ResourceLoader
						.getStringResource(R.string.HallSuiJiMapStr); // 名称
				roomEntry.posX = ByteStream.readInt();
				roomEntry.posY = ByteStream.readInt();
				if ((GameData.selectedBase != -1)
						&& (GameData.selectedBase != -2)
						&& (GameData.selectedBase != -1)) {
					GameData.itemList.add(roomEntry);
				} else {
					GameData.rankList.add(roomEntry);
				}
			}
		} else {
			return;
		}
		if ((GameData.selectedBase != -1)
				&& (GameData.selectedBase != -2)
				&& (GameData.selectedBase != -1)) {
			// itemList is grouped by ChooseCopyScene and rankList is split by
			// ArenaPanel.distribute.
			ChooseCopyScene.groupItems();
			if (GameData.itemList.size() > 0) {
				// For rooms with ids 101, 105 and 110 in that order, selectedDiamond becomes 101
				// and selectedTeam becomes 110. With no rooms, both keep their old values.
				GameData.selectedDiamond = ((RoomEntry) GameData.itemList.get(0)).roomId;
				GameData.selectedTeam = ((RoomEntry) GameData.itemList
						.get(GameData.itemList.size() - 1)).roomId;
			}
		} else {
			ArenaPanel.distribute();

			if (GameData.rankList.size() > 0) {
				GameData.selectedDiamond = ((RoomEntry) GameData.rankList.get(0)).roomId;
				GameData.selectedTeam = ((RoomEntry) GameData.rankList
						.get(GameData.rankList.size() - 1)).roomId;
			}
		}
	}

	/**
	 * 获取房间类型
	 */
	public static void parseRoomList() {
		if (BackNavigator.getState() == 2) {
			// Three sections follow, each a count byte and then entries made of an int type and a
			// length-prefixed name decoded with mode 2. They fill quickRooms, groupRooms and
			// hallRooms in that order.
			byte quickCount = ByteStream.readByte(); // 快速入口类型
			for (int i = 0; i < quickCount; i++) {
				int type = ByteStream.readInt();
				byte nameLength = ByteStream.readByte();
				byte[] nameBytes = ByteStream.readBytes(nameLength);
				String name = ByteUtils.decodeUnicodeBytes(
						nameBytes, 2);
				HallMenu.quickRooms.add(new NamedItem(type, name));
			}

			byte groupCount = ByteStream.readByte();
			for (int i = 0; i < groupCount; i++) {
				int type = ByteStream.readInt();
				byte nameLength = ByteStream.readByte();
				byte[] nameBytes = ByteStream.readBytes(nameLength);
				String name = ByteUtils.decodeUnicodeBytes(
						nameBytes, 2);
				HallMenu.groupRooms.add(new NamedItem(type, name));
			}

			byte roomTypeCount = ByteStream.readByte();
			for (int i = 0; i < roomTypeCount; i++) {
				int type = ByteStream.readInt();
				byte nameLength = ByteStream.readByte();
				byte[] nameBytes = ByteStream.readBytes(nameLength);
				String name = ByteUtils.decodeUnicodeBytes(
						nameBytes, 2);
				HallMenu.hallRooms.add(new NamedItem(type, name));
			}
			// Needs roomTypeFilter from the constructor, so a panel must exist before this reply
			// is handled.
			roomTypeFilter.refreshTabs();
		} else {
			return;
		}
	}

	@Override
	public final void setEnabled(boolean enabled) {
		// The flag is stored and passed on to setTabsVisible, so enabling or disabling the panel
		// also enables or disables its quick and filter tabs.
		this.enabled = enabled;
		if (enabled) {
			setTabsVisible(true);
		} else {
			setTabsVisible(false);
		}
	}
}
