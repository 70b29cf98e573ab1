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
    /**
     * Job 4: the hall loadout's skill becomes a button; picking it marks it for the shot, sends 80036, and
     * the reply applies it. A fly (27) in the loadout sends the next shot as 80038, and its reply (80046)
     * carries the player along the shot's path to where it lands.
     */
    @Test
    public void loadoutSkillIsPickedAndApplied() throws Exception {
        GameHarness g = BattleGame.startBattle("skill01", false);
        HeroSprite me = BattleGame.me();
        BattleHud hud = BattleHud.getInstance();
        assertEquals(21, BattleHud.unitSlots[0][0]);
        // the fly as a second skill of the loadout, as the hall would arrange it (a new role holds only its first)
        BattleHud.unitSlots = new int[][] {BattleHud.unitSlots[0], {27, 0}};
        BattleHud.slotsDirty = true;
        g.frame();
        hud.refreshUnitSlots();
        UiNode[] buttons = (UiNode[]) BattleGame.field(hud, "skillButtons");
        UiNode button = buttons[0];
        assertTrue(button.touchable);
        BattleGame.tap(g, button);
        assertEquals(1, me.idleFrames & 1);
        assertEquals(1, me.actor.frames[0].speed);
        assertFalse(button.touchable);
        assertTrue(g.until(() -> (me.effectFlags & 1) != 0, 5000));
        BattleGame.tap(g, buttons[1]);
        assertEquals(64, me.idleFrames & 64);
        int x = me.actor.spawnX;
        BattleGame.tapHud(g, "fireButton", -1);
        g.frames(30);
        BattleGame.tapHud(g, "fireButton", -1);
        assertTrue(g.until(() -> Math.abs(me.actor.spawnX - x) > 50, 10000));
    }
}
