/*
 * Runs the social list screen, paging friend, black, online and name-search results from the
 * server into the FriendInfoPanel list and turning button taps into requests about the selected
 * player. The constructor builds the tabs and buttons and sends the first page request. Replies
 * arrive through the static readers, which parse entries into friendList and, depending on mode
 * and BackNavigator.state, fill this list or hand the entries to other screens. Scrolling calls
 * refresh to fetch further pages while fewer than totalCount entries are loaded. Result handlers
 * show a dialog and, on success, clear and reload the affected tab.
 */
package com.jalberio.ddt.friend;

import com.jalberio.ddtgame.BackNavigator;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.FlipRenderer;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.chat.ChatWindow;
import com.jalberio.ddt.dialog.ContactActions;
import com.jalberio.ddt.dialog.InfoDialog;
import com.jalberio.ddt.hall.SocialPanel;
import com.jalberio.ddt.mail.MailComposeScreen;
import com.jalberio.ddt.mail.MainScene;
import com.jalberio.ddt.mentor.MentorScreen;
import com.jalberio.ddt.mentor.PlayerSearchWindow;
import com.jalberio.ddt.model.Placeholder;
import com.jalberio.ddt.model.TextEntry;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.callback.Refreshable;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextInput;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;

/**
 * Screen for the friend, black and online lists plus search. List state is static and shared with
 * the static packet handlers below, so only one panel may be live at a time. The constructor and
 * onDetach reset that state.
 */
public final class FriendPanel extends Container implements HitTester, Refreshable {
    private String[] tabTitles;
    private ImageLabel[] tabButtons;
    /**
     * Static so the static packet readers and result handlers can reach the list. It is set in the
     * constructor and nulled in onDetach.
     */
    private static FriendInfoPanel infoPanel;
    /**
     * Every entry parsed by the three readers is appended here across pages, in the same order as
     * the rows fillList adds. That is why a selected row index can also index this list.
     */
    private static ArrayList friendList;
    /**
     * 1-based page number sent with each request. refresh advances it, and every reset returns it
     * to 1.
     */
    private static int pageIndex;
    /**
     * Each request asks for pageSize * 3 entries, so with the initial 16 that is 48 per page.
     */
    public static int pageSize;
    /**
     * Server-reported total from the last reply. refresh stops paging once friendList holds this
     * many.
     */
    public static int totalCount;
    /**
     * 0 to 2 for the tab buttons, 3 for a name search and -1 when no panel is live. It picks the
     * request type in refresh and gates the reload in the add-result handlers.
     */
    private static int currentTab;
    /**
     * When set, readFriendList routes entries to the player search window instead of this list.
     */
    public static boolean inBlackList;
    private ImageLabel infoButton;
    private ImageLabel sendChatButton;
    private ImageLabel addBlackButton;
    private ImageLabel removeButton;
    private ImageLabel beFriendButton;
    private ImageLabel delFriendButton;
    private ImageLabel searchButton;
    private ImageLabel leftButton;
    private ImageLabel rightButton;
    private TextInput searchInput;
    /**
     * Selects what requestPage sends. Tab indexes map straight onto it, and 3 is the name search.
     */
    private int requestType;
    private String searchName;
    /**
     * Chooses where readPagedList delivers entries. The constructor resets it to 1, which fills
     * this panel's list.
     */
    public static int mode;
    private static InfoDialog lastSelection;
    /**
     * Row index copied from the list selection when an action button is tapped, or -1 if none.
     */
    private static int selectedRow;

    public FriendPanel() {
        // Covers the full 800 by 480 screen.
        super(0, 0, 800, 480);
        this.tabTitles = new String[]{ResourceLoader.getStringResource(R.string.friend), ResourceLoader.getStringResource(R.string.black), ResourceLoader.getStringResource(R.string.online)};
        this.tabButtons = new ImageLabel[3];
        this.leftButton = null;
        this.rightButton = null;
        this.requestType = 0;
        this.searchName = "";
        // Resetting the shared statics means a new panel starts on tab 0 with an empty list, even
        // if another screen changed mode or inBlackList.
        inBlackList = false;
        mode = 1;
        currentTab = 0;
        // The list is created by the static initializer, so it already exists here.
        friendList.clear();
        totalCount = 0;
        infoPanel = new FriendInfoPanel(ScreenLayout.jw[0], ScreenLayout.jw[1], ScreenLayout.jw[2], ScreenLayout.jw[3]);
        this.addChild(infoPanel, 1);

        int tab;
        for(tab = 0; tab < this.tabButtons.length; ++tab) {
            // Tabs run left to right, each cr wide with a 12-pixel gap, so tab k starts at cp +
            // (cr + 12) * k.
            this.tabButtons[tab] = new ImageLabel(this.tabTitles[tab], ScreenLayout.cp + (ScreenLayout.cr + 12) * tab, ScreenLayout.cq, ScreenLayout.cr, ScreenLayout.cs, (byte)0);
            this.tabButtons[tab].setTextSize(ScreenLayout.d);
            this.tabButtons[tab].setTextColor(-7303787);
            this.tabButtons[tab].hasText = true;
            this.tabButtons[tab].setNormalBitmap(UiBitmaps.selectTableFrames[0]);
            this.tabButtons[tab].setTintColor(ScreenLayout.v);
            this.tabButtons[tab].setLineSpacing(1);
            this.tabButtons[tab].clickListener = this;
            this.addChild(this.tabButtons[tab], 2);
        }

        // Tab 0 starts styled as selected, to match currentTab = 0 and the first request of type
        // 0.
        this.tabButtons[0].setTextColor(ScreenLayout.l);
        this.tabButtons[0].setTextFromFont(true);
        this.tabButtons[0].setNormalBitmap(UiBitmaps.selectTableFrames[1]);
        this.infoButton = new ImageLabel(ResourceLoader.getStringResource(R.string.information), ScreenLayout.ct, ScreenLayout.cu, ScreenLayout.V, ScreenLayout.W, (byte)0);
        this.infoButton.clickListener = this;
        FlipRenderer.setupButton(this.infoButton);
        // Action buttons stack in one column at cu + (W + cv) * k for slots 0 to 3.
        this.sendChatButton = new ImageLabel(ResourceLoader.getStringResource(R.string.sendchat), ScreenLayout.ct, ScreenLayout.cu + ScreenLayout.W + ScreenLayout.cv, ScreenLayout.V, ScreenLayout.W, (byte)0);
        this.sendChatButton.clickListener = this;
        FlipRenderer.setupButton(this.sendChatButton);
        this.addBlackButton = new ImageLabel(ResourceLoader.getStringResource(R.string.addBlackList), ScreenLayout.ct, ScreenLayout.cu + (ScreenLayout.W + ScreenLayout.cv) * 2, ScreenLayout.V, ScreenLayout.W, (byte)0);
        this.addBlackButton.clickListener = this;
        FlipRenderer.setupButton(this.addBlackButton);
        // leftButton and rightButton track which pair is attached, so switchButtons can take it
        // off later. Here that is the tab 0 pair.
        this.leftButton = this.addBlackButton;
        // removeButton shares slot 2 with addBlackButton, and beFriendButton shares slot 3 with
        // delFriendButton. Only one button of each pair is attached at a time, through
        // switchButtons.
        this.removeButton = new ImageLabel(ResourceLoader.getStringResource(R.string.remove), ScreenLayout.ct, ScreenLayout.cu + (ScreenLayout.W + ScreenLayout.cv) * 2, ScreenLayout.V, ScreenLayout.W, (byte)0);
        this.removeButton.clickListener = this;
        FlipRenderer.setupButton(this.removeButton);
        this.beFriendButton = new ImageLabel(ResourceLoader.getStringResource(R.string.bemyfriend), ScreenLayout.ct, ScreenLayout.cu + (ScreenLayout.W + ScreenLayout.cv) * 3, ScreenLayout.V, ScreenLayout.W, (byte)0);
        this.beFriendButton.clickListener = this;
        FlipRenderer.setupButton(this.beFriendButton);
        this.delFriendButton = new ImageLabel(ResourceLoader.getStringResource(R.string.delfriend), ScreenLayout.ct, ScreenLayout.cu + (ScreenLayout.W + ScreenLayout.cv) * 3, ScreenLayout.V, ScreenLayout.W, (byte)0);
        this.delFriendButton.clickListener = this;
        FlipRenderer.setupButton(this.delFriendButton);
        this.rightButton = this.delFriendButton;
        this.searchButton = new ImageLabel(ResourceLoader.getStringResource(R.string.search), ScreenLayout.cw, ScreenLayout.cx, ScreenLayout.V, ScreenLayout.W, (byte)0);
        this.searchButton.clickListener = this;
        FlipRenderer.setupButton(this.searchButton);
        this.searchInput = new TextInput(ScreenLayout.cy, ScreenLayout.cz, ScreenLayout.cA, ScreenLayout.cB, (char)0);
        this.searchInput.setTextSize(ScreenLayout.j);
        this.searchInput.setLines(ScreenLayout.h);
        this.searchInput.setBorder(true, ScreenLayout.w, 4);
        this.searchInput.setFontColor(0);
        this.searchInput.clear();
        this.searchInput.setWidth(3);
        // Registers this panel as the list's Refreshable, so scrolling can call refresh and load
        // more pages.
        infoPanel.infoList.setScrollListener((Refreshable) this);
        this.addChild(this.infoButton, 1);
        this.addChild(this.sendChatButton, 1);
        this.addChild(this.addBlackButton, 1);
        this.addChild(this.delFriendButton, 1);
        this.addChild(this.searchButton, 1);
        this.addChild(this.searchInput, 1);
        // The loading view shown here is hidden by whichever packet reader handles the reply.
        ResourceLoader.showCurrentWindow();
        this.requestPage();
        // Registers this panel for DrawHelper.sprite taps, which hits turns into a back request.
        DrawHelper.addSprite(this, this);
    }

    /**
     * Clears friendList, the list's entries and rows, and both selection markers before requesting
     * page 1 of the given type. Replies append to whatever is left, so clearing must come first.
     */
    private void resetAndLoad(int type) {
        pageIndex = 1;
        friendList.clear();
        this.requestType = type;
        infoPanel.infoList.friends.clear();
        infoPanel.infoList.clearItems();
        infoPanel.infoList.setSelectedIndex(-1);
        selectedRow = -1;
        this.requestPage();
    }

    /**
     * Swaps the buttons shown in action slots 2 and 3.
     */
    private void switchButtons(ImageLabel left, ImageLabel right) {
        // Removing a button that is not attached may throw. The exception is ignored so the new
        // pair is still added.
        try {
            this.removeChild(this.leftButton);
            this.removeChild(this.rightButton);
        } catch (Exception ignored) {
        }

        this.addChild(left, 2);
        this.addChild(right, 2);
        this.leftButton = left;
        this.rightButton = right;
    }

    private static void fillList(ArrayList entries) {
        int index;
        // The selection is reset before rows are added, since an earlier index may now point at
        // another entry.
        infoPanel.infoList.selectedIndex3 = -1;
        for(index = 0; index < entries.size(); ++index) {
            infoPanel.infoList.addFriend((TextEntry)entries.get(index));
        }

        // fill up with empty rows while fewer than four entries are loaded
        if (friendList.size() < 4){
            // Example: with 2 entries on the first page and friendList holding 2, this adds 4 - 2
            // = 2 null rows, which FriendRow draws blank.
            for(index = 0; index < 4 - entries.size(); ++index) {
                infoPanel.infoList.addFriend((TextEntry)null);
            }
        }
    }

    /**
     * Parses a friend-list reply: the total, one ignored int, the entry count, then per entry an
     * id, a length-prefixed name, two ints, two bytes and a length-prefixed text. Every entry is
     * added to friendList, while display depends on inBlackList and BackNavigator.state.
     */
    public static void readFriendList() {
        ArrayList entries = new ArrayList();
        totalCount = ByteStream.readInt();
        // Read only to keep the stream aligned for the fields that follow.
        ByteStream.readInt();
        int count = ByteStream.readInt();

        for(int index = 0; index < count; ++index) {
            // x holds the player id that hits compares with the user's own id. FriendRow shows
            // key, width, height, text, align and color as name, level, battle, group, name colour
            // and sex.
            TextEntry entry = new TextEntry(new Placeholder());
            entry.x = ByteStream.readInt();
            byte[] bytes = ByteStream.readBytes(ByteStream.readInt());
            entry.key = ByteUtils.decodeUnicodeBytes(bytes, 1);
            entry.width = ByteStream.readInt();
            entry.height = ByteStream.readInt();
            entry.align = ByteStream.readByte();
            entry.color = ByteStream.readByte();
            bytes = ByteStream.readBytes(ByteStream.readInt());
            entry.text = ByteUtils.decodeUnicodeBytes(bytes, 1);
            friendList.add(entry);
            entries.add(entry);
        }

        // With inBlackList set, entries go to the search panel only in state 9 and only when that
        // panel exists. Otherwise they go to this list only in state 7. In any other case they
        // remain in friendList without rows.
        if (inBlackList){
            if (BackNavigator.state == 9) {
                if (PlayerSearchWindow.searchPanel != null) {
                    for(int index = 0; index < entries.size(); ++index) {
                        PlayerSearchWindow.searchPanel.openStudentDetail((TextEntry)entries.get(index));
                    }
                }
            }
        }else if (BackNavigator.state == 7) {
            fillList(entries);
        }
    }

    /**
     * Parses a paged reply like readFriendList, but also copies the two header ints into
     * gameManager and routes entries by mode.
     */
    public static void readPagedList() {
        ArrayList entries = new ArrayList();
        totalCount = ByteStream.readInt();
        // gameManager.quality gets the total, and gameManager.level gets the second header int.
        FXDDTActivity.gameManager.quality = FriendPanel.totalCount;
        FXDDTActivity.gameManager.level = ByteStream.readInt();
        int count = ByteStream.readInt();        //本页面List中实际存储的人数

        for(int index = 0; index < count; ++index) {
            TextEntry entry = new TextEntry(new Placeholder());
            entry.x = ByteStream.readInt();
            byte[] bytes = ByteStream.readBytes(ByteStream.readInt());
            entry.key = ByteUtils.decodeUnicodeBytes(bytes, 1);
            entry.width = ByteStream.readInt();
            // The height int is present only when SocialPanel.selectedTab is not 2. The reader
            // must agree with that tab, or every later field would be read at the wrong offset.
            if (SocialPanel.selectedTab != 2) {
                entry.height = ByteStream.readInt();
            }
            entry.align = ByteStream.readByte();
            entry.color = ByteStream.readByte();
            bytes = ByteStream.readBytes(ByteStream.readInt());
            entry.text = ByteUtils.decodeUnicodeBytes(bytes, 1);
            friendList.add(entry);
            entries.add(entry);
        }

        // Each mode delivers only when its screen state matches; otherwise it returns without
        // calling hideCurrentWindow. Matching cases break to the hide call at the end, and modes 2
        // and 4 also hide the view before adding items.
        switch(mode) {
            case 1:
                if (BackNavigator.state == 7) {
                    fillList(entries);
                    break;
                }
                return;
            case 2:
                if (BackNavigator.state == 4 && MainScene.pageIndex == 2) {
                    ResourceLoader.hideCurrentWindow();
                    for(int index = 0; index < entries.size(); ++index) {
                        MailComposeScreen.quantityScreen.listView.addItem((TextEntry)entries.get(index));
                    }
                    break;
                }
                return;
            case 3:
                if (BackNavigator.state == 2) {
                    // Mode 3 passes the whole page to SocialPanel.filterRooms.
                    SocialPanel.filterRooms(entries);
                    break;
                }
                return;
            case 4:
                if (BackNavigator.state == 9 && MentorScreen.studentWindow != null) {
                    ResourceLoader.hideCurrentWindow();
                    for(int index = 0; index < entries.size(); ++index) {
                        MentorScreen.studentWindow.openStudentDetail((TextEntry)entries.get(index));
                    }
                    break;
                }
                return;
            // Other modes still hide the loading view, but their entries only stay in friendList.
            default:
                break;
        }
        ResourceLoader.hideCurrentWindow();
    }

    /**
     * Same layout as readFriendList. Always fills this panel's list, with no state check, and
     * removes the loading view that the tab switch showed.
     */
    public static void readNewList() {
        ArrayList entries = new ArrayList();
        totalCount = ByteStream.readInt();
        ByteStream.readInt();
        int count = ByteStream.readInt();

        for(int index = 0; index < count; ++index) {
            TextEntry entry = new TextEntry(new Placeholder());
            entry.x = ByteStream.readInt();
            byte[] bytes = ByteStream.readBytes(ByteStream.readInt());
            entry.key = ByteUtils.decodeUnicodeBytes(bytes, 1);
            entry.width = ByteStream.readInt();
            entry.height = ByteStream.readInt();
            entry.align = ByteStream.readByte();
            entry.color = ByteStream.readByte();
            bytes = ByteStream.readBytes(ByteStream.readInt());
            entry.text = ByteUtils.decodeUnicodeBytes(bytes, 1);
            friendList.add(entry);
            entries.add(entry);
        }

        // infoPanel is null after onDetach, so a late reply still lands in friendList but builds
        // no rows.
        if (infoPanel != null) {
            fillList(entries);
        }
        ResourceLoader.hideCurrentWindow();
    }

    /**
     * A leading byte of 0 means success and anything else failure. A dialog is shown either way.
     */
    public static void onAddFriendResult() {
        String message;
        if (ByteStream.readByte() == 0) {
            message = ResourceLoader.getStringResource(R.string.add_friend_suc);
            // On success while tab 1 is shown, this clears the list and requests page 1 of tab 1
            // again. It repeats resetAndLoad(1) by hand because a static handler has no instance.
            if (currentTab == 1) {
                pageIndex = 1;
                selectedRow = -1;
                friendList.clear();
                infoPanel.infoList.friends.clear();
                infoPanel.infoList.clearItems();
                infoPanel.infoList.setSelectedIndex(-1);
                PacketProtocol.sendMarketTrade(pageIndex, pageSize * 3);
            }
        } else {
            message = ResourceLoader.getStringResource(R.string.add_friend_fail);
        }

        ResourceLoader.showDialog(message);
    }

    /**
     * Same reply layout as onAddFriendResult, for adding to the black list.
     */
    public static void onAddBlackResult() {
        String message;
        if (ByteStream.readByte() == 0) {
            message = ResourceLoader.getStringResource(R.string.add_black_suc);
            // On success while tab 0 is shown, this reloads page 1 with the same request that type
            // 0 sends.
            if (currentTab == 0) {
                pageIndex = 1;
                friendList.clear();
                infoPanel.infoList.friends.clear();
                infoPanel.infoList.clearItems();
                infoPanel.infoList.setSelectedIndex(-1);
                selectedRow = -1;
                PacketProtocol.sendTradeOffer(pageIndex, pageSize * 3, 0);
            }
        } else {
            message = ResourceLoader.getStringResource(R.string.add_black_fail);
        }

        ResourceLoader.showDialog(message);
    }

    /**
     * Sends the request for pageIndex with a size of pageSize * 3, which is 48 with the initial
     * 16. Types 0 and 2 both use sendTradeOffer with the type as the last argument, type 1 uses
     * sendMarketTrade, and type 3 sends searchName through sendMailSend. Any other value sends
     * nothing.
     */
    private void requestPage() {
        switch(this.requestType) {
            case 0:
                PacketProtocol.sendTradeOffer(pageIndex, pageSize * 3, 0);
                break;
            case 1:
                PacketProtocol.sendMarketTrade(pageIndex, pageSize * 3);
                break;
            case 2:
                PacketProtocol.sendTradeOffer(pageIndex, pageSize * 3, 2);
                break;
            case 3:
                PacketProtocol.sendMailSend(pageIndex, pageSize * 3, this.searchName, (byte)0);
        }

    }

    @Override
    public final boolean hits(UiNode node, Touch touch) {
        if (touch.action == 1) {
            if (node == DrawHelper.sprite) {
                // DrawHelper.sprite is the node registered in the constructor.
                FXDDTActivity.requestBack();
            } else if (node == this.infoButton) {
                // Info and chat use selectedUserId, set by onItemSelected. The other buttons read
                // the id from friendList at selectedRow.
                selectedRow = infoPanel.infoList.selectedIndex3;
                if (selectedRow != -1){
                    if (infoPanel.infoList.selectedUserId == FXDDTActivity.gameManager.attrTableA.id){
                        ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.socilal1));
                        return false;
                    }else{
                        ContactActions.openContact(infoPanel.infoList.selectedUserId, false);
                    }
                }else{
                    ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.message56));
                }
            } else if (node == this.sendChatButton) {
                selectedRow = infoPanel.infoList.selectedIndex3;
                if (selectedRow !=-1){
                    if (infoPanel.infoList.selectedUserId == FXDDTActivity.gameManager.attrTableA.id){
                        ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.socilal1));
                        return false;
                    }else{
                        ChatWindow.openPrivateChat(infoPanel.infoList.selectedUserId);
                    }
                }else{
                    ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.message56));
                }
            } else if (node == this.addBlackButton) {
                selectedRow = infoPanel.infoList.selectedIndex3;
                if(selectedRow != -1){
                    // This relies on friendList and the rows sharing indices. Padding rows are
                    // never selected, because onItemSelected skips null entries.
                    if( ((TextEntry)friendList.get(selectedRow)).x == FXDDTActivity.gameManager.attrTableA.id){
                        ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.socilal1));
                        return false;
                    }else{
                        PacketProtocol.sendFightLeave(((TextEntry) friendList.get(selectedRow)).x);
                    }
                }else{
                    ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.message56));
                }
            } else if (node == this.beFriendButton) {
                selectedRow = infoPanel.infoList.selectedIndex3;
                if(selectedRow != -1){
                    if( ((TextEntry)friendList.get(selectedRow)).x == FXDDTActivity.gameManager.attrTableA.id){
                        ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.socilal1));
                        return false;
                    }else{
                        PacketProtocol.sendBattleRespawn(((TextEntry) friendList.get(selectedRow)).x);
                    }
                }else{
                    ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.message56));
                }
            } else if (node == this.removeButton) {
                selectedRow = infoPanel.infoList.selectedIndex3;
                if(selectedRow != -1){
                    if( ((TextEntry)friendList.get(selectedRow)).x == FXDDTActivity.gameManager.attrTableA.id){
                        ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.socilal1));
                        return false;
                    }else{
                        PacketProtocol.sendRemoveBlack(((TextEntry) friendList.get(selectedRow)).x);
                    }
                }else{
                    ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.message56));
                }
            } else if (node == this.searchButton) {
                // An empty search box only shows a prompt. Non-empty text starts a search that is
                // treated as tab 3.
                if (!this.searchInput.getText().toString().equals("")) {
                    currentTab = 3;
                    this.searchName = this.searchInput.getText().toString();

                    // No tab button stands for search, so all three tab buttons are drawn
                    // unselected.
                    for(int tab = 0; tab < 3; ++tab) {
                        this.tabButtons[tab].setTextFromFont(false);
                        this.tabButtons[tab].setNormalBitmap(UiBitmaps.selectTableFrames[0]);
                        this.tabButtons[tab].setTextColor(-7303787);
                    }

                    this.switchButtons(this.addBlackButton, this.beFriendButton);
                    this.resetAndLoad(3);
                    // The box is cleared after the request, since searchName already holds the
                    // query.
                    this.searchInput.setText("");
                    return false;
                }
                ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.pro_search_username));
            } else if (node == this.delFriendButton) {
                selectedRow = infoPanel.infoList.selectedIndex3;
                if(selectedRow != -1){
                    if( ((TextEntry)friendList.get(selectedRow)).x == FXDDTActivity.gameManager.attrTableA.id){
                        ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.socilal1));
                        return false;
                    }else{
                        PacketProtocol.sendPetFeedback(((TextEntry) friendList.get(selectedRow)).x);
                    }
                }else{
                    ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.message56));
                }
            } else {
                // For the tapped tab, if it is not already current, this attaches its button pair,
                // applies the selected style and reloads. Every other tab is restyled as
                // unselected, so tapping the current tab changes nothing visible.
                for(int tab = 0; tab < 3; ++tab) {
                    if (node == this.tabButtons[tab]) {
                        if (currentTab != tab) {
                            if (tab == 0) {
                                // Tab 0 gets add-black and delete-friend, tab 1 gets remove and
                                // be-friend, and tab 2 gets add-black and be-friend.
                                this.switchButtons(this.addBlackButton, this.delFriendButton);
                            } else if (tab == 1) {
                                this.switchButtons(this.removeButton, this.beFriendButton);
                            } else if (tab == 2) {
                                this.switchButtons(this.addBlackButton, this.beFriendButton);
                            }

                            currentTab = tab;
                            selectedRow = -1;
                            this.tabButtons[tab].setTextColor(ScreenLayout.l);
                            this.tabButtons[tab].setNormalBitmap(UiBitmaps.selectTableFrames[1]);
                            this.tabButtons[tab].setTextFromFont(true);
                            // Shows the loading view that the reply reader later hides.
                            ResourceLoader.showCurrentWindow();
                            this.resetAndLoad(tab);
                        }
                    } else {
                        this.tabButtons[tab].setTextFromFont(false);
                        this.tabButtons[tab].setNormalBitmap(UiBitmaps.selectTableFrames[0]);
                        this.tabButtons[tab].setTextColor(-7303787);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final void onDetach() {
        // Restores the statics to their initial values and nulls infoPanel. With currentTab at -1
        // the add-result handlers skip their reload, and readNewList skips fillList, so those late
        // replies do not touch the detached list.
        currentTab = -1;
        pageIndex = 1;
        selectedRow = -1;
        friendList.clear();
        totalCount = 0;
        infoPanel = null;
        super.onDetach();
    }

    @Override
    public final void refresh() {
        // Example: with 48 entries loaded and totalCount 100, pageIndex goes from 1 to 2 and the
        // next page is requested. At 100 of 100 nothing is sent.
        if (friendList.size() < totalCount) {
            ++pageIndex;
            // currentTab 3 maps to the search request, so search results page the same way as the
            // tabs.
            this.requestType = currentTab;
            this.requestPage();
        }

    }

    /**
     * On a 0 byte this reloads tab 0 from page 1, then shows the result dialog.
     */
    public final void onDelFriendResult() {
        String message;
        if (ByteStream.readByte() == 0) {
            message = ResourceLoader.getStringResource(R.string.del_friend_suc);
            this.resetAndLoad(0);
        } else {
            message = ResourceLoader.getStringResource(R.string.del_friend_fail);
        }

        ResourceLoader.showDialog(message);
    }

    /**
     * On a 0 byte this reloads tab 1 from page 1, then shows the result dialog.
     */
    public final void onCancelBlackResult() {
        String message;
        if (ByteStream.readByte() == 0) {
            message = ResourceLoader.getStringResource(R.string.cancle_black_suc);
            this.resetAndLoad(1);
        } else {
            message = ResourceLoader.getStringResource(R.string.cancle_black_fail);
        }

        ResourceLoader.showDialog(message);
    }

    static {
        // The same values that onDetach restores, so no panel starts with a tab selected.
        pageIndex = 1;
        pageSize = 16;
        friendList = new ArrayList();
        mode = 1;
        totalCount = 0;
        currentTab = -1;
        inBlackList = false;
        lastSelection = null;
        selectedRow = -1;
    }
}
