package com.jalberio.ddt.battle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.chat.ChatCommon;
import com.jalberio.ddt.chat.ChatMessage;
import com.jalberio.ddt.chat.ChatWindow;
import com.jalberio.ddtgame.GameHarness;

import android.graphics.Bitmap;
import android.graphics.Rect;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTurnTest {
    private static GameHarness g;

    private static GameHarness game() throws Exception {
        if (g == null) {
            g = BattleGame.startBattle("turn01", false);
        }
        return g;
    }

    /** Job 5: the turn's countdown runs from 20 and, when it runs out, the game shoots (power 0) for the player. */
    @Test
    public void a_countdownRunsOutAndShootsForThePlayer() throws Exception {
        GameHarness g = game();
        BattleHud hud = BattleHud.getInstance();
        HeroSprite me = BattleGame.me();
        assertTrue(me.actor.busy && hud.aiming);
        assertTrue(g.until(() -> hud.aimCountdown < 19, 3000));
        assertTrue(g.until(() -> !me.actor.busy, 30000));
        assertTrue(me.autoFired);
        assertFalse(hud.aiming);
    }

    /** Job 5: a face of the menu goes out (80034) and comes back (80054): it shows over the player who sent it. */
    @Test
    public void b_menuFaceShowsOverThePlayer() throws Exception {
        GameHarness g = game();
        BattleHud hud = BattleHud.getInstance();
        HeroSprite me = BattleGame.me();
        BattleGame.tapHud(g, "menuButton", -1);
        assertTrue(hud.menu.isActive());
        BattleGame.tap(g, hud.faceButtons[1]);
        assertFalse(hud.menu.isActive());
        assertTrue(g.until(() -> me.hasShot && me.stateCode == 3, 5000));
    }

    /** Job 5: the battle's chat opens on the room channel; a line goes out and comes back into the room's list. */
    @Test
    public void c_chatLineGoesToTheRoom() throws Exception {
        GameHarness g = game();
        ChatCommon strip = ChatCommon.getInstance();
        Rect area = (Rect) BattleGame.field(strip, "bounds3");
        g.tap(strip.bounds.left + area.centerX(), strip.bounds.top + area.centerY());
        assertTrue(strip.chatPanel.isActive());
        g.tap(345, 422);
        g.type("hello room");
        g.tap(601, 422);
        assertTrue(g.until(() -> {
            for (Object m : ChatWindow.roomMessages) {
                if ("hello room".equals(((ChatMessage) m).content)) {
                    return true;
                }
            }
            return false;
        }, 5000));
    }

    /** Job 5: the status sheets (burn, charm, poison, treatment, frozen) are cut into their own square frames. */
    @Test
    public void d_statusSheetsAreCutIntoTheirFrames() throws Exception {
        game();
        Bitmap[][] sheets = {BattleScreen.burnFrames, BattleScreen.charmFrames,
                BattleScreen.poisonFrames, BattleScreen.treatmentFrames, BattleScreen.frozenFrames};
        int[] counts = {9, 7, 4, 7, 5};
        for (int i = 0; i < sheets.length; i++) {
            assertTrue(sheets[i] != null && sheets[i].length == counts[i]);
            assertTrue(sheets[i][0].getWidth() == sheets[i][0].getHeight());
        }
    }
}
