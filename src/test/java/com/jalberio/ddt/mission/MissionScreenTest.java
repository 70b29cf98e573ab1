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

    private static List<String> mainMissions() {
        List<String> names = new ArrayList<>();
        Object list = screen().missions.get(0);
        if (list != null) {
            for (Object f : (List<?>) list) {
                names.add(((Frame) f).getLabel());
            }
        }
        return names;
    }

    private static void openMain() {
        game.tap(541, 468); // the menu bar's missions button
        assertTrue(game.until(() -> game.scene() instanceof MissionScene, 5000));
        game.frames(5);
        game.tap(130, 97); // the first tab
        assertTrue(game.until(() -> !mainMissions().isEmpty(), 5000));
    }

    /** Menu bar missions button, the first tab's list and detail, and claiming the reward of a mission done. */
    @Test
    public void claimFromTheMenuBar() throws Exception {
        if (game != null) {
            return; // walked by the other test of this class
        }
        game = SocialGame.start("npc5"); // Yuki has won battles: "赢得一场战斗" waits for its reward
        openMain();
        assertEquals("赢得一场战斗", mainMissions().get(0));
        Frame first = (Frame) ((List<?>) screen().missions.get(0)).get(0);
        assertEquals(0, first.getPosY()); // done
        assertEquals(250, first.getAlpha()); // the reward's experience, gold and medals, as the panel shows them
        assertEquals(500, first.getScale());
        int gold = FXDDTActivity.gameManager.attrTableA.goldCount;
        Object detail = SocialGame.get(SocialGame.get(screen(), "detailPanel"), "textField");
        assertTrue(String.valueOf((Object) SocialGame.get(detail, "text")).startsWith("赢得一场战斗"));

        game.tap(SocialGame.<com.privirex.engine.widget.UiNode>get(screen(), "receiveButton").bounds.centerX(),
                SocialGame.<com.privirex.engine.widget.UiNode>get(screen(), "receiveButton").bounds.centerY());
        assertTrue(game.until(() -> FXDDTActivity.gameManager.attrTableA.goldCount == gold + 500, 3000)); // the gold shown is paid
        game.tap(760, 26); // back to the main menu
        assertTrue(game.until(() -> game.scene() instanceof MainSceneHost, 5000));
        game.frames(5);
        openMain();
        assertFalse(mainMissions().contains("赢得一场战斗"));
    }

    /** The fifth tab opens the VIP missions' offer for a player who is not VIP. */
    @Test
    public void vipTabOffersTheVipMissions() throws Exception {
        claimFromTheMenuBar();
        MissionListPanel tabs = SocialGame.get(screen(), "listPanel");
        MissionDetailPanel[] slots = SocialGame.get(tabs, "slots");
        SocialGame.tap(slots[0].iconButton); // closes the open tab: the five tabs show again
        SocialGame.tap(slots[4].iconButton);
        assertTrue(game.until(() -> SocialGame.get(tabs, "detailScreen") != null
                && SocialGame.<VipMissionScene>get(tabs, "detailScreen").isActive(), 3000));
    }
}
