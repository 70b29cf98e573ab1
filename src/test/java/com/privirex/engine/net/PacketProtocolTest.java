package com.privirex.engine.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.hall.BattleInfo;
import com.jalberio.ddt.hall.GameData;
import com.jalberio.ddt.hall.HallMenu;
import com.jalberio.ddt.hall.NamedItem;
import com.jalberio.ddt.hall.RoomEntry;
import com.jalberio.ddt.mail.MailComposeScreen;
import com.jalberio.ddt.mail.MainScene;
import com.jalberio.ddt.model.BattleSprite;
import com.jalberio.ddt.model.Globals;
import com.jalberio.ddt.model.Stage;
import com.jalberio.ddt.model.StatRecord;
import com.jalberio.ddt.model.UnitInfo;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.SceneNavigator;
import com.privirex.engine.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Senders write what the stand-in reads, and its answers (read by the game's handlers) follow
 * what this connection did.
 */
@RunWith(RobolectricTestRunner.class)
public class PacketProtocolTest {
    private static final int CLOTH_SUIT = 0x03000101, FIRE_CANNON = 0x01000202; // stand-in goods
    private static final int GOLD = 1, MEDAL = 3;

    private static UnitInfo me() {
        return FXDDTActivity.gameManager.attrTableA;
    }

    /** Asks the own bag (10013) and attributes (20003) again; they are answered and read in this order. */
    private static void refresh(GameHarness game) {
        me().name = null;
        PacketProtocol.sendBossRequest();
        PacketProtocol.sendUpgradeLevel(me().id);
        assertTrue(game.until(() -> me().name != null, 20000));
    }

    /** Pieces of the template in the bag: 10013's items, and 20005's equipment not worn (delayTicks 0). */
    private static int bagCount(int template) {
        int n = 0;
        for (Object o : me().bag.entries) {
            n += ((Stage) o).speed == template ? 1 : 0;
        }
        for (Object o : me().equipment.entries) {
            n += ((Stage) o).speed == template && ((Stage) o).delayTicks == 0 ? 1 : 0;
        }
        return n;
    }

    private static StatRecord good(int template, int currency) {
        StatRecord good = new StatRecord(null);
        good.value = template;
        good.flag = (byte) currency;
        return good;
    }

    @Test
    public void purchaseTakesThePriceAndFillsTheBag() throws Exception {
        GameHarness game = NetMsgManagerTest.loggedIn();
        refresh(game);
        int gold = me().goldCount;
        PacketProtocol.sendUnitPosition(good(CLOTH_SUIT, GOLD), 1);
        refresh(game);
        assertEquals(gold - 1500, me().goldCount);
        assertEquals(1, bagCount(CLOTH_SUIT));
        // without medals the purchase fails: nothing paid, nothing given
        PacketProtocol.sendUnitPosition(good(FIRE_CANNON, MEDAL), 1);
        refresh(game);
        assertEquals(0, me().medalCount);
        assertEquals(0, bagCount(FIRE_CANNON));
        assertEquals(gold - 1500, me().goldCount);
    }

    @Test
    public void rechargeStaysUnpaid() throws Exception {
        GameHarness game = NetMsgManagerTest.loggedIn();
        PacketProtocol.sendPayOrder("100", "1234567890", "secret");
        refresh(game);
        assertEquals(0, me().diamondCount);
    }

    @Test
    public void mailToOneselfArrives() throws Exception {
        GameHarness game = NetMsgManagerTest.loggedIn();
        refresh(game);
        int gold = me().goldCount;
        Globals.totalCount = -1;
        SceneNavigator.openMainScene(); // the mailbox asks its first page
        assertTrue(game.until(() -> Globals.totalCount == 0, 20000));
        MailComposeScreen compose = MailComposeScreen.getInstance(); // as the write button opens it
        MainScene.getInstance().addChild(compose, 3);
        compose.titleBar.sendButton.setText("Tester");
        compose.titleBar.receiveButton.setText("a note to myself");
        game.frames(2);
        PacketProtocol.sendPlayerSnapshot(); // what its send button sends; 30041 code 0 clears the text
        assertTrue(game.until(() -> compose.titleBar.receiveButton.getText().isEmpty(), 20000));
        PacketProtocol.sendPetCommand(1, (byte) 5);
        assertTrue(game.until(() -> Globals.totalCount == 1, 20000));
        refresh(game);
        assertEquals(gold - 10, me().goldCount); // the postage
    }

    @Test
    public void createdRoomIsListedAndKickEmptiesTheSeat() throws Exception {
        GameHarness game = NetMsgManagerTest.loggedIn();
        SceneNavigator.openLoading(); // the hall
        game.frames(3);
        // view one of the world's other players (the stand-in's sixth, in no room) to have an id to invite
        int other = 10006;
        FXDDTActivity.gameManager.attrTableB.name = null;
        PacketProtocol.sendUpgradeLevel(other);
        assertTrue(game.until(() -> "Yuki".equals(FXDDTActivity.gameManager.attrTableB.name), 20000));

        // a free room (hall tab 2) on the first map the hall's catalogue (80069) lists, as StartConfirmListener
        // sends it; 80011 code 0 asks 80008, answered by 80009
        assertTrue(game.until(() -> HallMenu.groupRooms.size() > 0, 20000));
        GameData.messageList.clear();
        HallMenu.pendingRoom = new BattleInfo();
        HallMenu.pendingRoom.id = 2;
        HallMenu.pendingRoom.level = ((NamedItem) HallMenu.groupRooms.get(0)).id;
        HallMenu.pendingRoom.name = "";
        PacketProtocol.sendMessageBox(HallMenu.pendingRoom, PacketProtocol.ROOM_CREATE);
        assertTrue(game.until(() -> seated(me().id), 20000));
        int roomId = ((RoomEntry) GameData.rankList.get(0)).roomId;

        PacketProtocol.sendGuildDonate(other, 1); // invite: a player nobody plays takes the seat
        assertTrue(game.until(() -> seated(other), 20000));
        ByteStream kick = new ByteStream(); // as RoomMenuAction's "kick out" sends it
        kick.writeInt(80014);
        kick.writeInt(other);
        GameActivity.engine.sendMsg(kick.getData(), kick.getLength(), false);
        assertTrue(game.until(() -> !seated(other) && seated(me().id), 20000));

        GameData.rankList.clear();
        GameData.selectedBase = -2; // as the hall's free-room tab (ArenaPanel) sets it
        PacketProtocol.sendFightResult(-2, 1, 0, 10);
        assertTrue(game.until(() -> GameData.rankList.size() > 0, 20000));
        RoomEntry listed = null;
        for (Object o : GameData.rankList) {
            listed = ((RoomEntry) o).roomId == roomId ? (RoomEntry) o : listed;
        }
        assertEquals(1, listed.count);
    }

    private static boolean seated(int playerId) {
        for (Object o : GameData.messageList) {
            if (((BattleSprite) o).side == playerId) {
                return true;
            }
        }
        return false;
    }
}
