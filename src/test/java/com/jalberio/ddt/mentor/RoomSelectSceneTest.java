package com.jalberio.ddt.mentor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.chat.SocialGame;
import com.jalberio.ddt.mainmenu.MainSceneHost;
import com.jalberio.ddt.model.TextEntry;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.SceneNavigator;
import com.privirex.engine.log.ResourceLoader;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The apprentice's side of the mentor scene: Bruno, level 12, with no master. */
@RunWith(RobolectricTestRunner.class)
public class RoomSelectSceneTest {
    private static GameHarness game;

    private static void enter() {
        game.tap(700, 205); // the main menu's mentor button
        assertTrue(game.until(() -> game.scene() instanceof RoomSelectScene && SceneNavigator.roomSelectScene.roomDetail != null, 5000));
        game.frames(5);
    }

    private static void expectDialog(int text) {
        assertTrue(game.until(() -> SocialGame.dialog().equals(ResourceLoader.getStringResource(text)), 3000));
        SocialGame.closeDialog();
    }

    private static void start() throws Exception {
        if (game == null) {
            game = SocialGame.start("npc1");
            enter();
        }
    }

    /** Find a master from the list of players who may take one, apply, and come back with that master. */
    @Test
    public void findAMasterAndApply() throws Exception {
        start();
        assertEquals(0, SceneNavigator.roomSelectScene.roomDetail.extraValue);
        game.tap(724, 88); // find a master
        assertTrue(game.until(() -> PlayerSearchWindow.searchPanel != null && SocialGame.<List<?>>get(PlayerSearchWindow.searchPanel, "items").size() == 3, 5000));
        TextEntry master = ((PlayerActionMenu) SocialGame.<List<?>>get(PlayerSearchWindow.searchPanel, "items").get(0)).target;
        assertEquals("Maya", master.key);
        game.tap(562, 155); // apply to the first
        assertTrue(SocialGame.confirm());
        game.frames(10);
        Object search = null;
        for (Object child : game.scene().root.children) {
            search = child instanceof PlayerSearchWindow ? child : search;
        }
        SocialGame.tap(SocialGame.get(search, "closeButton")); // close the search
        game.tap(760, 26); // back to the main menu
        assertTrue(game.until(() -> game.scene() instanceof MainSceneHost, 5000));
        game.frames(5);
        enter();
        assertEquals(master.x, SceneNavigator.roomSelectScene.roomDetail.extraValue);
    }

    /** Below level 15 the gift and graduation are refused, and without a master so are his pages. */
    @Test
    public void levelGatesOfTheApprentice() throws Exception {
        start();
        game.tap(724, 237); // exchange the gift
        expectDialog(R.string.message39);
        game.tap(724, 312); // graduate
        expectDialog(SceneNavigator.roomSelectScene.roomDetail.extraValue == 0 ? R.string.message36 : R.string.message41);
        if (SceneNavigator.roomSelectScene.roomDetail.extraValue != 0) {
            game.tap(724, 88); // a second master
            expectDialog(R.string.message27);
        }
    }
}
