package com.jalberio.ddt.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.jalberio.ddt.login.TitleScene;
import com.jalberio.ddt.mainmenu.MainSceneHost;
import com.jalberio.ddt.model.Stage;
import com.jalberio.ddt.model.UnitInfo;
import com.jalberio.ddt.server.StartScene;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The data hub as the login's reply handlers fill it, against the stand-in's player Maya. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentManagerTest {
    private static final int IRON_CANNON = 0x01000101, STRENGTH_STONE = 0x0c000000, RETRY_TICKET = 218169881;
    private static GameHarness game;

    /** Starts the game and logs in with the quick-login button; the device id is the account. */
    private static GameHarness loggedIn() throws Exception {
        GameHarness.mediaPlayer(); // the menu music's length, which Robolectric forgets after each test method
        if (game == null) {
            GameHarness.startServer();
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            game = GameHarness.launch(FXDDTActivity.class);
            TelephonyManager phone = (TelephonyManager) game.activity.getSystemService(Context.TELEPHONY_SERVICE);
            Shadows.shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
            Shadows.shadowOf(phone).setSubscriberId("npc3");
            assertTrue(game.until(() -> game.scene() instanceof TitleScene, 20000));
            game.tap(400, 380);      // the title: on to the server list
            assertTrue(game.until(() -> game.scene() instanceof StartScene, 10000));
            game.tap(400, 262);      // OK on the "no SD card" notice
            game.tap(150, 150);      // the first server
            game.tap(222, 342);      // quick login
            assertTrue(game.until(() -> game.scene() instanceof MainSceneHost, 10000));
        }
        return game;
    }

    @Test
    public void loginFillsThePlayerTheBagTheEquipmentAndTheItemTables() throws Exception {
        loggedIn();
        EquipmentManager data = FXDDTActivity.gameManager;
        UnitInfo me = data.attrTableA;
        // The role's reply lands in the player only under the id that the login reply gave
        assertTrue(me.id > 0);
        assertEquals("Maya", me.name);
        assertEquals(22, me.level);
        assertEquals(1, me.guildId);
        assertEquals(44000, me.goldCount);
        assertEquals(1, me.bag.entries.size());
        Stage stones = (Stage) me.bag.entries.get(0);
        assertEquals(STRENGTH_STONE, stones.speed);
        assertEquals(3, stones.cursorTick);
        assertEquals(1, me.equipment.entries.size());
        assertEquals(IRON_CANNON, ((Stage) me.equipment.entries.get(0)).speed);
        // The item tables come from the pack's data files: equipment, other items, attribute names
        assertEquals("铁炮", ResourceLoader.getItemName(IRON_CANNON));
        assertEquals("一级强化石", ResourceLoader.getItemName(STRENGTH_STONE));
        assertEquals("攻击", data.attrTextMap.get(1));
        assertTrue(data.slotHelper.hasFlag(IRON_CANNON));
    }

    @Test
    public void ownershipAndAnotherPlayersReplies() throws Exception {
        loggedIn();
        UnitInfo me = FXDDTActivity.gameManager.attrTableA;
        // The hall's entry gates ask whether the bag holds an item
        assertTrue(EquipmentManager.isOwned(STRENGTH_STONE));
        assertFalse(EquipmentManager.isOwned(RETRY_TICKET));
        // Another player's attributes fill the second table and leave the player's own alone
        // (the stand-in numbered its players in order: Lina three before Maya)
        PacketProtocol.sendUpgradeLevel(me.id - 3);
        assertTrue(game.until(() -> "Lina".equals(FXDDTActivity.gameManager.attrTableB.name), 5000));
        assertEquals(8, FXDDTActivity.gameManager.attrTableB.level);
        assertEquals("Maya", me.name);
        assertEquals(22, me.level);
        // A new bag reply replaces the bag's list
        Object before = me.bag.entries.get(0);
        PacketProtocol.sendBossRequest();
        assertTrue(game.until(() -> me.bag.entries.size() != 1 || me.bag.entries.get(0) != before, 5000));
        assertEquals(1, me.bag.entries.size());
    }
}
