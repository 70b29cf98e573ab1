/*
 * Copy-selection panel: two dropdown filter tabs with titles, above a RoomEnterScreen room list.
 * The static groupItems reads GameData.itemList, keeps rooms that match filterMode, packs them
 * three per GameData page and adds each page to the list. The list view is held in a static field
 * that the constructor sets, so groupItems can reach it. onAttach resets both tabs to their "all"
 * labels and asks for room data unless SocialPanel.loaded says to skip once.
 */
package com.jalberio.ddt.hall;

import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.TextLabel;
import com.privirex.engine.widget.TextPanel;

import java.util.ArrayList;

/**
 * 副本选择容器类
 * 包含副本选择标签、难度选择标签和房间列表
 */
public final class ChooseCopyScene extends Container {
    static int selectedCopy = 0;
    /**
     * 3 keeps every room; 0, 1 and 2 keep only rooms whose level equals the value.
     */
    static int filterMode = 3;
    /**
     * Null until the first instance is built; groupItems then writes into the latest one.
     */
    private static RoomEnterScreen listView = null;
    /**
     * Row i holds tab i's items, with its first entry as the tab's starting text. Row 0 has one
     * label and row 1 has four.
     */
    private static String[][] filterLabels =
            {{
                    ResourceLoader.getStringResource(R.string.gamehall_allCopy)},
                    {ResourceLoader.getStringResource(R.string.gamehall_allNandu),
                            ResourceLoader.getStringResource(R.string.gamehall_jiandan),
                            ResourceLoader.getStringResource(R.string.gamehall_pudong),
                            ResourceLoader.getStringResource(R.string.gamehall_kunan)}};
    /**
     * Next free slot, 0 to 2, in the page being filled.
     */
    private static int pageIndex = 0;
    /**
     * Taken over all rooms before filtering, so it need not match the size of the last page.
     */
    private static int remainder = 0;
    /**
     * Page currently being filled; null outside groupItems.
     */
    private static GameData pageBuffer = null;
    /** 标签列表 */
    private TextPanel[] tabs = new TextPanel[2];
    /** 标题标签列表 */
    private TextLabel[] titles;

    /**
     * 构造副本选择容器
     * @param posX X坐标
     * @param posY Y坐标
     * @param width 宽度
     * @param height 高度
     */
    public ChooseCopyScene(int posX, int posY, int width, int height) {
        super(posX, posY, width, height);
        this.debugPaint.setColor(ScreenLayout.n);
        this.titles = new TextLabel[2];
        this.titles[0] = new TextLabel(ResourceLoader.getStringResource(R.string.gamehall_chooseCopy), ScreenLayout.gR[0], ScreenLayout.gR[1], ScreenLayout.gR[2], ScreenLayout.gR[3]);
        this.titles[1] = new TextLabel(ResourceLoader.getStringResource(R.string.gamehall_chooseNandu), ScreenLayout.gS[0], ScreenLayout.gS[1], ScreenLayout.gS[2], ScreenLayout.gS[3]);
        for (int i = 0; i < titles.length; i++) {
            titles[i].setTextSize(ScreenLayout.c);
            titles[i].setTextColor(ScreenLayout.h);
        }
        // The list is 15 pixels narrower than the panel and leaves 30 pixels below it.
        listView = new RoomEnterScreen(false, ScreenLayout.gU[0], ScreenLayout.gU[1], this.bounds.width() - 15, this.bounds.height() - ScreenLayout.gU[1] - 30);
        listView.setScrollbarVisible(true);
        for (int i = 0; i < this.tabs.length; i++) {
            // The second tab sits 290 pixels to the right of the first.
            this.tabs[i] = new TextPanel(filterLabels[i][0], ScreenLayout.gV[0] + (i * 290), ScreenLayout.gV[1], ScreenLayout.gV[2], ScreenLayout.gV[3]);
            this.tabs[i].setIcon(UiBitmaps.spinnerDownBitmap);
            this.tabs[i].setBorderColor(ScreenLayout.z);
            this.tabs[i].setTextColor(-1);
            this.tabs[i].setTextSize(ScreenLayout.c);
            this.tabs[i].enableMultiline();
            this.tabs[i].setRowHeight(40);
            this.tabs[i].setAlphaFull();
            this.tabs[i].setFillColor(ScreenLayout.y);
            this.tabs[i].buildViews();
            this.tabs[i].hideBackground();
            this.tabs[i].setStrokeColor(ScreenLayout.x);
            this.tabs[i].stopScroll();
            for (int j = 0; j < filterLabels[i].length; j++) {
                this.tabs[i].addItem(filterLabels[i][j]);
            }
            // onAttach sets the same offset again each time the panel is shown.
            this.tabs[i].setScrollOffset(1);
            this.tabs[i].setBorder(true, ScreenLayout.x, 4);
        }
        // Both listeners get this scene so a selection can act on it.
        this.tabs[0].setListener(new ServerChoiceListener(this));
        this.tabs[1].setListener(new ModeChoiceListener(this));
        addChild(listView, 1);
        addChild(this.tabs[0], 1);
        addChild(this.tabs[1], 1);
        addChild(this.titles[0], 1);
        addChild(this.titles[1], 1);
    }

    /** 分组房间列表数据 */
    public static void groupItems() {
        // Restarts paging and rebuilds the list from scratch on every call.
        pageIndex = 0;
        pageBuffer = new GameData();
        ArrayList roomList = GameData.itemList;
        if (listView != null) {
            listView.clearItems();
        }
        int roomCount = roomList.size();
        remainder = roomCount % 3;
        for (int i = 0; i < roomCount; i++) {
            RoomEntry room = (RoomEntry) roomList.get(i);
            // Example: filterMode 3 with 7 rooms gives pages [0,1,2] and [3,4,5] inside the loop,
            // and room 6 is flushed after it with pageIndex 1.
            if (filterMode == 3) {
                pageBuffer.players[pageIndex] = room;
                pageIndex++;
                if (pageIndex == 3) {
                    pageIndex = 0;
                    listView.addAction(pageBuffer);
                    pageBuffer = null;
                    pageBuffer = new GameData();
                }
            } else if (filterMode == 2) {
                if (room.level == 2) {
                    pageBuffer.players[pageIndex] = room;
                    pageIndex++;
                    if (pageIndex == 3) {
                        pageIndex = 0;
                        listView.addAction(pageBuffer);
                        pageBuffer = new GameData();
                    }
                }
            } else if (filterMode == 0) {
                if (room.level == 0) {
                    pageBuffer.players[pageIndex] = room;
                    pageIndex++;
                    if (pageIndex == 3) {
                        pageIndex = 0;
                        listView.addAction(pageBuffer);
                        pageBuffer = new GameData();
                    }
                }
            } else if (filterMode == 1 && room.level == 1) {
                pageBuffer.players[pageIndex] = room;
                pageIndex++;
                if (pageIndex == 3) {
                    pageIndex = 0;
                    listView.addAction(pageBuffer);
                    pageBuffer = new GameData();
                }
            }
        }
        // 剩余不满一页的房间也要加入列表
        if (pageIndex != 0) {
            listView.addAction(pageBuffer);
        }
        // Clears the shared buffer so no partly filled page remains after grouping.
        pageBuffer = null;
    }

    @Override
    public final void onAttach() {
        super.onAttach();
        // Puts both tabs back at their "all" labels each time the panel is shown.
        this.tabs[0].setScrollOffset(1);
        this.tabs[1].setScrollOffset(1);
        this.tabs[0].setText5(ResourceLoader.getStringResource(R.string.gamehall_allCopy));
        this.tabs[1].setText5(ResourceLoader.getStringResource(R.string.gamehall_allNandu));
        // loaded is cleared right after, so it skips only one request.
        GameData.selectedBase = 0;
        if (!SocialPanel.loaded) {
            // Sends the packet with GameData.maxPlayers as its last argument. It is skipped only
            // when SocialPanel.loaded is set.
            PacketProtocol.sendFightResult(0, 1, 0, GameData.maxPlayers);
        }
        SocialPanel.loaded = false;
    }

    @Override
    public final void drawContent() {
        super.drawContent();
    }

    /** 刷新标签列表显示 */
    public final void refreshTabs() {
        // Appends each quick room's label to the first tab, skipping entries whose id is 6.
        for (int i = 0; i < HallMenu.quickRooms.size(); i++) {
            if (((NamedItem) HallMenu.quickRooms.get(i)).id != 6) {
                this.tabs[0].addItem(((NamedItem) HallMenu.quickRooms.get(i)).label);
            }
        }
    }
}
