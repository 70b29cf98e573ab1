package com.jalberio.ddt.battle;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.SceneNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleEndTest {
    /** Job 7: when the server ends the battle the result screen opens and reads the result (80032). */
    @Test
    public void lostBattleShowsResult() throws Exception {
        GameHarness g = BattleGame.startBattle("end01", false);
        BattleScene battle = SceneNavigator.battleScene;
        long end = System.currentTimeMillis() + 40000;
        while (battle.round == null && System.currentTimeMillis() < end) {
            g.frame();
            HeroSprite me = BattleGame.me();
            if (me != null && me.actor.busy && BattleHud.getInstance() != null && BattleHud.getInstance().aiming) {
                // a shot of no power at once: the monsters win in a few turns
                BattleGame.tapHud(g, "fireButton", -1);
                BattleGame.tapHud(g, "fireButton", -1);
            }
        }
        assertNotNull(battle.round);
        assertTrue(g.until(() -> battle.round.stage != null, 5000));
    }
}
