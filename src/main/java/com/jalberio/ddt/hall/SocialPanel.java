/*
 * Shows a dialog with three tabs and a refresh button that page a player list from the server into
 * a ClubListView. Choosing a tab or refreshing clears filteredRooms and the list, puts
 * gameManager.viewRect on the activity and sends PacketProtocol.sendTradeOffer for page 1 with the
 * tab's category. The static filterRooms takes each page, removes the viewRect, drops unwanted
 * entries and appends the rest; scrolling calls refresh for further pages. readState separately
 * parses a message that may open a yes/no dialog. The list, filter settings and paging state are
 * static, which is how the static methods reach them.
 */
package com.jalberio.ddt.hall;

import android.graphics.Paint;

import com.jalberio.ddtgame.BackNavigator;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.NetPanels;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.club.ClubItemSource;
import com.jalberio.ddt.club.ClubListView;
import com.jalberio.ddt.club.Dimens;
import com.jalberio.ddt.friend.FriendPanel;
import com.jalberio.ddt.mainmenu.MainScene;
import com.jalberio.ddt.model.BattleSprite;
import com.jalberio.ddt.model.Placeholder;
import com.jalberio.ddt.model.TextEntry;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.SceneNavigator;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.callback.Refreshable;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;
import java.util.List;

public final class SocialPanel extends Container implements HitTester, Refreshable {
    private static SocialPanel instance = null;
    /**
     * Static so that filterRooms can append to the list of the panel built most recently.
     */
    private static ClubListView roomList = null;
    /**
     * Index of the highlighted tab, 0 to 2. refresh and the refresh button use it to pick request
     * category 1, 2 or 3; it is reset to 0 on detach.
     */
    public static int selectedTab = 0;
    private static List tempRooms = new ArrayList();
    /**
     * Holds the entries that passed the filter across all pages of the current tab. It is cleared
     * on every tab switch and refresh, and its size is checked against gameManager.quality before
     * more pages are fetched.
     */
    private static List filteredRooms = new ArrayList();
    public static List pendingRooms = new ArrayList();
    /**
     * stateA, stateType, stateB, stateC and stateName hold the fields of the last message read by
     * readState.
     */
    public static int stateA = 0;
    public static int stateB = 0;
    public static int stateC = 0;
    public static int stateType = 0;
    public static String stateName = null;

    /**
     * filterRooms drops entries whose level is below this.
     */
    private static int minLevel = 0;
    /**
     * BattleSprite list whose side values are compared with entry ids; a match keeps the entry out
     * of the list.
     */
    private static List rooms = null;
    private static int rejectCount = 0;
    /**
     * 1 while the second tab is chosen, 0 otherwise; reset on detach.
     */
    public static int mode = 0;
    public static boolean loaded = false;
    private Paint paint = new Paint();
    private ImageLabel[] tabButtons = new ImageLabel[3];
    private String[] tabLabels = new String[3];
    private ImageLabel refreshButton = null;

    /**
     * paramInt5 becomes minLevel and paramList becomes rooms. Both are static, so a later panel
     * replaces the filter used for all replies.
     */
    public SocialPanel(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, List paramList) {
        super(paramInt1, paramInt2, paramInt3, paramInt4);
        instance = this;
        SocialPanel.minLevel = paramInt5;
        SocialPanel.rooms = paramList;
        roomList = new ClubListView(LayoutConfig.panelX, LayoutConfig.panelY, LayoutConfig.panelWidth, LayoutConfig.panelHeight, 1);
        // As scroll listener, this panel gets the refresh calls that fetch further pages.
        roomList.setScrollListener((Refreshable) this);
        addChild(roomList, 1);
        tabLabels = new String[]{ResourceLoader.getStringResource(R.string.friend), ResourceLoader.getStringResource(R.string.online), ResourceLoader.getStringResource(R.string.group)};
        for (int i = 0; i < tabButtons.length; i++) {
            // The tabs sit in one row; at scale 1, tab 2 starts at 23 + (99 + 13) × 2 = 247.
            tabButtons[i] = new ImageLabel(tabLabels[i], LayoutConfig.tabStartX + (LayoutConfig.tabWidth + LayoutConfig.tabGap) * i, LayoutConfig.tabStartY, LayoutConfig.tabWidth, LayoutConfig.tabHeight, (byte) (0));
            tabButtons[i].setTextSize(ScreenLayout.textSizeMedium);
            tabButtons[i].setTextColor(-7829368);
            tabButtons[i].setNormalBitmap(UiBitmaps.selectTableFrames[0]);
            // Clicks on the tabs and on the refresh button all go to hits.
            tabButtons[i].clickListener = this;
            addChild(tabButtons[i], 1);
        }
        refreshButton = new ImageLabel(ResourceLoader.getStringResource(R.string.refresh), LayoutConfig.refreshX, LayoutConfig.refreshY, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight, (byte) (0));
        refreshButton.setTintColor(ScreenLayout.colorButtonOutline);
        refreshButton.setTextFromFont(true);
        refreshButton.hasText = true;
        refreshButton.setImages(UiBitmaps.purpleButtonBitmap, UiBitmaps.yellowButtonBitmap);
        refreshButton.clickListener = this;
        addChild(refreshButton, 1);
        // Starts in the same state as a click on the first tab: mode 0, first tab highlighted, an
        // empty list and a request for page 1 of category 1.
        mode = 0;
        selectTab(tabButtons[0]);
        roomList.clearItems();
        filteredRooms.clear();
        // The viewRect stays on the activity until filterRooms removes it when the reply arrives.
        GameActivity.getInstance().addChild(FXDDTActivity.gameManager.viewRect, 1);
        FriendPanel.mode = 3;
        PacketProtocol.sendTradeOffer(1, FriendPanel.pageSize * 3, 1);
    }

    /**
     * Handles one page of entries from the server. The viewRect is removed first, even when the
     * page is null or empty, so an empty reply still takes the overlay down.
     */
    public static void filterRooms(List paramList) {
        GameActivity.getInstance().removeChild(FXDDTActivity.gameManager.viewRect);
        if ((paramList != null) && (paramList.size() > 0)) {
            TextEntry[] arrayOfTextEntry = new TextEntry[paramList.size()];
            ClubItemSource[] arrayOfClubItemSource1 = new ClubItemSource[paramList.size()];
            // Marks where this page's survivors start in filteredRooms, so only new entries are
            // added to roomList; earlier pages are already there.
            int filteredStart = filteredRooms.size();
            // paramList holds only the entries of the page just read.
            for (int i = 0; i < paramList.size(); i++) {
                arrayOfTextEntry[i] = new TextEntry(new Placeholder());
                arrayOfClubItemSource1[i] = new ClubItemSource();
                arrayOfTextEntry[i] = (TextEntry) paramList.get(i);
                arrayOfClubItemSource1[i].name = arrayOfTextEntry[i].key;
                // TextEntry width is copied into level and x into id. The filters below depend
                // on this mapping.
                arrayOfClubItemSource1[i].level = arrayOfTextEntry[i].width;
                arrayOfClubItemSource1[i].id = arrayOfTextEntry[i].x;
                arrayOfClubItemSource1[i].gender = arrayOfTextEntry[i].color;
                // The player's own entry, matched by attrTableA.id, and entries under minLevel are
                // dropped.
                if ((arrayOfClubItemSource1[i].id == FXDDTActivity.gameManager.attrTableA.id) || (arrayOfClubItemSource1[i].level < minLevel))
                    continue;
                // skip entries that are already in the known room list
                boolean dummyshit = false;
                int j = arrayOfClubItemSource1[i].id;
                for (int k = 0; k < SocialPanel.rooms.size(); k++) {
                    if (((BattleSprite) rooms.get(k)).side == j) {
                        dummyshit = true;
                        break;
                    }
                }
                if (!dummyshit) {
                    filteredRooms.add(arrayOfClubItemSource1[i]);
                }
            }

            if ((filteredRooms != null) && (filteredRooms.size() > 0)) {
                // For example, with 10 entries kept before and 4 surviving now, indexes 10 to 13
                // are added.
                for (int i = filteredStart; i < filteredRooms.size(); i++) {
                    ClubItemSource localClubItemSource = (ClubItemSource) filteredRooms.get(i);
                    roomList.addSource(localClubItemSource);
                }
            }
        }
    }

    /**
     * Highlights the button that matches paramUiNode and records its index in selectedTab. Every
     * other button gets the grey text colour and frame 0 back; if none matches, selectedTab keeps
     * its old value.
     */
    private void selectTab(UiNode paramUiNode) {
        for (int i = 0; i < tabButtons.length; i++) {
            if (tabButtons[i] == paramUiNode) {
                selectedTab = i;
                tabButtons[i].setTextColor(ScreenLayout.colorSelectedText);
                tabButtons[i].setTintColor(ScreenLayout.colorSelectedOutline);
                tabButtons[i].setLineSpacing(1);
                tabButtons[i].setNormalBitmap(UiBitmaps.selectTableFrames[1]);
                continue;
            }
            tabButtons[i].setTextColor(-7829368);
            tabButtons[i].setNormalBitmap(UiBitmaps.selectTableFrames[0]);
        }
    }

    /**
     * Shows a yes/no dialog with the given text through NetPanels.sendRequest with type 6. While
     * BackNavigator.getState() is 2, panelB is also made non-focusable.
     */
    private static void showConfirm(String paramString)
    {
        NetPanels.sendRequest(ResourceLoader.getStringResource(R.string.button_yes), ResourceLoader.getStringResource(R.string.button_no), paramString, null, 6);
        if (BackNavigator.getState()==2)
            NetPanels.panelB.focusable = false;
    }

    /**
     * Reads one message from ByteStream, but only when MainScene.instance exists; otherwise
     * nothing is read. The fields come in this order: a length byte and that many bytes of text,
     * stateA, stateType as a byte, stateB, stateC, a second length-prefixed text for stateName,
     * and an int.
     */
    public static void readState() {
        if (MainScene.instance != null) {
            byte[] arrayOfByte = ByteStream.readBytes(ByteStream.readByte());
            String s = ByteUtils.decodeUnicodeBytes(arrayOfByte, 1);
            stateA = ByteStream.readInt();
            stateType = ByteStream.readByte();
            stateB = ByteStream.readInt();
            stateC = ByteStream.readInt();
            byte[] arrayOfByte2 = ByteStream.readBytes(ByteStream.readByte());
            stateName = ByteUtils.decodeUnicodeBytes(arrayOfByte2, 2);

            // This local mode is the message's last int and is separate from the static mode
            // field; it only picks the rule below.
            int mode = ByteStream.readInt();

            // No prompt appears while RoomHallPage.onScreen is true. Mode 0 prompts unless
            // SceneNavigator.battleState is 100, mode 1 prompts only while
            // BackNavigator.getState() is 2, and other values never prompt.
            if(!RoomHallPage.onScreen) {
                if (mode == 0) {
                    if (100 != SceneNavigator.battleState) {
                        showConfirm(s);
                    }
                } else if (mode == 1) {
                    if (BackNavigator.getState()==2) {
                        showConfirm(s);
                    }
                }
            }
        }
    }

    @Override
    public final boolean hits(UiNode paramUiNode, Touch paramTouch) {
        // Only touches with action 1 are handled. Every path returns false except the two no-guild
        // cases, which return true.
        if (paramTouch.action == 1) {
            // The third tab needs a guild: with guildId 0 a message is shown, and the tab, list
            // and mode stay as they were. tempRooms and rejectCount are reset either way.
            if (tabButtons[2] == paramUiNode) {
                if (tempRooms != null) {
                    tempRooms.clear();
                }
                rejectCount = 0;
                if (FXDDTActivity.gameManager.attrTableA.guildId == 0) {
                    NetPanels.sendMessage(ResourceLoader.getStringResource(R.string.button_OK), ResourceLoader.getStringResource(R.string.sociatyNOTips2));
                    return true;
                }
                mode = 0;
                selectTab(tabButtons[2]);

                if (filteredRooms != null) {
                    filteredRooms.clear();
                }
                roomList.clearItems();
                GameActivity.getInstance().addChild(FXDDTActivity.gameManager.viewRect, 1);
                FriendPanel.mode = 3;
                // Each tab sends page 1 with its own category: 3 for the third tab, 1 for the
                // first and 2 for the second.
                PacketProtocol.sendTradeOffer(1, FriendPanel.pageSize * 3, 3);
            } else if (tabButtons[0] == paramUiNode) {
                mode = 0;
                selectTab(tabButtons[0]);

                if (filteredRooms != null) {
                    filteredRooms.clear();
                }
                roomList.clearItems();
                GameActivity.getInstance().addChild(FXDDTActivity.gameManager.viewRect, 1);
                FriendPanel.mode = 3;
                PacketProtocol.sendTradeOffer(1, FriendPanel.pageSize * 3, 1);
            } else if (tabButtons[1] == paramUiNode) {
                mode = 1;
                selectTab(tabButtons[1]);

                if (filteredRooms != null) {
                    filteredRooms.clear();
                }
                roomList.clearItems();
                GameActivity.getInstance().addChild(FXDDTActivity.gameManager.viewRect, 1);
                FriendPanel.mode = 3;
                PacketProtocol.sendTradeOffer(1, FriendPanel.pageSize * 3, 2);
            } else if (refreshButton == paramUiNode) {
                // The list is cleared before the switch, so in the no-guild case of tab 2 the
                // message appears over an empty list.
                roomList.clearItems();
                switch (selectedTab) {
                    case 0:
                        if (filteredRooms != null) {
                            filteredRooms.clear();
                        }
                        GameActivity.getInstance().addChild(FXDDTActivity.gameManager.viewRect, 1);
                        FriendPanel.mode = 3;
                        PacketProtocol.sendTradeOffer(1, FriendPanel.pageSize * 3, 1);
                        break;
                    case 1:
                        if (filteredRooms != null) {
                            filteredRooms.clear();
                        }

                        GameActivity.getInstance().addChild(FXDDTActivity.gameManager.viewRect, 1);
                        FriendPanel.mode = 3;
                        PacketProtocol.sendTradeOffer(1, FriendPanel.pageSize * 3, 2);
                        break;
                    case 2:
                        if (FXDDTActivity.gameManager.attrTableA.guildId == 0) {
                            NetPanels.sendMessage(ResourceLoader.getStringResource(R.string.button_OK), ResourceLoader.getStringResource(R.string.sociatyNOTips2));
                            return true;
                        }
                        if (filteredRooms != null)
                            filteredRooms.clear();
                        GameActivity.getInstance().addChild(FXDDTActivity.gameManager.viewRect, 1);
                        FriendPanel.mode = 3;
                        PacketProtocol.sendTradeOffer(1, FriendPanel.pageSize * 3, 3);
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // These are static, so resetting them makes the next panel start from the first tab.
        selectedTab = 0;
        SocialPanel.mode = 0;
        loaded = false;
    }

    @Override
    public final void drawContent() {
        paint.setColor(-12896172);
        paint.setStyle(Paint.Style.FILL);
        // Fills the dialog, then strokes its outline over the same rect so the border sits on top.
        // The inner panel area is filled and given a rounded border last.
        fillRect(0, 0, LayoutConfig.dialogWidth, LayoutConfig.dialogHeight, paint);
        paint.setColor(-9867636);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Dimens.dimH3);
        fillRect(0, 0, LayoutConfig.dialogWidth, LayoutConfig.dialogHeight, paint);
        paint.setColor(-14343371);
        paint.setStyle(Paint.Style.FILL);
        fillRect(LayoutConfig.panelX, LayoutConfig.panelY, LayoutConfig.panelWidth, LayoutConfig.panelHeight, paint);
        paint.setColor(-14934740);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0F);
        drawRoundRect(LayoutConfig.panelX, LayoutConfig.panelY, LayoutConfig.panelWidth, LayoutConfig.panelHeight, 5.0F, 5.0F, paint);
    }

    @Override
    public final void refresh() {
        // Called through the scroll listener. It fetches the next page for the current tab only
        // while fewer than gameManager.quality entries have passed the filter. level is
        // pre-incremented and sent as the page number, so from level 1 the request asks for page 2
        // and level becomes 2.
        switch (selectedTab) {
            case 0:
                if (filteredRooms.size() < FXDDTActivity.gameManager.quality) {
                    FriendPanel.mode = 3;
                    GameActivity.getInstance().addChild(FXDDTActivity.gameManager.viewRect, 1);
                    PacketProtocol.sendTradeOffer(++FXDDTActivity.gameManager.level, FriendPanel.pageSize * 3, 1);
                }
                break;
            case 1:
                if (filteredRooms.size() < FXDDTActivity.gameManager.quality) {
                    FriendPanel.mode = 3;
                    GameActivity.getInstance().addChild(FXDDTActivity.gameManager.viewRect, 1);
                    PacketProtocol.sendTradeOffer(++FXDDTActivity.gameManager.level, FriendPanel.pageSize * 3, 2);
                }
                break;
            case 2:
                if (filteredRooms.size() < FXDDTActivity.gameManager.quality) {
                    FriendPanel.mode = 3;
                    GameActivity.getInstance().addChild(FXDDTActivity.gameManager.viewRect, 1);
                    PacketProtocol.sendTradeOffer(++FXDDTActivity.gameManager.level, FriendPanel.pageSize * 3, 3);
                }
                break;
        }
    }
}
