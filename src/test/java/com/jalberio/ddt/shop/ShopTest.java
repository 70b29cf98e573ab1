package com.jalberio.ddt.shop;

import static com.jalberio.ddt.shop.TradeGame.field;
import static com.jalberio.ddt.shop.TradeGame.find;
import static com.jalberio.ddt.shop.TradeGame.message;
import static com.jalberio.ddt.shop.TradeGame.string;
import static com.jalberio.ddt.shop.TradeGame.tapOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.jalberio.ddt.chat.ChatPanel;
import com.jalberio.ddt.chat.SocialGame;
import com.jalberio.ddt.dialog.DollSlotPanel;
import com.jalberio.ddt.dialog.QuantityPicker;
import com.jalberio.ddt.mail.CheckBox;
import com.jalberio.ddt.model.Stage;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.NetPanels;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextLabel;
import com.privirex.engine.widget.TextInput;
import com.privirex.engine.widget.UiNode;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private static final int LEATHER_HAT = 0x02000101, FIRE_CANNON = 0x01000202, CLOTH_SUIT = 0x05000101, STRENGTH_STONE = 0x0c000000;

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

    /** Browse the gold tab, pick a good, buy two of it: the gold shown drops by their price. */
    @Test
    public void buyAnItemWithAQuantity() throws Exception {
        GameHarness game = TradeGame.start();
        FigureShopScreen board = TradeGame.openShop(game);
        int gold = FXDDTActivity.gameManager.attrTableA.goldCount;
        ShopPurchaseDialog dialog = buyCell(game, board, 0, 50);
        QuantityPicker stepper = find(game, QuantityPicker.class);
        tapOn(game, stepper.adjustButtons[2]);
        assertEquals("2", stepper.valueLabel.getText());
        tapOk(game, dialog);
        assertTrue(game.until(() -> message() != null, 5000));
        assertEquals(string(R.string.shopping_buy_suc), message());
        TradeGame.closeMessage(game);
        int price = Integer.parseInt(((TextLabel) field(dialog, "totalLabel")).getText());
        assertTrue(game.until(() -> FXDDTActivity.gameManager.attrTableA.goldCount == gold - price, 3000));
    }

    /** The quantity stays within 1 to 99 whatever the steps (-10 included); 99 stones cost more gold than the role has: refused. */
    @Test
    public void quantityLimitsAndBuyingWithoutMoney() throws Exception {
        GameHarness game = TradeGame.start();
        FigureShopScreen board = TradeGame.openShop(game);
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
        tapOn(game, stepper.adjustButtons[3]); // -10, inside the dialog
        assertEquals("89", stepper.valueLabel.getText());
        tapOn(game, stepper.adjustButtons[0]);
        tapOk(game, dialog);
        assertTrue(game.until(() -> message() != null, 5000));
        assertEquals(string(R.string.shopping_recharge), message());
        TradeGame.closeMessage(game);
    }

    /**
     * A stone's details: its name and price, and no try-on. The details of a suit with its price; try it on the figure,
     * where it takes the clothes slot, then take it off again through its avatar slot.
     */
    @Test
    public void tryOnAndTakeOff() throws Exception {
        GameHarness game = TradeGame.start();
        FigureShopScreen board = TradeGame.openShop(game);
        DollSlotPanel avatar = (DollSlotPanel) field(board, "avatarView");
        tapOn(game, TradeGame.cell(board, STRENGTH_STONE, 1));
        game.frames(2);
        Object[] labels = (Object[]) field(board.purchaseDialog, "labels"); // name, price, kind
        assertTrue(SocialGame.<String>get(labels[0], "text").startsWith("一级强化石("));
        assertTrue(!((UiNode[]) field(board.purchaseDialog, "buttons"))[1].enabled);
        TradeGame.tapDetailButton(game, board, 1); // where try-on stands: nothing
        assertEquals(-1, avatar.slots[11].updateTextBounds());
        tapOn(game, TradeGame.cell(board, CLOTH_SUIT, 1));
        game.frames(2);
        String price = SocialGame.get(labels[1], "text");
        assertTrue(price, price.endsWith("1500"));
        TradeGame.tapDetailButton(game, board, 1); // try on
        assertEquals(CLOTH_SUIT, avatar.slots[4].updateTextBounds()); // the clothes slot (category 5)
        tapOn(game, avatar.slots[4]);
        game.frames(2);
        assertEquals(string(R.string.take_off), ((ImageLabel[]) field(board.purchaseDialog, "buttons"))[0].getText());
        TradeGame.tapDetailButton(game, board, 0);
        assertEquals(-1, avatar.slots[4].updateTextBounds());
        assertTrue(((Map) field(board, "selectedItems")).isEmpty());
    }

    /** Save the outfit tried on: the confirmation lists its price, OK buys it and the figure wears it. */
    @Test
    public void saveTheOutfit() throws Exception {
        GameHarness game = TradeGame.start();
        FigureShopScreen board = TradeGame.openShop(game);
        tapOn(game, TradeGame.cell(board, LEATHER_HAT, 1));
        game.frames(2);
        TradeGame.tapDetailButton(game, board, 1);
        tapOn(game, (UiNode) field(board, "saveButton"));
        game.frames(2);
        BuyConfirmDialog confirm = find(game, BuyConfirmDialog.class);
        assertEquals("1200" + string(R.string.jinbi), ((String[]) field(confirm, "rowTexts"))[0]);
        tapOn(game, confirm.okButton);
        assertTrue(game.until(() -> message() != null, 5000));
        assertEquals(string(R.string.shopping_buy_suc), message());
        TradeGame.closeMessage(game);
        assertTrue(((Map) field(board, "selectedItems")).isEmpty());
        assertEquals(LEATHER_HAT, ((DollSlotPanel) field(board, "avatarView")).items[1].speed); // the saved look is worn
    }

    /** The diamond and medal tabs load their own goods on first opening; a search lists the goods of that name. */
    @Test
    public void browseTheTabsAndSearch() throws Exception {
        GameHarness game = TradeGame.start();
        FigureShopScreen board = TradeGame.openShop(game);
        ImageLabel[] tabs = (ImageLabel[]) field(board, "tabButtons");
        tapOn(game, tabs[1]);
        assertTrue(game.until(() -> TradeGame.cell(board, FIRE_CANNON, 2) != null, 5000)); // 90 diamonds
        tapOn(game, tabs[2]);
        assertTrue(game.until(() -> TradeGame.cell(board, FIRE_CANNON, 3) != null, 5000)); // 40 medals
        TradeGame.type(game, (TextInput) field(board, "searchInput"), "帽");
        tapOn(game, (UiNode) field(board, "searchButton"));
        assertTrue(game.until(() -> TradeGame.cell(board, LEATHER_HAT, 1) != null && TradeGame.cell(board, FIRE_CANNON, 3) == null, 5000));
        TradeGame.backToTown(game); // the next test opens the shop on its gold tab again
    }

    /** The diamond tab and a search tapped before the tab's goods come: the search lists its goods, and the tab keeps its own. */
    @Test
    public void searchWhileATabLoads() throws Exception {
        GameHarness game = TradeGame.start();
        FigureShopScreen board = TradeGame.openShop(game);
        ImageLabel[] tabs = (ImageLabel[]) field(board, "tabButtons");
        TradeGame.type(game, (TextInput) field(board, "searchInput"), "炮");
        for (UiNode node : new UiNode[] {tabs[1], (UiNode) field(board, "searchButton")}) { // both in one frame
            int x = node.bounds.centerX(), y = node.bounds.centerY();
            for (UiNode p = node.parent; p != null; p = p.parent) {
                x += p.bounds.left;
                y += p.bounds.top;
            }
            game.touch(MotionEvent.ACTION_DOWN, x, y);
            game.touch(MotionEvent.ACTION_UP, x, y);
        }
        assertTrue(game.until(() -> TradeGame.cell(board, FIRE_CANNON, 3) != null && TradeGame.cell(board, CLOTH_SUIT, 2) == null, 5000));
        tapOn(game, tabs[1]);
        assertTrue(game.until(() -> TradeGame.cell(board, CLOTH_SUIT, 2) != null, 1000)); // 15 diamonds
        TradeGame.backToTown(game);
    }

    /** The horn the chat offers: its price table has a box per currency; diamonds (none) are refused, gold buys it. */
    @Test
    public void priceTableOfTheChatHorn() throws Exception {
        GameHarness game = TradeGame.start();
        TradeGame.backToTown(game);
        game.tap(150, 430); // the chat strip
        game.tap(206, 54); // its combined channel, which needs a horn
        PurchaseDialog table = offerHorn(game);
        CheckBox[] currencies = (CheckBox[]) field(table, "itemViews");
        assertEquals(2, currencies.length);
        assertEquals("500", ((TextLabel) field(table, "totalLabel")).getText()); // gold first
        tapOn(game, currencies[1]);
        assertEquals("5", ((TextLabel) field(table, "totalLabel")).getText());
        tapOn(game, ((UiNode[]) field(table, "buttons"))[0]);
        table = offerHorn(game);
        tapOn(game, ((UiNode[]) field(table, "buttons"))[0]); // gold
        assertTrue(game.until(() -> horns() > 0, 5000));
        assertEquals(1, horns()); // the diamond purchase was refused
        tapOn(game, (UiNode) field(find(game, ChatPanel.class), "closeButton"));
    }

    /** Says a line on the chat's combined channel without a horn, accepts the purchase offer: the price table. */
    private static PurchaseDialog offerHorn(GameHarness game) {
        game.tap(345, 422);
        game.type("hi");
        game.tap(601, 422);
        assertTrue(game.until(() -> NetPanels.panelB.isActive(), 3000));
        tapOn(game, ((UiNode[]) SocialGame.get(NetPanels.panelB, "buttons"))[0]);
        assertTrue(game.until(() -> find(game, PurchaseDialog.class) != null, 5000));
        return find(game, PurchaseDialog.class);
    }

    private static int horns() {
        for (Object item : FXDDTActivity.gameManager.attrTableA.bag.entries) {
            if (((Stage) item).speed == 218104320) {
                return ((Stage) item).cursorTick;
            }
        }
        return 0;
    }
}
