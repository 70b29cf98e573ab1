/*
 * Robolectric test with native graphics that starts a battle from the "win02" setup and fights
 * until the round ends. It then checks the result code, taps the popup's ok button and waits for
 * the hall result scene to get its stage, battle layer and action list. Finally it checks that the
 * round total is 2 and that the first action group holds items.
 */
package com.jalberio.ddt.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.model.ItemGroup;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.SceneNavigator;
import com.privirex.engine.log.ResourceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleDrawTogetherTest {
    /**
     * Job 7 with two players: the result's countdown asks for the cards early (at 5) and again once the card
     * screen is up (at -1, hall/BattleTick); the cards drawn reach that screen.
     */
    @Test
    public void twoWinnersDrawWhenTheCountdownEnds() throws Exception {
        GameHarness g = BattleGame.startBattle("win02", true);
        BattleScene battle = SceneNavigator.battleScene;
        // At most three fights run, and the loop stops earlier once roundEnded is set.
        for (int i = 0; i < 3 && !battle.roundEnded; i++) {
            BattleWinTest.fight(g, battle, () -> false);
        }
        assertEquals(1, battle.resultCode);
        BattleGame.tap(g, ResourceLoader.popup.okButton);
        com.jalberio.ddt.hall.BattleScene result = battle.round;
        assertTrue(BattleWinTest.await(g, () -> result.stage != null));
        assertEquals(2, result.roundTotal);
        assertTrue(BattleWinTest.await(g, () -> result.battleLayer != null));
        // The wait here allows up to 10000 ms for the action list to fill.
        assertTrue(g.until(() -> !result.actionList.isEmpty(), 10000));
        assertFalse(((ItemGroup) result.actionList.get(0)).items.isEmpty());
    }
}
