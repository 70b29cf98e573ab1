package com.jalberio.ddtgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.download.SceneManager;
import com.jalberio.ddt.hall.HallScene;
import com.jalberio.ddt.hall.RoomHallPage;
import com.jalberio.ddt.login.TitleScene;
import com.jalberio.ddt.mail.MailComposeScreen;
import com.jalberio.ddt.mail.MainScene;
import com.jalberio.ddt.mainmenu.MainSceneHost;
import com.privirex.engine.GameActivity;
import com.privirex.engine.log.ResourceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The back key: the top overlay first, then the page pushed last, then the screen before, then the quit prompt. */
@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {
    private GameHarness game;

    @Test
    public void overlayPageScreenThenQuit() throws Exception {
        GameHarness.startServer();
        game = GameHarness.launch(FXDDTActivity.class);
        assertTrue(game.until(() -> game.scene() instanceof TitleScene, 30000));
        SceneNavigator.openMainMenu();
        game.frames(3);
        game.tap(546, 465); // MAIL
        assertSame(MainScene.getInstance(), game.scene());
        game.tap(ScreenLayout.bb + ScreenLayout.V / 2, ScreenLayout.bc + ScreenLayout.W / 2); // write a mail
        assertEquals(2, game.scene().nodeStack.size());
        ResourceLoader.showDialog("notice");
        game.frame();

        // The key closes the notice on the overlay root at once.
        assertTrue(game.back());
        assertEquals(0, game.scene().root.children.size());
        assertEquals(2, game.scene().nodeStack.size());
        // Then the compose page pushed last closes and the mail page under it takes touches again.
        assertFalse(game.back());
        assertFalse(game.scene().children.contains(MailComposeScreen.getInstance()));
        assertTrue(MainScene.getInstance().mainPage.enabled);
        assertSame(MainScene.getInstance(), game.scene());
        // Then the screen recorded before the mail's opens again.
        assertFalse(game.back());
        assertTrue(game.scene() instanceof MainSceneHost);
        assertEquals(1, BackNavigator.getState());
        // Nothing left to go back to: the quit prompt; its OK closes the activity.
        assertFalse(game.back());
        assertTrue(game.scene().root.children.contains(RoomHallPage.countdownDialog));
        assertFalse(game.activity.isFinishing());
        game.tap(293, 262);
        game.frames(2);
        assertTrue(game.activity.isFinishing());
    }

    /** The main menu asks to quit for a new user too, whom the tutorial (15) brought there; a map download opened from the hall goes back to the hall; a closed options menu is passed over. */
    @Test
    public void mainMenuAsksToQuitAndAMapDownloadGoesBackToTheHall() throws Exception {
        GameHarness.startServer();
        game = GameHarness.launch(FXDDTActivity.class);
        assertTrue(game.until(() -> game.scene() instanceof TitleScene, 30000));
        BackNavigator.setState(15);
        SceneNavigator.openMainMenu();
        game.frames(3);
        assertFalse(game.back());
        assertTrue(game.scene() instanceof MainSceneHost);
        assertTrue(game.scene().root.children.contains(RoomHallPage.countdownDialog));
        game.tap(507, 262); // cancel

        SceneNavigator.openLoading();
        GameActivity.getInstance().addScene(SceneManager.getInstance()); // as the download dialog's OK does
        game.frames(3);
        game.back();
        assertTrue(game.scene() instanceof HallScene);

        // The options menu, closed by the key, is no screen to go back to: back from the shop is the main menu.
        SceneNavigator.openMainMenu();
        game.frames(3);
        game.tap(756, 462); // settings on the bar
        assertTrue(game.back());
        SceneNavigator.openShop();
        game.frames(3);
        assertFalse(game.back());
        assertTrue(game.scene() instanceof MainSceneHost);
        assertFalse(game.scene().root.children.contains(RoomHallPage.countdownDialog));
    }
}
