package com.jalberio.ddt.auction;

import static com.jalberio.ddt.shop.TradeGame.tapOn;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.mainmenu.MainScene;
import com.jalberio.ddt.shop.TradeGame;
import com.jalberio.ddtgame.GameHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuctionTest {
    /** The main menu's auction button opens the auction, which reads the server's first page. */
    @Test
    public void theAuctionListsItsFirstPage() throws Exception {
        GameHarness game = TradeGame.start();
        tapOn(game, MainScene.instance.buttons[2]);
        assertTrue(game.until(() -> game.scene() instanceof AuctionScreen && AuctionPanel.instance != null, 15000));
    }
}
