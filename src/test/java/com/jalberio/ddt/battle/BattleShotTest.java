package com.jalberio.ddt.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.model.Header;
import com.jalberio.ddtgame.GameHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleShotTest {
    /**
     * Job 3 and the turn (job 5): the power bar rises one step a frame, the second tap sends the shot
     * (80026), the next player's turn and the wind come from the reply, and the monsters' shots (played
     * by the server) come back as point lists: their craters open the ground, their hits lower this
     * player's life, and the turn comes back.
     */
    @Test
    public void shotPassesTurnAndServerHitsAndCratersApply() throws Exception {
        GameHarness g = BattleGame.startBattle("shot01");
        BattleHud hud = BattleHud.getInstance();
        HeroSprite me = BattleGame.me();
        HeroSprite other = BattleGame.hero(BattleGame.OTHER_PLAYER);
        int holes = holes();
        BattleGame.tapHud(g, "fireButton", -1);
        int start = (int) BattleGame.field(hud, "power");
        g.frames(10);
        assertEquals(start + 10, (int) BattleGame.field(hud, "power"));
        BattleGame.tapHud(g, "fireButton", -1);
        assertTrue((int) BattleGame.field(hud, "savedPower") >= start + 10);
        assertTrue(g.until(() -> other.actor.busy, 8000));
        assertFalse(me.actor.busy);
        assertTrue(hud.windDir == 1 || hud.windDir == -1);
        assertTrue(g.until(() -> me.actor.hp < me.actor.maxHp, 20000));
        assertTrue(holes() > holes);
        assertTrue(g.until(() -> me.actor.busy && hud.aiming, 20000));
    }

    /** Crater bits set in the collision layer (TileMap.applyPoints). */
    private static int holes() {
        Header h = TileMap.getInstance().mapData.slots[1];
        int n = 0;
        for (byte b : h.tailBytes) {
            n += Integer.bitCount(b & 255);
        }
        return n;
    }
}
