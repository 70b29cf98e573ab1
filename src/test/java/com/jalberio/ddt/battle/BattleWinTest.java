package com.jalberio.ddt.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.hall.CardSelectScene;
import com.jalberio.ddt.hall.RoomHallPage;
import com.jalberio.ddt.model.ItemGroup;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.UiNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleWinTest {
    /**
     * Jobs 6 and 7: a copy won with aimed shots goes on to its next stage (80066 answered by a new start
     * reply with new monsters; a monster killed leaves the field); the last stage's win opens the result of
     * mode 1 and then the card draw: a base card is picked, the draw is asked (80030), and the cards drawn
     * (80031) are turned in the panels; then back to the screen below the battle.
     */
    @Test
    public void wonCopyGoesToNextStageThenToCardDraw() throws Exception {
        GameHarness g = BattleGame.startBattle("win01", false);
        BattleScene battle = SceneNavigator.battleScene;
        List<Integer> first = monsters();
        assertFalse(first.isEmpty());
        assertTrue(fight(g, battle, () -> !monsters().isEmpty() && Collections.disjoint(first, monsters())));
        assertTrue(RoomHallPage.gameState.title.endsWith(" 2"));
        // a monster killed leaves the field
        int count = monsters().size();
        assertTrue(fight(g, battle, () -> monsters().size() < count));
        assertTrue(fight(g, battle, () -> false)); // till the end: a win
        // the win's dialog; its OK opens the result (mode 1: the countdown to the card draw)
        BattleGame.tap(g, ResourceLoader.popup.okButton);
        com.jalberio.ddt.hall.BattleScene result = battle.round;
        assertEquals(1, result.mode);
        assertTrue(await(g, () -> result.stage != null));
        assertEquals(0, result.result);
        // the result's column headings (white) stand in the frame's band above the first row
        g.frame();
        int white = 0;
        for (int y = ScreenLayout.resultFrame1Y + 3; y < ScreenLayout.statsPanelY; y++) {
            for (int x = ScreenLayout.statsPanelX; x < ScreenLayout.statsPanelX + ScreenLayout.statsPanelW; x++) {
                white += g.screen.getPixel(x, y) == ScreenLayout.textColor ? 1 : 0;
            }
        }
        assertTrue(white > 0);
        BattleGame.tap(g, DrawHelper.sprite);
        CardSelectScene cards = result.battleLayer;
        assertNotNull(cards);
        UiNode card = ((UiNode[][]) BattleGame.field(cards, "cardGrid"))[0][1];
        int top = card.bounds.top;
        BattleGame.tap(g, card);
        assertEquals(top - 20, card.bounds.top);
        BattleGame.tap(g, DrawHelper.sprite);
        assertTrue(await(g, () -> !result.actionList.isEmpty()));
        assertFalse(((ItemGroup) result.actionList.get(0)).items.isEmpty());
        assertTrue((boolean) BattleGame.field(cards, "ready"));
        // once ready, the same tap leaves the result for the screen below the battle
        BattleGame.tap(g, DrawHelper.sprite);
        assertTrue(g.until(() -> !(g.scene() instanceof BattleScene), 10000));
    }

    /** Ids of the monsters on the field. */
    private static List<Integer> monsters() {
        List<Integer> ids = new ArrayList<Integer>();
        for (Object o : BattleScreen.viewList) {
            ids.add(((ActorSprite) o).hero.subKind);
        }
        return ids;
    }

    /** Plays this player's turns (each a shot aimed at the nearest monster) until done holds. */
    static boolean fight(GameHarness g, BattleScene battle, BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && !battle.roundEnded && System.currentTimeMillis() < end) {
            g.frame();
            if (ResourceLoader.popup.isActive() && !battle.roundEnded) {
                BattleGame.tap(g, ResourceLoader.popup.okButton); // a stage's title
            }
            HeroSprite me = BattleGame.me();
            BattleHud hud = BattleHud.getInstance();
            if (me != null && me.actor.busy && hud != null && hud.aiming && !done.getAsBoolean()) {
                int power = aim(me, hud);
                BattleGame.tapHud(g, "fireButton", -1);
                for (int k = 0; k < 150 && (int) BattleGame.field(hud, "power") < power - 1; k++) {
                    g.frame();
                }
                BattleGame.tapHud(g, "fireButton", -1);
            }
        }
        return done.getAsBoolean() || battle.roundEnded && battle.resultCode == 1;
    }

    /** The power whose path (BattleHud.simulateStep's, with the wind) passes nearest the nearest monster. */
    private static int aim(HeroSprite me, BattleHud hud) throws Exception {
        ActorSprite target = null;
        for (Object o : BattleScreen.viewList) {
            ActorSprite v = (ActorSprite) o;
            if (v.hero.stateFlag > 0 && (target == null || v.hero.origin.x < target.hero.origin.x)) {
                target = v;
            }
        }
        if (target == null) {
            return 30;
        }
        double a = Math.toRadians((int) BattleGame.field(hud, "angle")), bestD = Double.MAX_VALUE;
        int best = 0, x0 = me.actor.spawnX, y0 = me.actor.spawnY, wind = hud.windDir * hud.windPower;
        for (int p = 1; p <= 100; p++) {
            int speed = p * 10 / 6;
            for (double t = 0.25; t < 30; t += 0.25) {
                double x = x0 + 16 + speed * Math.cos(a) * t + wind * t;
                double y = y0 - 29 - (speed * Math.sin(a) * t - 9.8 * t * t / 2);
                double d = Math.hypot(x - target.hero.origin.x, y - (target.hero.origin.y - 20));
                if (d < bestD) {
                    bestD = d;
                    best = p;
                }
                if (y > target.hero.origin.y) {
                    break;
                }
            }
        }
        return best;
    }

    /** Waits for a reply with paced frames, so that the result's countdown (10 s of game time) cannot run out first. */
    static boolean await(GameHarness g, BooleanSupplier c) {
        return g.until(() -> {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return c.getAsBoolean();
        }, 10000);
    }
}
