package com.jalberio.ddt.glory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.chat.SocialGame;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.R;
import com.privirex.engine.log.ResourceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GloryLayerTest {
    private static HallEntry entry(int i) {
        return (HallEntry) GloryLayer.instance.entries.get(i);
    }

    /** Main menu glory button, the three tabs, a ranked player's paper doll and adding them as a friend. */
    @Test
    public void rankingsFromTheMainMenu() throws Exception {
        GameHarness game = SocialGame.start("npc5"); // Yuki, level 30
        game.tap(652, 95);
        assertTrue(game.until(() -> game.scene() instanceof GloryScene && GloryLayer.instance.entries.size() > 3, 5000));
        // it opens on fight power: Yuki's, the role's own that the game shows, is the highest
        assertEquals("Yuki", entry(0).name);
        assertEquals(FXDDTActivity.gameManager.attrTableA.fightPower, entry(0).score);

        game.tap(570, 80); // grade
        assertTrue(game.until(() -> GloryLayer.instance.entries.size() > 3, 5000));
        assertEquals("Yuki", entry(0).name);
        assertEquals(30, entry(0).score);
        assertTrue(entry(1).score <= entry(0).score);

        game.tap(683, 80); // wealth: gold, 2000 a level for the other players
        assertTrue(game.until(() -> GloryLayer.instance.entries.size() > 3, 5000));
        assertEquals(60000, entry(0).score);

        game.tap(583, 223); // the second row
        String second = entry(1).name;
        assertTrue(game.until(() -> second.equals(GloryLayer.instance.rankList.name), 5000));
        assertNotNull(GloryLayer.instance.rankList.items[0]); // their doll holds their worn cannon

        game.tap(296, 335); // add friend
        assertTrue(game.until(() -> SocialGame.dialog().equals(ResourceLoader.getStringResource(R.string.add_friend_suc)), 5000));
        SocialGame.closeDialog();
        game.tap(296, 335); // already a friend
        assertTrue(game.until(() -> SocialGame.dialog().equals(ResourceLoader.getStringResource(R.string.add_friend_fail)), 5000));
    }
}
