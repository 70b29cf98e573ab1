package com.jalberio.ddt.mentor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.chat.ChatCommon;
import com.jalberio.ddt.chat.ChatLayout;
import com.jalberio.ddt.chat.ChatWindow;
import com.jalberio.ddt.chat.SocialGame;
import com.jalberio.ddt.mainmenu.MainSceneHost;
import com.jalberio.ddt.model.PlayerEntry;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.SceneNavigator;
import com.privirex.engine.log.ResourceLoader;

import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/** The master's side of the mentor scene: Yuki, level 30, whose apprentices are Lina and Chen, and to whom Bruno and Nico applied. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WelfarePanelTest {
    private static GameHarness game;

    private static List<?> apprentices(ScrollPanel window) {
        return SocialGame.get(window.list, "items");
    }

    private static String name(ScrollPanel window, int row) {
        return ((DiscipleMenu) apprentices(window).get(row)).disciple.name;
    }

    /** Main menu mentor button: the master view with the number of his apprentices. */
    private static void enter(int apprentices) throws Exception {
        game = SocialGame.start("npc5");
        if (game.scene() instanceof RoomSelectScene) {
            game.tap(760, 26); // back to the main menu
            assertTrue(game.until(() -> game.scene() instanceof MainSceneHost, 5000));
            game.frames(5);
        }
        game.tap(700, 205);
        assertTrue(game.until(() -> game.scene() instanceof RoomSelectScene && SceneNavigator.roomSelectScene.infoPanel != null, 5000));
        assertEquals(apprentices, SceneNavigator.roomSelectScene.roomInfo.left);
    }

    /** Waiting apprentices: accept one while fewer than three; with three the next is refused by the limit; refuse him. */
    @Test
    public void a_waitingApprentices() throws Exception {
        enter(2);
        assertEquals(2, SceneNavigator.roomSelectScene.roomInfo.height); // waiting
        WelfarePanel panel = SceneNavigator.roomSelectScene.infoPanel;
        game.tap(724, 187); // waiting apprentices
        assertTrue(game.until(() -> panel.apprenticeWindow != null && apprentices(panel.apprenticeWindow).size() == 2, 5000));
        assertEquals("Bruno", name(panel.apprenticeWindow, 0));
        game.tap(471, 120); // accept Bruno
        assertTrue(SocialGame.confirm());
        game.frames(5);
        game.tap(646, 102); // close

        enter(3);
        WelfarePanel again = SceneNavigator.roomSelectScene.infoPanel;
        game.tap(724, 187);
        assertTrue(game.until(() -> again.apprenticeWindow != null && apprentices(again.apprenticeWindow).size() == 1, 5000));
        game.tap(471, 120); // accept Nico: three already
        assertTrue(game.until(() -> SocialGame.dialog().equals(ResourceLoader.getStringResource(R.string.message38)), 3000));
        SocialGame.closeDialog();
        game.tap(577, 120); // refuse him
        game.frames(20);
        assertEquals(0, apprentices(again.apprenticeWindow).size());
        game.tap(646, 102);
    }

    /** My apprentices (chat, kick), graduated apprentices, the gift. */
    @Test
    public void b_myApprentices() throws Exception {
        enter(3);
        assertEquals(0, SceneNavigator.roomSelectScene.roomInfo.height); // Nico was refused
        WelfarePanel panel = SceneNavigator.roomSelectScene.infoPanel;
        game.tap(724, 98); // my apprentices
        assertTrue(game.until(() -> panel.friendWindow != null && apprentices(panel.friendWindow).size() == 3, 5000));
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
        assertTrue(game.until(() -> apprentices(panel.friendWindow).size() == 2, 5000));
        assertEquals("Chen", name(panel.friendWindow, 0));
        game.tap(646, 102);

        game.tap(724, 237); // the gift, level 30
        assertTrue(SocialGame.confirm());
        game.tap(724, 368); // graduated apprentices
        assertTrue(game.until(() -> MentorScreen.studentWindow != null, 3000));
    }
}
