package com.jalberio.ddt.smithy;

import static com.jalberio.ddt.shop.TradeGame.tapOn;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.mainmenu.MainScene;
import com.jalberio.ddt.shop.TradeGame;
import com.jalberio.ddtgame.GameHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmithyTest {
    /** The main menu's smithy button opens the smithy on its strengthen tab. */
    @Test
    public void theSmithyOpens() throws Exception {
        GameHarness game = TradeGame.start();
        // The start-up replies may still rebuild the menu under the first tap: tap its button again.
        for (int i = 0; i < 3 && !(game.scene() instanceof SmithyScreen); i++) {
            tapOn(game, MainScene.instance.buttons[5]);
            game.until(() -> game.scene() instanceof SmithyScreen, 5000);
        }
        assertTrue(game.until(() -> game.scene() instanceof SmithyScreen && SmithyMainLayer.instance != null, 15000));
    }
}
