package com.jalberio.ddtgame;

import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.login.SplashScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsTheSplash() throws Exception {
        GameHarness.startServer();
        GameHarness game = GameHarness.launch(FXDDTActivity.class);
        game.frames(3);
        assertTrue(game.scene() instanceof SplashScene);
    }
}
