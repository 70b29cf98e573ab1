/*
 * Drives the hall's room lists and room entry through screen taps, the hall menu's checks, and
 * packets pushed in through the harness's server, then reads the results from static game state
 * such as GameData's lists and RoomHallPage's fields. All methods share one game, logged in once
 * by inTheHall, and run in name order, where "a2_" sorts before "a_" because '2' comes before '_';
 * so the order is a2, a, b2, b, c2, c, d, e2, e, f, g, h. Each test except g and h ends back in
 * the hall by tapping the back button at (762, 30). Then the next one can start from there. g
 * leaves the game in a battle, and h begins from that battle.
 */
package com.jalberio.ddt.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.battle.BattleHud;
import com.jalberio.ddt.chat.ChatCommon;
import com.jalberio.ddt.chat.ChatMessage;
import com.jalberio.ddt.club.ClubActionDialog;
import com.jalberio.ddt.model.BattleSprite;
import com.jalberio.ddtgame.ConfirmDialog;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.NetPanels;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.SceneNavigator;
import com.privirex.engine.widget.UiNode;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/** The hall's room lists and entering rooms (the stand-in's world has rooms 1-4, see StandInState). */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoomTest {
    private static GameHarness game;

    @Before
    public void inTheHall() throws Exception {
        // Only the first method pays for the login, opening the hall and fetching the map packs,
        // because HallGame.mapsDownloaded needs that first method's preferences.
        if (game == null) {
            game = HallGame.start("Roomer");
            HallGame.openHall();
            HallGame.mapsDownloaded();
        }
    }

    /**
     * rankList holds the list of the tab on show: the arena or free rooms here, but the seats'
     * entries inside a room (see g).
     */
    private static RoomEntry listed(int index) {
        return (RoomEntry) GameData.rankList.get(index);
    }

    /**
     * Waits for exactly two entries, the arena's rooms 1 and 2. So it also serves as proof that
     * the arena list, not a stale one, is shown.
     */
    private void arenaTab() {
        game.tap(88, 76);
        assertTrue(game.until(() -> GameData.rankList.size() == 2, 3000));
    }

    @Test
    public void a_listsShowTheRoomsOfEachTab() {
        // The hall opens on the dungeon tab: every copy's rooms (Chen's room 4, copy 1, difficulty 1).
        assertTrue(game.until(() -> GameData.itemList.size() == 1, 3000));
        // The copy (dungeon) rooms arrive in itemList, apart from the arena and free lists in
        // rankList.
        RoomEntry copyRoom = (RoomEntry) GameData.itemList.get(0);
        assertEquals(4, copyRoom.roomId);
        assertEquals(1, copyRoom.type);
        assertEquals(1, copyRoom.level);
        arenaTab();
        assertEquals(1, listed(0).roomId);
        assertFalse(listed(0).locked);
        assertEquals(2, listed(1).roomId);
        // Room 2 is the locked one that c and c2 open with the password "123".
        assertTrue(listed(1).locked);
        game.tap(313, 76); // free
        assertTrue(game.until(() -> GameData.rankList.size() == 1 && listed(0).roomId == 3, 3000));
        assertEquals(2, listed(0).count);
    }

    @Test
    public void a2_anInvitationTakesThePlayerIntoTheRoom() throws Exception {
        // Another player (Lina) invites this one to her arena room 1 (map 2, easy, no password) from the on-line list.
        ByteBuffer invite = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        byte[] name = "Lina".getBytes("UTF-16LE");
        // Little-endian with a one-byte name length before the UTF-16LE bytes: "Lina" is 8 bytes,
        // so the packet is 4+1+8+4+1+4+4+1+4 = 31 bytes, well inside the 64 allocated.
        invite.putInt(80029).put((byte) name.length).put(name).putInt(1).put((byte) 1).putInt(0).putInt(2).put((byte) 0).putInt(1);
        // copyOf cuts the buffer at position() so only the 31 written bytes are sent, not the zero
        // tail.
        GameHarness.server.sendForTest(Arrays.copyOf(invite.array(), invite.position()));
        assertTrue(game.until(() -> NetPanels.panelB.isActive(), 3000));
        // The first of the invitation dialog's buttons accepts it, which should put the player in
        // room 1.
        UiNode yes = ((UiNode[]) HallGame.field(ClubActionDialog.class, NetPanels.panelB, "buttons"))[0];
        HallGame.tap(yes);
        assertTrue(game.until(() -> HallMenu.roomPage.isActive() && RoomHallPage.currentRoomId == 1, 3000));
        game.tap(762, 30);
        assertTrue(game.until(() -> !HallMenu.roomPage.isActive(), 3000));
    }

    @Test
    public void b_entersARoomFromTheListAndLeavesIt() {
        arenaTab();
        game.tap(68, 178); // room 1
        assertTrue(game.until(() -> HallMenu.roomPage.isActive() && RoomHallPage.currentRoomId == 1, 3000));
        // the page reads the mode the room was made with: arena
        assertEquals(text(R.string.gamehall_fast_2), ((String[]) HallGame.field(RoomHallPage.class, HallMenu.roomPage, "m_seatLabelTexts"))[1]);
        game.tap(762, 30); // back: leave the room
        assertTrue(game.until(() -> !HallMenu.roomPage.isActive(), 3000));
    }

    /** A world line said in the hall stays in the chat's history however many rooms the player enters and leaves. */
    @Test
    public void b2_aChatLineOutlastsLeavingRooms() throws Exception {
        ByteStream line = new ByteStream();
        line.writeInt(PacketProtocol.CHAT + 1);
        line.writeByte((byte) 1); // world
        // A sender id other than the player's own, so the line comes from somebody else.
        line.writeInt(FXDDTActivity.gameManager.attrTableA.id - 3);
        byte[] bytes = ByteUtils.stringToUnicodeBytes("Lina");
        // The name's length fits a single byte, while the message's length below is written as a
        // full int.
        line.writeByte((byte) bytes.length);
        line.writeBytes(bytes, bytes.length);
        bytes = ByteUtils.stringToUnicodeBytes("hi hall");
        line.writeInt(bytes.length);
        line.writeBytes(bytes, bytes.length);
        GameHarness.server.sendForTest(Arrays.copyOf(line.getData(), line.getLength()));
        assertTrue(game.until(() -> hasLine("hi hall"), 3000));
        // Two rounds of entering and leaving room 1, so the check below covers repeated room
        // changes, not just one.
        for (int i = 0; i < 2; i++) {
            arenaTab();
            game.tap(68, 178); // room 1
            assertTrue(game.until(() -> HallMenu.roomPage.isActive() && RoomHallPage.currentRoomId == 1, 3000));
            game.tap(762, 30); // back: leave the room
            assertTrue(game.until(() -> !HallMenu.roomPage.isActive(), 3000));
        }
        assertTrue(hasLine("hi hall"));
    }

    /**
     * Exact match on each ChatMessage's content in ChatCommon.messages; a line that was cut or
     * reformatted would not count.
     */
    private static boolean hasLine(String text) {
        for (Object m : ChatCommon.messages) {
            if (text.equals(((ChatMessage) m).content)) {
                return true;
            }
        }
        return false;
    }

    private static String text(int id) {
        return ResourceLoader.getStringResource(id);
    }

    private void closeDialog() {
        // Only waitDialog is removed. The two frames let the scene drop it before the next tap, or
        // that tap could land on the dialog.
        game.activity.removeChild(RoomHallPage.waitDialog);
        game.frames(2);
    }

    @Test
    public void c2_entersARoomByItsNumberAndPassword() throws Exception {
        // The entry panel keeps its room search button private, so it is read by reflection.
        UiNode search = (UiNode) HallGame.field(HallEntryPanel.class, SceneNavigator.hallScene.hallPanel.content.refreshArea, "searchButton");
        HallGame.tap(search);
        RoomPanel dialog = passwordDialog();
        // The number is needed ...
        HallGame.tap(dialog.infoLabel);
        assertEquals(text(R.string.inputRoomNum), HallGame.shown(RoomHallPage.waitDialog));
        closeDialog();
        // ... the password too for a locked room: Bruno's room 2.
        tapAndType(dialog.seatButtons[0], "2");
        tapAndType(dialog.seatButtons[1], "123");
        HallGame.tap(dialog.infoLabel);
        assertTrue(game.until(() -> HallMenu.roomPage.isActive() && RoomHallPage.currentRoomId == 2, 3000));
        game.tap(762, 30);
        assertTrue(game.until(() -> !HallMenu.roomPage.isActive(), 3000));
    }

    @Test
    public void c_aLockedRoomAsksItsPassword() throws Exception {
        arenaTab();
        game.tap(278, 178); // room 2
        assertTrue(game.until(() -> passwordDialog() != null, 3000));
        RoomPanel dialog = passwordDialog();
        // A wrong password gives the error in waitDialog, and the room page must stay closed.
        tapAndType(dialog.seatButtons[1], "999");
        HallGame.tap(dialog.infoLabel);
        assertTrue(game.until(() -> RoomHallPage.waitDialog.isActive(), 3000));
        assertEquals(text(R.string.HallEnterRoomErrorPasStr), HallGame.shown(RoomHallPage.waitDialog));
        assertFalse(HallMenu.roomPage.isActive());
        closeDialog();
        // The dialog is looked up again after the retap, since the failed attempt's one may no
        // longer be on the scene.
        game.tap(278, 178);
        assertTrue(game.until(() -> passwordDialog() != null, 3000));
        dialog = passwordDialog();
        tapAndType(dialog.seatButtons[1], "123");
        HallGame.tap(dialog.infoLabel);
        assertTrue(game.until(() -> HallMenu.roomPage.isActive() && RoomHallPage.currentRoomId == 2, 3000));
        game.tap(762, 30);
        assertTrue(game.until(() -> !HallMenu.roomPage.isActive(), 3000));
    }

    @Test
    public void d_aFullRoomIsRefused() throws Exception {
        game.tap(313, 76); // free
        assertTrue(game.until(() -> GameData.rankList.size() == 1, 3000));
        // Room 3 has two players and two closed seats, so no seat is free and the full message
        // appears instead of the room.
        game.tap(68, 178); // room 3: two seated, two closed
        assertTrue(game.until(() -> RoomHallPage.waitDialog.isActive(), 3000));
        assertEquals(text(R.string.HallEnterRoomFullStr), HallGame.shown(RoomHallPage.waitDialog));
        assertFalse(HallMenu.roomPage.isActive());
        closeDialog();
    }

    @Test
    public void e_levelAndTicketChecksGuardTheModes() throws Exception {
        // A new player is level 1: the level-10 and level-20 difficulties are refused ...
        assertFalse(HallMenu.canEnterMode(-1, 1));
        assertEquals(text(R.string.personDengJi10), HallGame.shown(RoomHallPage.waitDialog));
        closeDialog();
        assertFalse(HallMenu.canEnterMode(-1, 2));
        assertEquals(text(R.string.personDengJi20), HallGame.shown(RoomHallPage.waitDialog));
        closeDialog();
        // ... a ticket copy without its ticket offers to buy it ...
        assertFalse(HallMenu.canEnterMode(6, 0));
        // This refusal uses countdownDialog, which closeDialog does not remove, so it is taken off
        // by hand.
        assertEquals(text(R.string.HallGameHuoXianFailStrNotMoeny), HallGame.shown(RoomHallPage.countdownDialog));
        game.activity.removeChild(RoomHallPage.countdownDialog);
        assertFalse(HallMenu.canEnterMode(8, 0));
        assertEquals(text(R.string.HallGameTuoBaoFailStrNotMoeny), HallGame.shown(RoomHallPage.waitDialog));
        closeDialog();
        // ... and the easy arena needs neither.
        assertTrue(HallMenu.canEnterMode(-1, 0));
    }

    @Test
    public void f_aGuestGetsReadyAndViewsTheHost() throws Exception {
        arenaTab();
        game.tap(68, 178); // Lina's room 1
        assertTrue(game.until(() -> HallMenu.roomPage.isActive() && RoomHallPage.currentRoomId == 1, 3000));
        int me = FXDDTActivity.gameManager.attrTableA.id;
        assertTrue(me != RoomHallPage.hostPlayerId);
        HallGame.tap(HallMenu.roomPage.m_buttons[0]); // ready
        // hitFlag on the player's own seat is the ready mark that the ready button sets.
        assertTrue(game.until(() -> seated(me) != null && seated(me).hitFlag, 3000));
        // The host's seat menu: a guest may view her, whisper or add her as a friend.
        BattleSprite host = seated(RoomHallPage.hostPlayerId);
        // Seats are 154 px apart starting at x = 80, so the host in seat 0 is tapped at (80, 160)
        // and seat 1 at (234, 160).
        game.tap(host.extraFlag * 154 + 80, 160);
        RoomScreen menu = HallGame.overlay(RoomScreen.class);
        assertTrue(menu != null && menu.room == host);
        menu.infoPanel.onItemSelected(0); // view the player
        assertTrue(game.until(() -> playerView() != null, 3000));
        // Viewing a player fills attrTableB, the viewed role's table, with her data.
        assertEquals("Lina", FXDDTActivity.gameManager.attrTableB.name); // room 1's host
        game.activity.removeChild(playerView());
        game.tap(host.extraFlag * 154 + 80, 160);
        HallGame.overlay(RoomScreen.class).infoPanel.onItemSelected(1); // whisper: the chat opens on her private line
        com.jalberio.ddt.chat.ChatPanel chat = HallGame.overlay(com.jalberio.ddt.chat.ChatPanel.class);
        // ChatWindow's static friendId must hold the host's side, which is the player id (see
        // seated).
        assertTrue(chat != null && (Integer) HallGame.field(com.jalberio.ddt.chat.ChatWindow.class, null, "friendId") == host.side);
        game.activity.removeChild(chat);
        game.tap(host.extraFlag * 154 + 80, 160);
        HallGame.overlay(RoomScreen.class).infoPanel.onItemSelected(2); // add her as a friend
        assertTrue(game.until(() -> ResourceLoader.popup != null && ResourceLoader.popup.isActive(), 3000));
        assertEquals(text(R.string.add_friend_suc), HallGame.field(com.jalberio.ddt.dialog.InfoDialog.class, ResourceLoader.popup, "message"));
        game.activity.removeChild(ResourceLoader.popup);
        game.tap(762, 30);
        assertTrue(game.until(() -> !HallMenu.roomPage.isActive(), 3000));
    }

    @Test
    public void e2_quickJoinTakesAnOpenArenaRoom() throws Exception {
        HallEntryPanel entry = SceneNavigator.hallScene.hallPanel.content.refreshArea;
        HallGame.tap(entry.enterGameButton);
        assertTrue(game.until(() -> entry.searchPanel != null && entry.searchPanel.isActive(), 2000));
        game.frames(20); // the popup scales in
        game.tap(307, 83); // its arena tab
        // roomType 1 confirms the arena tab took effect before quick join is pressed.
        assertEquals(1, entry.searchPanel.roomType);
        // modeButtons[0] joins an open room; modeButtons[1] would create one.
        HallGame.tap(entry.searchPanel.modeButtons[0]); // quick join
        assertTrue(game.until(() -> HallMenu.roomPage.isActive() && RoomHallPage.currentRoomId == 1, 5000));
        game.tap(762, 30);
        assertTrue(game.until(() -> !HallMenu.roomPage.isActive(), 3000));
    }

    @Test
    public void g_aHostClosesASeatAndStarts() throws Exception {
        HallGame.createRoom(195); // a room of the first copy
        // Ids above 4 mean a newly created room rather than one of the four rooms the world starts
        // with.
        assertTrue(game.until(() -> HallMenu.roomPage.isActive() && RoomHallPage.currentRoomId > 4, 5000));
        int me = FXDDTActivity.gameManager.attrTableA.id;
        assertEquals(me, RoomHallPage.hostPlayerId);
        // The host closes the empty seat 1.
        game.tap(154 + 80, 160);
        RoomScreen menu = HallGame.overlay(RoomScreen.class);
        // An empty seat's menu has no player (room is null); its item 5 closes that seat.
        assertTrue(menu != null && menu.room == null);
        menu.infoPanel.onItemSelected(5);
        assertTrue(game.until(() -> RoomHallPage.waitDialog.isActive(), 3000));
        assertEquals(text(R.string.HallColsePersonSuccStr), HallGame.shown(RoomHallPage.waitDialog));
        closeDialog();
        assertTrue(game.until(() -> ((RoomEntry) GameData.rankList.get(2)).seatState == 1, 3000)); // seat 1's entry
        // A copy may be played alone: the start leads into the battle.
        HallGame.tap(HallMenu.roomPage.m_buttons[0]);
        // One player is enough to start a copy, so the start goes straight into BattleScene, where
        // h picks up.
        assertTrue(game.until(() -> game.scene() instanceof com.jalberio.ddt.battle.BattleScene, 5000));
    }

    @Test
    public void h_theLastPlayerToLeaveTheBattleClosesTheRoom() throws Exception {
        // Up to 20 frames for the battle's first overlay, its title popup, to appear on the scene.
        for (int i = 0; i < 20 && game.scene().root.children.isEmpty(); i++) {
            game.frame();
        }
        game.tap(ResourceLoader.popup.okButton); // the battle's title
        BattleHud hud = BattleHud.getInstance();
        // Three taps in order: the menu button, its leave item (faceButtons[8]), then the confirm
        // button of the question.
        game.tap((UiNode) HallGame.field(BattleHud.class, hud, "menuButton")); // its menu, leave and the OK of its question
        game.tap(hud.faceButtons[8]);
        game.tap(((UiNode[]) HallGame.field(ConfirmDialog.class, hud.dialog, "buttons"))[0]);
        assertTrue(game.until(() -> game.scene() instanceof HallScene, 5000));
        // A blank entry placed in the copy list as a marker: once it is gone, a fresh copy list
        // has replaced the old one.
        RoomEntry old = new RoomEntry(); // the hall's copy list, until it comes again
        GameData.itemList.add(old);
        // At most three tries at the arena tab; each wait's result is ignored, as the hall may
        // still be loading after the battle.
        for (int i = 0; i < 3 && GameData.rankList.size() != 2; i++) { // the arena list (the hall may be loading still) ...
            game.tap(88, 76);
            game.until(() -> GameData.rankList.size() == 2, 5000);
        }
        // ... then the copies again (a2's invitation skipped the copy tab's request once)
        game.tap(200, 76);
        assertTrue(game.until(() -> !GameData.itemList.contains(old), 5000));
        // Only Chen's room 4 is left: the room made in g, emptied when its last player left the
        // battle, no longer appears.
        assertEquals(1, GameData.itemList.size()); // Chen's room 4: the room left empty is gone
        assertEquals(4, ((RoomEntry) GameData.itemList.get(0)).roomId);
    }

    /**
     * Matches on side, which holds the player id; null when that player has no seat in the room.
     */
    private static BattleSprite seated(int playerId) {
        for (Object o : GameData.messageList) {
            if (((BattleSprite) o).side == playerId) {
                return (BattleSprite) o;
            }
        }
        return null;
    }

    /** The player view (dialog.SelectionPanel) that ContactActions.showContact puts up. */
    private com.privirex.engine.widget.Container playerView() {
        for (Object child : game.scene().root.children) {
            if (child.getClass().getSimpleName().equals("SelectionPanel")) {
                return (com.privirex.engine.widget.Container) child;
            }
        }
        return null;
    }

    /**
     * The first RoomPanel among the scene's overlays, or null when none is up; c polls it until
     * the dialog appears.
     */
    private RoomPanel passwordDialog() {
        for (Object child : game.scene().root.children) {
            if (child instanceof RoomPanel) {
                return (RoomPanel) child;
            }
        }
        return null;
    }

    private void tapAndType(UiNode input, String text) {
        HallGame.tap(input);
        // Adds up the parents' offsets as HallGame.origin does, but to the node's centre rather
        // than its top edge, so the point falls inside the native editor laid over the field.
        int x = input.bounds.centerX(), y = input.bounds.centerY();
        for (UiNode p = input.parent; p != null; p = p.parent) {
            x += p.bounds.left;
            y += p.bounds.top;
        }
        HallGame.typeAt(x, y, text);
    }
}
