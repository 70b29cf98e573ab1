/*
 * Checks that every town building and every menu-bar button opens its own scene or panel. A new
 * level-1 user first finds glory locked. The level is then set to 10, and each of the 13 buttons
 * (7 town, 6 bar) is tapped in turn, each from a freshly opened main menu. The loop index picks
 * both the tap point and the expected class from the parallel arrays.
 */
package com.jalberio.ddt.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.auction.AuctionScreen;
import com.jalberio.ddt.club.ClubListScene;
import com.jalberio.ddt.dialog.PanelManager;
import com.jalberio.ddt.download.OptionsMenu;
import com.jalberio.ddt.friend.FriendScene;
import com.jalberio.ddt.glory.GloryScene;
import com.jalberio.ddt.hall.HallScene;
import com.jalberio.ddt.login.NewUser;
import com.jalberio.ddt.mentor.RoomSelectScene;
import com.jalberio.ddt.mission.MissionScene;
import com.jalberio.ddt.recharge.RechargePanel;
import com.jalberio.ddt.shop.ShopScene;
import com.jalberio.ddt.smithy.SmithyScreen;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.SceneNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    // town: hall, shop, auction, glory, mentor ("god"), smithy, guild; bar: recharge, character, mail, missions, friends, settings
    private static final int[][] TOWN = {{250, 140}, {385, 60}, {460, 200}, {650, 80}, {720, 220}, {588, 340}, {110, 240}};
    /**
     * The order matches TOWN, entry for entry.
     */
    private static final Class<?>[] TOWN_SCENES = {HallScene.class, ShopScene.class, AuctionScreen.class, GloryScene.class,
            RoomSelectScene.class, SmithyScreen.class, ClubListScene.class};
    /**
     * The order matches the bar buttons from left to right, starting at x 406.
     */
    private static final Class<?>[] BAR_SCENES = {RechargePanel.class, PanelManager.class, com.jalberio.ddt.mail.MainScene.class,
            MissionScene.class, FriendScene.class, OptionsMenu.class};

    /**
     * A match counts when it is the scene itself or a direct child of the scene's root, so panels
     * laid over the menu count too.
     */
    private static boolean shows(GameHarness game, Class<?> type) {
        if (type.isInstance(game.scene())) {
            return true;
        }
        for (Object child : game.scene().root.children) {
            if (type.isInstance(child)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void everyButtonOpensItsSceneOnceItsLevelIsReached() throws Exception {
        GameHarness game = NewUser.toMainMenu("Max");
        assertEquals(1, FXDDTActivity.gameManager.attrTableA.level);
        SceneNavigator.openMainMenu();
        game.frames(3);
        game.tap(TOWN[3][0], TOWN[3][1]);
        // The tap on glory leaves the scene as it was.
        assertTrue("glory is locked below level 6", game.scene() instanceof MainSceneHost);

        // The level is set on the client only, high enough for every lock checked here.
        FXDDTActivity.gameManager.attrTableA.level = 10;
        for (int i = 0; i < TOWN.length + BAR_SCENES.length; i++) {
            // The menu is opened again each time, so every tap starts from the same screen.
            SceneNavigator.openMainMenu();
            game.frames(3);
            if (i < TOWN.length) {
                game.tap(TOWN[i][0], TOWN[i][1]);
            } else {
                // The bar buttons sit 70 px apart on y 462; for example, i 7 taps x 406 and i 12
                // taps x 756.
                game.tap(406 + (i - TOWN.length) * 70, 462);
            }
            game.until(() -> false, 300); // the scene's replies arrive before the next button
            Class<?> expected = i < TOWN.length ? TOWN_SCENES[i] : BAR_SCENES[i - TOWN.length];
            assertTrue("button " + i + " opens " + expected.getSimpleName() + ", shows " + game.scene(), shows(game, expected));
        }
    }
}
