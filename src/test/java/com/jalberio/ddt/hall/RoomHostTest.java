package com.jalberio.ddt.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.club.ClubItemSource;
import com.jalberio.ddt.model.BattleSprite;
import com.jalberio.ddtgame.ConfirmDialog;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.SceneNavigator;
import com.privirex.engine.RenderTask;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.ScrollList;
import com.privirex.engine.widget.UiNode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/** A host in the hall's rooms: inviting, kicking and handing over, the search for an opponent, and paging the lists. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoomHostTest {
    private static GameHarness game;

    @Before
    public void inTheHall() throws Exception {
        if (game == null) {
            game = HallGame.start("Hoster");
            HallGame.openHall();
            HallGame.mapsDownloaded();
        }
    }

    private static RoomEntry listed(int index) {
        return (RoomEntry) GameData.rankList.get(index);
    }

    private static String text(int id) {
        return ResourceLoader.getStringResource(id);
    }

    @Test
    public void a_invitesAPlayerKicksHimAndMakesHimHost() throws Exception {
        createRoom(419); // a free room
        int me = FXDDTActivity.gameManager.attrTableA.id;
        BattleSprite yuki = inviteYuki();
        // The host's seat menu removes him again (80014) ...
        seatMenu(yuki).infoPanel.onItemSelected(4);
        assertTrue(game.until(() -> seatedNamed("Yuki") == null && !RoomHallPage.hallBackground.isActive(), 3000));
        // ... and, in a free room, hands him the host (80012).
        yuki = inviteYuki();
        seatMenu(yuki).infoPanel.onItemSelected(0);
        int his = yuki.side;
        assertTrue(game.until(() -> RoomHallPage.hostPlayerId == his && !RoomHallPage.hallBackground.isActive(), 3000));
        assertTrue(me != RoomHallPage.hostPlayerId);
        // The former host's button now marks him ready (80020) instead of starting.
        HallGame.tap(HallMenu.roomPage.m_buttons[0]);
        assertTrue(game.until(() -> seatedNamed("Hoster").hitFlag, 3000));
        game.tap(762, 30);
        assertTrue(game.until(() -> !HallMenu.roomPage.isActive(), 3000));
    }

    /** Invites Yuki, the one world player in no room, from the invitation list's on-line tab: he takes a seat at once. */
    private BattleSprite inviteYuki() throws Exception {
        HallGame.tap(HallMenu.roomPage.m_buttons[1]); // invite
        ListDialog invite = HallGame.overlay(ListDialog.class);
        HallGame.tap(((UiNode[]) HallGame.field(SocialPanel.class, HallGame.field(ListDialog.class, invite, "list"), "tabButtons"))[1]);
        assertTrue(game.until(() -> inviteButton("Yuki") != null, 3000));
        // Yuki is low in the list: the hand scrolls it up first.
        HallGame.scrollUp((UiNode) HallGame.field(SocialPanel.class, null, "roomList"));
        assertTrue(game.until(() -> inviteButton("Yuki").parent.enabled, 2000));
        HallGame.tap(inviteButton("Yuki"));
        assertTrue(game.until(() -> seatedNamed("Yuki") != null, 3000));
        game.activity.removeChild(invite);
        return seatedNamed("Yuki");
    }

    private RoomScreen seatMenu(BattleSprite player) {
        game.tap(player.extraFlag * 154 + 80, 160);
        RoomScreen menu = HallGame.overlay(RoomScreen.class);
        assertTrue(menu != null && menu.room == player);
        return menu;
    }

    @Test
    public void b_anArenaHostWaitsThirtySecondsForAnOpponent() throws Exception {
        createRoom(307); // an arena room
        HallGame.tap(HallMenu.roomPage.m_buttons[0]); // start: the search for an opponent counts down from 30 s
        assertTrue(RoomHallPage.countdownDialog.isActive());
        String searching = text(R.string.HallPiPeiDuiShouStr);
        seconds(10);
        assertEquals(searching + 20 + text(R.string.HallMiaoStr), HallGame.shown(RoomHallPage.countdownDialog));
        // Nobody came: at 0 the search is given up (80062) and the dialog says so.
        seconds(20);
        assertEquals(text(R.string.HallNoPiPeiDuiShouStr), HallGame.shown(RoomHallPage.countdownDialog));
        UiNode close = ((UiNode[]) HallGame.field(ConfirmDialog.class, RoomHallPage.countdownDialog, "buttons"))[1];
        HallGame.tap(close);
        assertFalse(RoomHallPage.countdownDialog.isActive());
        game.tap(762, 30);
        assertTrue(game.until(() -> !HallMenu.roomPage.isActive(), 3000));
    }

    @Test
    public void c_theArenaListPagesThroughManyRooms() throws Exception {
        GameHarness.server.addRoomsForTest(-1, 20); // 22 arena rooms: 1, 2 and 20 more
        game.tap(88, 76); // arena
        assertTrue(game.until(() -> GameData.rankList.size() == 10, 3000)); // the first page: 10 rooms
        int last = listed(9).roomId;
        UiNode list = (UiNode) HallGame.field(ArenaPanel.class, null, "leftList");
        HallGame.scrollUp(list); // past the end: the next 9 rooms
        assertTrue(game.until(() -> GameData.rankList.size() == 9 && listed(0).roomId > last, 3000));
        int first = listed(0).roomId;
        int[] at = HallGame.origin(list);
        HallGame.drag(at[0], at[1] + 10, at[1] + list.bounds.height() - 10); // past the top: the rooms before
        assertTrue(game.until(() -> listed(GameData.rankList.size() - 1).roomId < first, 3000));
        assertEquals(last, listed(GameData.rankList.size() - 1).roomId);
    }

    @Test
    public void d_theInvitationListShowsItsSecondPage() throws Exception {
        createRoom(419); // a free room
        HallGame.tap(HallMenu.roomPage.m_buttons[1]); // invite
        ListDialog invite = HallGame.overlay(ListDialog.class);
        HallGame.tap(((UiNode[]) HallGame.field(SocialPanel.class, HallGame.field(ListDialog.class, invite, "list"), "tabButtons"))[1]);
        assertTrue(game.until(() -> inviteButton("Yuki") != null, 3000));
        // The on-line list's page 2 (40041: total, page, count, then id, name, level, power, rank, gender, guild) lists Zed.
        ByteBuffer page = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        byte[] name = "Zed".getBytes("UTF-16LE");
        page.putInt(40041).putInt(60).putInt(2).putInt(1).putInt(99901).putInt(name.length).put(name).putInt(10).putInt(100)
                .put((byte) 1).put((byte) 1).putInt(0);
        GameHarness.server.sendForTest(Arrays.copyOf(page.array(), page.position()));
        assertTrue(game.until(() -> inviteButton("Zed") != null, 3000));
        assertTrue(inviteButton("Yuki") != null);
        game.activity.removeChild(invite);
        game.tap(762, 30);
        assertTrue(game.until(() -> !HallMenu.roomPage.isActive(), 3000));
    }

    /** Frames of a second each, as a slow device draws them: the game's timers count the frame time. */
    private static void seconds(int count) {
        for (int i = 0; i < count; i++) {
            RenderTask.frameDuration = 1000;
            game.activity.gameView.renderFrame();
        }
        game.frame();
    }

    /** The hall popup's tab at x (195 copy, 307 arena, 419 free) and its "create room". */
    private void createRoom(int tab) {
        HallGame.createRoom(tab);
        assertTrue(game.until(() -> HallMenu.roomPage.isActive() && RoomHallPage.currentRoomId > 4, 5000));
    }

    private static BattleSprite seatedNamed(String name) {
        for (Object o : GameData.messageList) {
            if (name.equals(((BattleSprite) o).label)) {
                return (BattleSprite) o;
            }
        }
        return null;
    }

    /** The invite button of a player's row in the invitation list, once the list shows him. */
    private static UiNode inviteButton(String name) {
        Object list = HallGame.field(SocialPanel.class, null, "roomList");
        for (Object row : (List<?>) HallGame.field(ScrollList.class, list, "items")) {
            if (name.equals(((ClubItemSource) HallGame.field(row.getClass(), row, "member")).name)) {
                return (UiNode) HallGame.field(row.getClass(), row, "inviteButton");
            }
        }
        return null;
    }
}
