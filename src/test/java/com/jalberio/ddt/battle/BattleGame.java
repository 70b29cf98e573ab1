package com.jalberio.ddt.battle;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.jalberio.ddt.hall.GameData;
import com.jalberio.ddt.hall.HallMenu;
import com.jalberio.ddt.login.BattleSetupScene;
import com.jalberio.ddt.login.NewUser;
import com.jalberio.ddt.login.LoginScene;
import com.jalberio.ddt.server.ServerSelectScene;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.UiNode;

import org.robolectric.Shadows;

import java.lang.reflect.Field;

/**
 * Brings a new player from the start into a battle: sign-in with the device id, the tutorial's
 * skip (as LoginClickListener sends it), the main menu guide through the hall to a new room (a
 * copy: the monsters are the enemies), a second player invited, and the room's start button. The
 * stand-in server then drives the battle.
 */
final class BattleGame {
    /** Yuki, the stand-in's one world player in no room (StandInState's seed): the other player of the battle. */
    static final int OTHER_PLAYER = 10006;

    private BattleGame() {
    }

    static GameHarness startBattle(String account) throws Exception {
        return startBattle(account, true);
    }

    /** withOther: OTHER_PLAYER is invited and fights on this player's side. */
    static GameHarness startBattle(String account, boolean withOther) throws Exception {
        GameHarness.startServer();
        GameHarness g = GameHarness.launch(FXDDTActivity.class);
        TelephonyManager tm = (TelephonyManager) g.activity.getSystemService(Context.TELEPHONY_SERVICE);
        Shadows.shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        Shadows.shadowOf(tm).setSubscriberId(account);
        g.frames(60);
        // the server list's entry, then the device-id login of LoginScene with a new account
        ServerSelectScene.checkSimAndLogin(null);
        LoginScene.quickLoginMode = false;
        ServerSelectScene.enterGame();
        FXDDTActivity.gameManager.userId = account;
        PacketProtocol.sendRegister(account, account, (byte) 0, account);
        assertTrue(g.until(() -> g.scene() instanceof BattleSetupScene, 8000));
        NewUser.skipTutorial(g);
        assertTrue(g.until(() -> BattleSetupScene.gameScene != null, 8000));
        // the main menu's guide: the hall button, the hall's new-game button, the create button
        Field f = BattleSetupScene.gameScene.getClass().getDeclaredField("selected");
        f.setAccessible(true);
        for (int i = 0; i < 3; i++) {
            g.frames(10);
            UiNode n = (UiNode) f.get(BattleSetupScene.gameScene);
            g.tap(n.bounds.centerX(), n.bounds.centerY());
            g.until(() -> get(f) != n, 4000);
        }
        assertTrue(g.until(() -> HallMenu.roomPage.isActive(), 5000));
        if (withOther) {
            // the room's invite panel's sender; invited again, as a player would, if no seat is taken
            for (int i = 0; i < 3 && GameData.messageList.size() != 2; i++) {
                PacketProtocol.sendGuildDonate(OTHER_PLAYER, 0);
                g.until(() -> GameData.messageList.size() == 2, 5000);
            }
            assertTrue(GameData.messageList.size() == 2);
        }
        // the guide's last step: the room's start button
        UiNode start = (UiNode) f.get(BattleSetupScene.gameScene);
        assertTrue(start == HallMenu.roomPage.m_buttons[0]);
        g.tap(start.bounds.centerX(), start.bounds.centerY());
        assertTrue(g.until(() -> g.scene() instanceof BattleScene, 8000));
        // the battle's title shows first (BattleHud.draw); its OK button closes it
        for (int i = 0; i < 20 && g.scene().root.children.isEmpty(); i++) {
            g.frame();
        }
        tap(g, ResourceLoader.popup.okButton);
        assertTrue(g.scene().root.children.isEmpty());
        return g;
    }

    private static Object get(Field f) {
        try {
            return f.get(BattleSetupScene.gameScene);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    /** Taps the middle of a widget on the screen (its bounds are relative to its parent). */
    static void tap(GameHarness g, UiNode n) {
        g.tap(n);
    }

    /** Taps the HUD's (BattleHud) widget held in the named field (index < 0: not an array). */
    static void tapHud(GameHarness g, String name, int index) throws Exception {
        Object o = field(BattleHud.getInstance(), name);
        tap(g, (UiNode) (index < 0 ? o : ((Object[]) o)[index]));
    }

    static HeroSprite hero(int side) {
        for (Object o : BattleScreen.unitViewList) {
            if (((HeroSprite) o).actor.side == side) {
                return (HeroSprite) o;
            }
        }
        return null;
    }

    static HeroSprite me() {
        return hero(FXDDTActivity.gameManager.attrTableA.id);
    }
}
