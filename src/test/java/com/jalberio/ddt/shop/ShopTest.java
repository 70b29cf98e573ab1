package com.jalberio.ddt.shop;

import static com.jalberio.ddt.shop.TradeGame.find;
import static com.jalberio.ddt.shop.TradeGame.message;
import static com.jalberio.ddt.shop.TradeGame.string;
import static com.jalberio.ddt.shop.TradeGame.tapOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.dialog.QuantityPicker;
import com.jalberio.ddt.mainmenu.MainScene;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /** The shop, opened from the main menu's shop button, with the goods of its first tab. */
    private static FigureShopScreen openShop(GameHarness game) {
        if (!(game.scene() instanceof ShopScene)) {
            tapOn(game, MainScene.instance.buttons[1]);
        }
        assertTrue(game.until(() -> game.scene() instanceof ShopScene
                && !((List) ((ShopScene) game.scene()).board.itemStore.itemsById.get(0)).isEmpty(), 15000));
        return ((ShopScene) game.scene()).board;
    }

    /** Taps a goods cell (rows of three, 122 high), then the detail's buy button: the quantity dialog opens. */
    private static ShopPurchaseDialog buyCell(GameHarness game, FigureShopScreen board, int row, int y) {
        game.tap(400 + ScreenLayout.itemCellRect[0] + 50, 85 + ScreenLayout.itemCellRect[1] + row * 122 + y);
        assertTrue(board.purchaseDialog.isActive());
        game.tap(board.purchaseDialog.bounds.left + 142 + ScreenLayout.buttonWidth / 2,
                board.purchaseDialog.bounds.top + 145 + ScreenLayout.buttonHeight / 2);
        ShopPurchaseDialog dialog = find(game, ShopPurchaseDialog.class);
        assertTrue(dialog != null);
        return dialog;
    }

    private static void tapOk(GameHarness game, ShopPurchaseDialog dialog) {
        game.tap(dialog.bounds.left + 30 + ScreenLayout.buttonWidth / 2,
                dialog.bounds.bottom - 20 - ScreenLayout.buttonHeight / 2);
    }

    /** Browse the gold tab, pick a good, buy two of it. */
    @Test
    public void buyAnItemWithAQuantity() throws Exception {
        GameHarness game = TradeGame.start();
        FigureShopScreen board = openShop(game);
        ShopPurchaseDialog dialog = buyCell(game, board, 0, 50);
        QuantityPicker stepper = find(game, QuantityPicker.class);
        tapOn(game, stepper.adjustButtons[2]);
        assertEquals("2", stepper.valueLabel.getText());
        tapOk(game, dialog);
        assertTrue(game.until(() -> message() != null, 5000));
        assertEquals(string(R.string.shopping_buy_suc), message());
        TradeGame.closeMessage(game);
    }

    /** The quantity stays within 1 to 99 whatever the steps; 99 stones cost more gold than the role has: refused. */
    @Test
    public void quantityLimitsAndBuyingWithoutMoney() throws Exception {
        GameHarness game = TradeGame.start();
        FigureShopScreen board = openShop(game);
        // Strength Stone II (800 gold, one slot for the stack), at the top of the third row.
        ShopPurchaseDialog dialog = buyCell(game, board, 2, 15);
        QuantityPicker stepper = find(game, QuantityPicker.class);
        tapOn(game, stepper.adjustButtons[1]);
        assertEquals("1", stepper.valueLabel.getText());
        for (int i = 0; i < 10; i++) {
            tapOn(game, stepper.adjustButtons[0]);
        }
        tapOn(game, stepper.adjustButtons[2]);
        assertEquals("99", stepper.valueLabel.getText());
        tapOk(game, dialog);
        assertTrue(game.until(() -> message() != null, 5000));
        assertEquals(string(R.string.shopping_recharge), message());
        TradeGame.closeMessage(game);
    }
}
