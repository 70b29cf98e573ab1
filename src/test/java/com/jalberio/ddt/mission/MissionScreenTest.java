package com.jalberio.ddt.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.chat.SocialGame;
import com.jalberio.ddt.mainmenu.MainSceneHost;
import com.jalberio.ddt.model.Frame;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MissionScreenTest {
    private static GameHarness game;

    private static MissionScreen screen() {
        return MissionScene.getInstance().missionPanel;
    }

    private static List<String> missions(int tab) {
        List<String> names = new ArrayList<>();
        Object list = screen().missions.get(tab);
        if (list != null) {
            for (Object f : (List<?>) list) {
                names.add(((Frame) f).getLabel());
            }
        }
        return names;
    }

    /** The menu bar's missions button, then a category's tab: it moves to the top over its list of missions. */
    private static void openTab(int tab) {
        game.tap(617, 430);
        assertTrue(game.until(() -> game.scene() instanceof MissionScene, 5000));
        game.frames(5);
        game.tap(130, 97 + 70 * tab);
        assertTrue(game.until(() -> !missions(tab).isEmpty(), 5000));
        game.frames(2);
    }

    /** The social tab, its third mission chosen by a tap on its row, its detail, and claiming its reward. */
    @Test
    public void claimFromTheMenuBar() throws Exception {
        if (game != null) {
            return; // walked by the other test of this class
        }
        game = SocialGame.start("npc5"); // Yuki is past level 5: "达到5级" waits for its reward
        openTab(1);
        assertEquals("达到5级", missions(1).get(2));
        Object detail = SocialGame.get(SocialGame.get(screen(), "detailPanel"), "textField");
        game.tap(160, 148 + 65 * 2); // the third row, under the tab's title
        game.frames(2);
        assertTrue(String.valueOf((Object) SocialGame.get(detail, "text")).startsWith("达到5级"));
        Frame chosen = (Frame) ((List<?>) screen().missions.get(1)).get(2);
        assertEquals(0, chosen.getPosY()); // done
        assertEquals(500, chosen.getAlpha()); // the reward's experience, gold and medals, as the panel shows them
        assertEquals(1000, chosen.getScale());
        int gold = FXDDTActivity.gameManager.attrTableA.goldCount;

        game.tap(736, 430); // the claim button under the reward panel
        assertTrue(game.until(() -> FXDDTActivity.gameManager.attrTableA.goldCount == gold + 1000, 3000)); // the gold shown is paid
        game.tap(760, 26); // back to the main menu
        assertTrue(game.until(() -> game.scene() instanceof MainSceneHost, 5000));
        game.frames(5);
        openTab(1);
        assertFalse(missions(1).contains("达到5级"));
    }

    /** The fifth tab opens the VIP missions' offer for a player who is not VIP. */
    @Test
    public void vipTabOffersTheVipMissions() throws Exception {
        claimFromTheMenuBar();
        MissionListPanel tabs = SocialGame.get(screen(), "listPanel");
        game.tap(130, 97); // the open tab closes: the five tabs show again
        game.frames(2);
        game.tap(130, 97 + 70 * 4);
        assertTrue(game.until(() -> SocialGame.get(tabs, "detailScreen") != null
                && SocialGame.<VipMissionScene>get(tabs, "detailScreen").isActive(), 3000));
    }
}
