package com.jalberio.ddt.mentor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.chat.ChatCommon;
import com.jalberio.ddt.chat.ChatLayout;
import com.jalberio.ddt.chat.ChatWindow;
import com.jalberio.ddt.chat.SocialGame;
import com.jalberio.ddt.model.PlayerEntry;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.SceneNavigator;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The master's side of the mentor scene: Yuki, level 30, whose apprentice is Lina. */
@RunWith(RobolectricTestRunner.class)
public class WelfarePanelTest {
    private static List<?> apprentices(ScrollPanel window) {
        return SocialGame.get(window.list, "items");
    }

    /** Main menu mentor button: the master view, my apprentices (chat, kick), waiting and graduated apprentices, the gift. */
    @Test
    public void masterFromTheMainMenu() throws Exception {
        GameHarness game = SocialGame.start("npc5");
        game.tap(700, 205);
        assertTrue(game.until(() -> game.scene() instanceof RoomSelectScene && SceneNavigator.roomSelectScene.infoPanel != null, 5000));
        assertEquals(1, SceneNavigator.roomSelectScene.roomInfo.left); // one disciple

        WelfarePanel panel = SceneNavigator.roomSelectScene.infoPanel;
        game.tap(724, 98); // my apprentices
        assertTrue(game.until(() -> panel.friendWindow != null && apprentices(panel.friendWindow).size() == 1, 5000));
        PlayerEntry lina = ((DiscipleMenu) apprentices(panel.friendWindow).get(0)).disciple;
        assertEquals("Lina", lina.name);
        game.tap(577, 120); // private chat
        assertTrue(game.until(() -> ChatCommon.filterMode == 3, 3000));
        assertEquals(lina.id, (int) SocialGame.get(ChatWindow.class, "friendId"));
        game.tap(ChatLayout.barX + 5, ChatLayout.barY + 5);
        game.tap(471, 120); // kick
        assertTrue(SocialGame.confirm());
        game.tap(646, 102); // close
        game.tap(724, 98);
        game.frames(20);
        assertEquals(0, apprentices(panel.friendWindow).size());

        game.tap(646, 102);
        game.tap(724, 187); // waiting apprentices: nobody applied
        game.frames(20);
        assertNotNull(panel.apprenticeWindow);
        assertEquals(0, apprentices(panel.apprenticeWindow).size());
        game.tap(646, 102);

        game.tap(724, 237); // the gift, level 30
        assertTrue(SocialGame.confirm());
        game.tap(724, 368); // graduated apprentices
        assertTrue(game.until(() -> MentorScreen.studentWindow != null, 3000));
    }
}
