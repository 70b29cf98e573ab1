/*
 * Holds a move button through raw touch events and checks that the hero walks toward larger x in
 * whole 4-unit steps on the same row, spends stamina (actor.level) and sets the HUD's
 * turnDirection to 1.
 */
package com.jalberio.ddt.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.jalberio.ddtgame.GameHarness;
import com.privirex.engine.widget.UiNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleMoveTest {
    /** Job 2: holding a move button walks the player 4 map units a frame on the ground, and costs stamina. */
    @Test
    public void holdingMoveButtonWalksOnTheGround() throws Exception {
        GameHarness g = BattleGame.startBattle("move01");
        HeroSprite me = BattleGame.me();
        int x = me.actor.spawnX, y = me.actor.spawnY, stamina = me.actor.level;
        // Index 1 of dirButtons must move toward larger x, since the step count below has to be
        // positive.
        UiNode right = ((UiNode[]) BattleGame.field(BattleHud.getInstance(), "dirButtons"))[1];
        touch(g, MotionEvent.ACTION_DOWN, right);
        g.frames(12);
        touch(g, MotionEvent.ACTION_UP, right);
        g.frames(2);
        // Integer division hides any remainder, so the next check proves whole steps; 12 held
        // frames at 4 units give 48 units, or 12 steps, and the range leaves room for the frames
        // around press and release.
        int steps = (me.actor.spawnX - x) / 4;
        assertTrue(steps >= 10 && steps <= 13);
        assertEquals(x + 4 * steps, me.actor.spawnX);
        assertEquals(y, me.actor.spawnY);
        assertTrue(me.actor.level < stamina);
        assertEquals(1, (int) BattleGame.field(BattleHud.getInstance(), "turnDirection"));
    }

    private static void touch(GameHarness g, int action, UiNode n) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, n.bounds.centerX(), n.bounds.centerY(), 0);
        g.activity.gameView.onTouchEvent(e);
        e.recycle();
        // One frame after each event lets the game handle the touch before the next step.
        g.frame();
    }
}
