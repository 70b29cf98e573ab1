package com.jalberio.ddt.battle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddtgame.GameHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleTurnTest {
    /** Job 5: the turn's countdown runs from 20 and, when it runs out, the game shoots (power 0) for the player. */
    @Test
    public void countdownRunsOutAndShootsForThePlayer() throws Exception {
        GameHarness g = BattleGame.startBattle("turn01", false);
        BattleScreen2 hud = BattleScreen2.getInstance();
        HeroSprite me = BattleGame.me();
        assertTrue(me.actor.busy && hud.aiming);
        assertTrue(g.until(() -> hud.aimCountdown < 19, 3000));
        assertTrue(g.until(() -> !me.actor.busy, 30000));
        assertTrue(me.autoFired);
        assertFalse(hud.aiming);
    }
}
