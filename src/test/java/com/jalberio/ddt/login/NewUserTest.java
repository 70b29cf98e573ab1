/*
 * Drives a fresh install from the splash through the title, the server list, the login panel, role
 * creation and the played tutorial to the main menu, and then into the hall by the guide's
 * pointer. NewUser supplies the tap points and the step helpers, and the test reads the results
 * from scene types and from FXDDTActivity.gameManager. Each step waits with game.until for the
 * scene that the server's reply brings, because the replies arrive over later frames.
 */
package com.jalberio.ddt.login;

import static com.jalberio.ddt.login.NewUser.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.hall.HallScene;
import com.jalberio.ddt.mainmenu.MainSceneHost;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.SceneNavigator;
import com.privirex.engine.widget.UiNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The native graphics mode is required because NewUser.finishTutorial's shots end only with real
 * pictures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewUserTest {
    @Test
    public void newUserGoesFromTheSplashThroughLoginAndCreateRoleToTheMainMenu() throws Exception {
        // A non-null subscriber id makes this a phone with a SIM, so the login panel appears; the
        // same id comes back as gameManager.userId once quick login sends it.
        GameHarness game = NewUser.launch("460000000000002");
        assertTrue(game.scene() instanceof SplashScene);
        assertTrue("the title follows the unpack", game.until(() -> game.scene() instanceof TitleScene, 10000));
        tap(game, NewUser.START);
        assertTrue("START checks the version, then shows the servers", game.until(() -> game.scene() instanceof com.jalberio.ddt.server.StartScene, 10000));
        // The host has no SD card, so this dismisses the title screen's note before the server
        // list takes the tap.
        tap(game, NewUser.NO_SD_OK);
        tap(game, NewUser.FIRST_SERVER);
        assertTrue("a phone with a SIM gets the login panel", LoginScene.getInstance().isActive());
        tap(game, NewUser.QUICK_LOGIN);
        assertTrue("an unknown device id is sent to create a role", game.until(() -> game.scene() instanceof AuthScene, 10000));
        assertEquals("460000000000002", FXDDTActivity.gameManager.userId);
        game.frames(2);

        // Register is tapped first with the nickname still empty, to check that the refusal dialog
        // appears.
        tap(game, NewUser.REGISTER);
        assertEquals("an empty nickname is refused", "请输入昵称。", NewUser.message());
        // The dialog is closed so that it doesn't take the taps on the nickname field and the
        // register button.
        tap(game, NewUser.DIALOG_OK);
        NewUser.type(game, NewUser.NICKNAME, "Lily");
        // Picking FEMALE is what leads to gender 0 in the check after the tutorial.
        tap(game, NewUser.FEMALE);
        tap(game, NewUser.REGISTER);
        assertTrue("the new role logs in and starts the tutorial", game.until(() -> game.scene() instanceof BattleSetupScene, 10000));

        assertTrue("the tutorial, played (walk, dial, fire drill, the targets hit), ends in the main menu", NewUser.finishTutorial(game));
        game.frames(3);
        assertEquals("Lily", FXDDTActivity.gameManager.attrTableA.name);
        assertEquals("the sex picked", 0, FXDDTActivity.gameManager.attrTableA.gender);
        assertTrue("the guide points at the hall", BattleSetupScene.gameScene.isActive());
        assertTrue(SceneNavigator.mainSceneHost == game.scene() && game.scene() instanceof MainSceneHost);

        // The menu's hall button is captured before the tap so the last assertion can check that
        // the guide no longer holds it.
        UiNode hallButton = SceneNavigator.mainSceneHost.mainScene.buttons[0];
        // The point is the hall's spot in the town, the same point as MainMenuTest's first TOWN
        // entry.
        game.tap(250, 140);
        assertTrue("the guide's hall button opens the hall", game.scene() instanceof HallScene);
        assertTrue("the guide moves on to the hall's own button", BattleSetupScene.gameScene.isActive()
                && !BattleSetupScene.gameScene.children.contains(hallButton));
    }
}
