package com.jalberio.ddt.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddtgame.GameHarness;
import com.privirex.engine.widget.UiNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleSkillTest {
    /** Job 4: the hall loadout's skill becomes a button; picking it marks it for the shot, sends 80036, and the reply applies it. */
    @Test
    public void loadoutSkillIsPickedAndApplied() throws Exception {
        GameHarness g = BattleGame.startBattle("skill01", false);
        HeroSprite me = BattleGame.me();
        assertEquals(21, BattleScreen2.unitSlots[0][0]);
        UiNode button = ((UiNode[]) BattleGame.field(BattleScreen2.getInstance(), "skillButtons"))[0];
        assertTrue(button.touchable);
        BattleGame.tap(g, button);
        assertEquals(1, me.idleFrames & 1);
        assertEquals(1, me.actor.frames[0].speed);
        assertFalse(button.touchable);
        assertTrue(g.until(() -> (me.effectFlags & 1) != 0, 5000));
    }
}
