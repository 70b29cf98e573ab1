package com.jalberio.ddtgame;

import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.login.SplashScene;
import com.jalberio.ddt.login.TitleScene;
import com.jalberio.ddt.server.StartScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the first run unpacks the data pack behind the splash, then the title, then the server list. */
@RunWith(RobolectricTestRunner.class)
public class FXDDTActivityTest {
    @Test
    public void startUnpacksThenShowsTheTitle() throws Exception {
        GameHarness.startServer();
        GameHarness game = GameHarness.launch(FXDDTActivity.class);
        game.frame();
        assertTrue(game.scene() instanceof SplashScene);
        assertTrue(game.until(() -> game.scene() instanceof TitleScene, 30000));
        assertTrue(FXDDTActivity.resourcesExtracted);
        assertTrue(ResourceFiles.checkExistsFlag(false, false));
        // A tap on the title leads on to the server list.
        game.frames(3);
        game.tap(400, 380);
        assertTrue(game.until(() -> game.scene() instanceof StartScene, 5000));
    }
}
