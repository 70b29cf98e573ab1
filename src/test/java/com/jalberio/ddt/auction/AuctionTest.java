package com.jalberio.ddt.auction;

import static com.jalberio.ddt.shop.TradeGame.field;
import static com.jalberio.ddt.shop.TradeGame.find;
import static com.jalberio.ddt.shop.TradeGame.string;
import static com.jalberio.ddt.shop.TradeGame.tapOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.jalberio.ddt.chat.SocialGame;
import com.jalberio.ddt.mainmenu.MainScene;
import com.jalberio.ddt.model.Stage;
import com.jalberio.ddt.shop.TradeGame;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.NetPanels;
import com.jalberio.ddtgame.R;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.ScrollList;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.TextInput;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuctionTest {
    /** The auction from the main menu's auction button, with the reply to its first list. */
    private static AuctionPanel openAuction(GameHarness game) {
        if (!(game.scene() instanceof AuctionScreen)) {
            tapOn(game, MainScene.instance.buttons[2]);
        }
        assertTrue(game.until(() -> game.scene() instanceof AuctionScreen && AuctionPanel.instance != null
                && AuctionPanel.instance.listOffset > 0, 15000));
        return AuctionPanel.instance;
    }

    private static void collect(UiNode node, List<SelectableItem> slots) {
        if (node instanceof SelectableItem) {
            slots.add((SelectableItem) node);
        }
        for (Object child : node.children) {
            collect((UiNode) child, slots);
        }
    }

    /** Drags a list's content up by its height; past its end, the list asks for the next page. */
    private static void dragUp(GameHarness game, UiNode list) {
        int x = list.bounds.centerX(), top = list.bounds.top, bottom = list.bounds.bottom;
        for (UiNode n = list.parent; n != null; n = n.parent) {
            x += n.bounds.left;
            top += n.bounds.top;
            bottom += n.bounds.top;
        }
        touch(game, MotionEvent.ACTION_DOWN, x, bottom - 5);
        for (int y = bottom - 45; y > top; y -= 40) {
            touch(game, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(game, MotionEvent.ACTION_UP, x, top + 5);
    }

    private static void touch(GameHarness game, int action, int x, int y) {
        game.touch(action, x, y);
        game.frame();
    }

    private static boolean allOf(List items, int fromCategory, int toCategory) {
        for (Object item : items) {
            int category = ((ItemInfo) item).attributes.speed >>> 24;
            if (category < fromCategory || category > toCategory) {
                return false;
            }
        }
        return !items.isEmpty();
    }

    /** Scrolls the listings past their end until every page is in (or no more come). */
    private static void pageToEnd(GameHarness game, AuctionPanel auction) {
        int total = auction.listTotal;
        for (int i = 0; i < 10 && auction.buyItems.size() < total; i++) {
            dragUp(game, auction.buyList.pageBar);
            game.until(() -> auction.buyItems.size() == total, 1000);
        }
        assertEquals(total, auction.buyItems.size());
    }

    /** Taps the node of row i of a list. */
    private static void tapRow(GameHarness game, ScrollList list, int i) {
        List<UiNode> rows = new ArrayList<>();
        for (Object child : list.children) {
            rows.add((UiNode) child);
        }
        tapOn(game, rows.get(i));
    }

    /** Waits for the game-wide notice (NetPanels.sendMessage), closes it and gives its text. */
    private static String notice(GameHarness game) {
        game.until(() -> !SocialGame.notice().isEmpty(), 5000);
        String text = SocialGame.notice();
        UiNode panel = SocialGame.get(NetPanels.class, "panelA");
        if (panel.isActive()) {
            tapOn(game, SocialGame.get(panel, "backButton"));
        }
        return text;
    }

    /** Other players' listings: 30 a page, the next on a scroll past the end; a category row; a name. */
    @Test
    public void browseByCategoryAndNameWithPaging() throws Exception {
        GameHarness game = TradeGame.start();
        AuctionPanel auction = openAuction(game);
        assertTrue(game.until(() -> auction.buyItems.size() == 30, 5000));
        int total = auction.listTotal;
        assertTrue(total > 30);
        pageToEnd(game, auction);
        assertEquals(total, auction.buyList.pageBar.getItemCount());
        // The category list: row 0 weapons, row 1 hats.
        StageView categories = auction.buyList.categoryList;
        tapRow(game, categories, 0);
        assertTrue(game.until(() -> allOf(auction.buyItems, 1, 1), 5000));
        tapRow(game, categories, 1);
        assertTrue(game.until(() -> allOf(auction.buyItems, 2, 2), 5000));
        // A name: every listing whose name holds it, whatever the category.
        TradeGame.type(game, (TextInput) field(auction, "searchInput"), "强化石");
        tapOn(game, (UiNode) field(auction, "searchButton"));
        assertTrue(game.until(() -> allOf(auction.buyItems, 12, 12) && auction.buyItems.size() == auction.buyList.pageBar.getItemCount(), 5000));
        TradeGame.backToTown(game);
    }

    /** A category chosen, the auction left and opened again: page 1 lists every category, and so does page 2. */
    @Test
    public void reopenedAuctionPagesWhatItShows() throws Exception {
        GameHarness game = TradeGame.start();
        AuctionPanel first = openAuction(game);
        tapRow(game, first.buyList.categoryList, 0);
        assertTrue(game.until(() -> allOf(first.buyItems, 1, 1), 5000));
        TradeGame.backToTown(game);
        pageToEnd(game, openAuction(game));
    }

    /** Another player's listing, bought with the purchase button and its yes: it leaves the list, is paid and is in the bag. */
    @Test
    public void buyAnotherPlayersListing() throws Exception {
        GameHarness game = TradeGame.start();
        AuctionPanel auction = openAuction(game);
        int gold = FXDDTActivity.gameManager.attrTableA.goldCount;
        assertTrue(game.until(() -> !auction.buyItems.isEmpty(), 5000));
        int total = auction.listTotal;
        ItemInfo bought = (ItemInfo) auction.buyItems.get(0);
        tapRow(game, auction.buyList.pageBar, 0);
        assertEquals(0, auction.buyList.pageBar.selectedIndex2);
        tapOn(game, (UiNode) field(auction.buyList, "purchaseButton"));
        tapOn(game, ((UiNode[]) SocialGame.get(NetPanels.panelB, "buttons"))[0]);
        assertEquals(string(R.string.auction_purchaseOKTips), notice(game));
        assertTrue(game.until(() -> auction.listTotal == total - 1 && !auction.buyItems.isEmpty(), 5000));
        for (Object item : auction.buyItems) {
            assertTrue(((ItemInfo) item).itemId != bought.itemId);
        }
        assertEquals(gold - bought.tradeFlag, FXDDTActivity.gameManager.attrTableA.goldCount);
        // the bag's equipment: the worn pieces and those in the bag (delayTicks 0), as the bag and the sell tab list them
        assertTrue(FXDDTActivity.gameManager.attrTableA.equipment.entries.stream()
                .anyMatch(s -> ((Stage) s).speed == bought.attributes.speed && ((Stage) s).delayTicks == 0));
        TradeGame.backToTown(game);
    }

    /** The sell tab: stones from the bag into the slot, a count and a price, listed; then the listing withdrawn. */
    @Test
    public void sellFromTheBagThenCancel() throws Exception {
        GameHarness game = TradeGame.start();
        AuctionPanel auction = openAuction(game);
        tapOn(game, ((ImageLabel[]) field(auction, "tabs"))[1]);
        AuctionSellPanel sell = auction.sellList;
        // The worn weapon is bound, so the sell bag leaves it out.
        assertTrue(sell.bagItems.stream().noneMatch(o -> ((Stage) o).delayTicks == 1));
        int stone = 0;
        while (((Stage) sell.bagItems.get(stone)).speed != 0x0c000000) {
            stone++;
        }
        List<SelectableItem> slots = new ArrayList<>();
        collect(sell.bagPanel, slots);
        tapOn(game, slots.get(stone));
        // The detail's "put up" button: the stone goes into the slot, count 1.
        tapOn(game, ((ImageLabel[]) field(BagPanel.inventory, "buttons"))[1]);
        assertEquals(0x0c000000, sell.selectedGoods.speed);
        TextInput[] fields = (TextInput[]) field(sell, "inputFields");
        assertEquals("1", fields[0].getText());
        // The count is capped to the stack (3 stones): "19" becomes 3.
        TradeGame.type(game, fields[0], "9");
        assertEquals("3", fields[0].getText());
        TradeGame.type(game, fields[1], "40");
        tapOn(game, ((ImageLabel[]) field(sell, "actionButtons"))[1]);
        assertEquals(string(R.string.auction_sellOKTips), notice(game));
        // My listings now show it; selected, it can be withdrawn.
        assertTrue(game.until(() -> auction.sellItems.size() == 1, 5000));
        assertEquals(3, ((ItemInfo) auction.sellItems.get(0)).quality);
        assertEquals(40, ((ItemInfo) auction.sellItems.get(0)).tradeFlag);
        tapOn(game, find(sell.goodsList, SelectableItem.class));
        assertEquals(0, sell.goodsList.hoverIndex);
        // The tooltip of the row is closed by a tap beside it (it covers the button).
        game.tap(200, 450);
        assertTrue(!AuctionPanel.popup.enabled);
        tapOn(game, ((ImageLabel[]) field(sell, "actionButtons"))[0]);
        assertEquals(string(R.string.auction_getOKTips), notice(game));
        assertTrue(game.until(() -> auction.sellItems.isEmpty() && sell.goodsList.getItemCount() == 0, 5000));
        TradeGame.backToTown(game);
    }
}
