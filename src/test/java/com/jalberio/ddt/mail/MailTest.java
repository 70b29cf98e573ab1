/*
 * Tests the mailbox that is opened from the menu bar after TradeGame.start: sending a mail to
 * oneself, cash on delivery, attaching a whole stack and cancelling, paging the list, and adding a
 * sender as a friend. Each test reaches the screens by screen taps at ScreenLayout positions and
 * reads private state through TradeGame.field. It checks the server's answers through
 * TradeGame.message, waiting with game.until because they come back over later frames. Each test
 * ends with TradeGame.backToTown so that it leaves the town scene.
 */
package com.jalberio.ddt.mail;

import static com.jalberio.ddt.shop.TradeGame.message;
import static com.jalberio.ddt.shop.TradeGame.string;
import static com.jalberio.ddt.shop.TradeGame.tapMenuBar;
import static com.jalberio.ddt.shop.TradeGame.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.jalberio.ddt.shop.TradeGame;
import com.jalberio.ddt.dialog.MessageDialog;
import com.jalberio.ddt.dialog.PackPanel;
import com.jalberio.ddt.dialog.QuantityPicker;
import com.jalberio.ddt.model.EntityInfo;
import com.jalberio.ddt.model.Globals;
import com.jalberio.ddt.model.Stage;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.UiNode;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;


import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MailTest {
    /**
     * Integer division rounds the centre down; for example, x 100 and w 61 give a tap at 130.
     */
    private static void tapCentre(GameHarness game, int x, int y, int w, int h) {
        game.tap(x + w / 2, y + h / 2);
    }

    /** The mailbox from the menu bar's mail button (tapped again if a late start-up reply reopened the menu). */
    private static MainScene openMailbox(GameHarness game) {
        // At most three tries are made. Each try asserts that a MainScene with its page comes up
        // within 15 s, then idles a second so that a late reply can replace it. If the scene is
        // still not a MainScene after the third try, the cast on return throws.
        for (int i = 0; i < 3; i++) {
            tapMenuBar(game, 2);
            assertTrue(game.until(() -> game.scene() instanceof MainScene && ((MainScene) game.scene()).mainPage != null, 15000));
            // The condition is never true, so this call only runs the game for 1000 ms.
            game.until(() -> false, 1000);
            if (game.scene() instanceof MainScene) {
                break;
            }
        }
        return (MainScene) game.scene();
    }

    /** From the menu bar: write to oneself, send, paying the postage shown; the mail arrives in the list and reads. */
    @Test
    public void aMailSentToOneselfArrives() throws Exception {
        GameHarness game = TradeGame.start();
        openMailbox(game);
        // The compose screen's instance is read only after the tap at the centre of bb, bc, V, W.
        tapCentre(game, ScreenLayout.bb, ScreenLayout.bc, ScreenLayout.V, ScreenLayout.W);
        MailComposeScreen compose = MailComposeScreen.instance;
        // The rules first: no recipient is refused.
        tapCentre(game, ScreenLayout.sendMailButtonX, ScreenLayout.sendMailButtonY, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight);
        // Sending with no recipient entered yields message8.
        assertEquals(string(R.string.message8), message());
        TradeGame.closeMessage(game);
        // The titleBar's sendButton takes the recipient (the player's own name) and its
        // receiveButton takes the text; the mailbox later shows the text through a receiveButton.
        type(game, compose.titleBar.sendButton, TradeGame.NAME);
        type(game, compose.titleBar.receiveButton, "hello me");
        // The gold is read before sending so that the postage can be checked exactly; for example,
        // 1000 has to drop to 970.
        int gold = FXDDTActivity.gameManager.attrTableA.goldCount;
        tapCentre(game, ScreenLayout.sendMailButtonX, ScreenLayout.sendMailButtonY, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight);
        assertTrue(game.until(() -> message() != null, 5000));
        assertEquals(string(R.string.send_email_suc), message());
        assertTrue(game.until(() -> FXDDTActivity.gameManager.attrTableA.goldCount == gold - 30, 3000));
        // Back to the town, and in again: the mail is there and reads.
        TradeGame.backToTown(game);
        MainScene box = openMailbox(game);
        // The tap lands on the list's first row, 20 px below bs in the column at br plus half of
        // bt.
        game.tap(ScreenLayout.br + ScreenLayout.bt / 2, ScreenLayout.bs + 20);
        assertEquals("hello me", ((TradePanel) TradeGame.field(box.mainPage, "headerPanel")).receiveButton.getText());
        TradeGame.backToTown(game);
    }

    /**
     * Turns coordinates relative to parent into screen coordinates by adding the offset of every
     * ancestor. For example, (5, 5) inside a node at (100, 50), whose own parent sits at (20, 10),
     * becomes a tap at (125, 65).
     */
    private static void tapIn(GameHarness game, UiNode parent, int x, int y) {
        for (UiNode n = parent; n != null; n = n.parent) {
            x += n.bounds.left;
            y += n.bounds.top;
        }
        game.tap(x, y);
    }

    /** A stone from the bag, cash on delivery: it arrives, and taking it asks before paying. */
    @Test
    public void cashOnDeliveryAsksFirst() throws Exception {
        GameHarness game = TradeGame.start();
        MainScene box = openMailbox(game);
        tapCentre(game, ScreenLayout.bb, ScreenLayout.bc, ScreenLayout.V, ScreenLayout.W);
        MailComposeScreen compose = MailComposeScreen.instance;
        type(game, compose.titleBar.sendButton, TradeGame.NAME);
        type(game, compose.titleBar.receiveButton, "pay me");
        // The bag's first slot, then the detail's attach button and one of the three stones.
        TradeGame.tapOn(game, TradeGame.find(PackPanel.packGrid, SelectableItem.class));
        // The attach button sits at 142, 67 inside the popup, and the tap goes to its centre.
        tapIn(game, box.popup, 142 + ScreenLayout.buttonWidth / 2, 67 + ScreenLayout.buttonHeight / 2);
        QuantityDialog quantity = TradeGame.find(game, QuantityDialog.class);
        // The confirm button sits 30 px from the dialog's left and 20 px above its bottom. The
        // count is left as it stands, so only one stone is attached.
        tapIn(game, quantity, 30 + ScreenLayout.buttonWidth / 2, quantity.bounds.height() - 20 - ScreenLayout.buttonHeight / 2);
        assertEquals(1, compose.attachments.size());
        // Cash on delivery needs its gold.
        tapIn(game, compose.paymentPanel, 10, 10);
        assertEquals(1, compose.paymentPanel.stateValue);
        tapCentre(game, ScreenLayout.sendMailButtonX, ScreenLayout.sendMailButtonY, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight);
        // With cash on delivery set and no amount entered, the send is refused with message9.
        assertEquals(string(R.string.message9), message());
        TradeGame.closeMessage(game);
        // Typing 5 into recipientField lets the send go through.
        type(game, compose.recipientField, "5");
        tapCentre(game, ScreenLayout.sendMailButtonX, ScreenLayout.sendMailButtonY, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight);
        assertTrue(game.until(() -> message() != null, 5000));
        assertEquals(string(R.string.send_email_suc), message());
        TradeGame.backToTown(game);
        box = openMailbox(game);
        game.tap(ScreenLayout.br + ScreenLayout.bt / 2, ScreenLayout.bs + 20);
        assertEquals("pay me", ((TradePanel) TradeGame.field(box.mainPage, "headerPanel")).receiveButton.getText());
        // The one stone picked, not the stack, came with it.
        EntityInfo mail = (EntityInfo) ((List) TradeGame.field(box.mainPage, "mails")).get(0);
        assertEquals(1, ((Stage) mail.inventory.entries.get(0)).cursorTick);
        // Taking the mail at bh, bi, V, W brings up a MessageDialog instead of paying at once, and
        // its OK ends in get_accessory_suc.
        tapCentre(game, ScreenLayout.bh, ScreenLayout.bi, ScreenLayout.V, ScreenLayout.W);
        MessageDialog ask = TradeGame.find(game, MessageDialog.class);
        assertTrue(ask != null && ask.isActive());
        TradeGame.tapOn(game, ask.okButton);
        assertTrue(game.until(() -> message() != null, 5000));
        assertEquals(string(R.string.get_accessory_suc), message());
        TradeGame.backToTown(game);
    }

    /** A whole stack attached leaves the bag, with no message and the bag's size kept; cancel puts it back. */
    @Test
    public void aWholeStackLeavesTheBagAndCancelPutsItBack() throws Exception {
        GameHarness game = TradeGame.start();
        MainScene box = openMailbox(game);
        tapCentre(game, ScreenLayout.bb, ScreenLayout.bc, ScreenLayout.V, ScreenLayout.W);
        MailComposeScreen compose = MailComposeScreen.instance;
        // The bag size is recorded so the test can check that a stack leaving the bag doesn't
        // change it.
        int capacity = FXDDTActivity.gameManager.rowCount;
        Stage stones = (Stage) ((List) PackPanel.itemsByType.get(1)).get(0);
        TradeGame.tapOn(game, TradeGame.find(PackPanel.packGrid, SelectableItem.class));
        tapIn(game, box.popup, 142 + ScreenLayout.buttonWidth / 2, 67 + ScreenLayout.buttonHeight / 2);
        QuantityDialog quantity = TradeGame.find(game, QuantityDialog.class);
        // One tap on adjustButtons[0] makes the count the whole stack. The attachment then equals
        // the bag's own Stage object, and that object leaves the bag's list.
        TradeGame.tapOn(game, TradeGame.find(quantity, QuantityPicker.class).adjustButtons[0]);
        tapIn(game, quantity, 30 + ScreenLayout.buttonWidth / 2, quantity.bounds.height() - 20 - ScreenLayout.buttonHeight / 2);
        assertEquals(List.of(stones), compose.attachments);
        assertTrue(!((List) PackPanel.itemsByType.get(1)).contains(stones));
        assertEquals(null, message());
        assertEquals(capacity, FXDDTActivity.gameManager.rowCount);
        // Cancel empties the attachments. The bag gets back a Stage with the same speed and a
        // masterVolume of 3, which is matched by its values and not by identity.
        tapCentre(game, ScreenLayout.cancelButtonX, ScreenLayout.cancelButtonY, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight);
        assertTrue(compose.attachments.isEmpty());
        // The bag lists copies of its stacks, so that counts picked for a mail leave the bag's own alone.
        assertTrue(((List<?>) PackPanel.itemsByType.get(1)).stream().anyMatch(o -> ((Stage) o).speed == stones.speed && ((Stage) o).masterVolume == 3));
        assertEquals(null, message());
        TradeGame.backToTown(game);
    }

    /** The list shows 7 mails a page; a scroll past its end brings the next page. */
    @Test
    public void theMailListPages() throws Exception {
        GameHarness game = TradeGame.start();
        MainScene box = openMailbox(game);
        List mails = (List) TradeGame.field(box.mainPage, "mails");
        // The first page loads 7 mails. The assertion on totalCount then requires more than 7 in
        // all, so that a second page exists.
        assertTrue(game.until(() -> mails.size() == 7, 5000));
        assertTrue(Globals.totalCount > 7);
        MailList list = (MailList) TradeGame.field(box.mainPage, "mailList");
        int x = ScreenLayout.br + ScreenLayout.bt / 2, top = ScreenLayout.bs, bottom = top + ScreenLayout.bu;
        // The drag runs from bottom minus 5 up to top plus 5 in 10 px steps. For example, with top
        // 100 and bu 400, it goes down at 495, moves through 485, 475 and on to 105, and lifts at
        // 105.
        touch(game, MotionEvent.ACTION_DOWN, x, bottom - 5);
        for (int y = bottom - 15; y > top; y -= 10) {
            touch(game, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(game, MotionEvent.ACTION_UP, x, top + 5);
        // A second page adds up to 7 more mails; for example, a totalCount of 10 gives 10 rows,
        // and 20 gives 14.
        assertTrue(game.until(() -> mails.size() == Math.min(14, Globals.totalCount), 5000));
        assertEquals(mails.size(), list.getItemCount());
        TradeGame.backToTown(game);
    }

    /**
     * A frame runs after each event, so the list handles every move before the next one comes.
     */
    private static void touch(GameHarness game, int action, int x, int y) {
        game.touch(action, x, y);
        game.frame();
    }

    /** A mail's friend button makes its sender a friend; the compose screen's friend list offers him as the recipient. */
    @Test
    public void aSenderBecomesAFriendPickedForANewMail() throws Exception {
        GameHarness game = TradeGame.start();
        MainScene box = openMailbox(game);
        List mails = (List) TradeGame.field(box.mainPage, "mails");
        assertTrue(game.until(() -> !mails.isEmpty(), 5000));
        // Rows from the player's own name are skipped, so the friend request goes to another
        // sender.
        int row = 0;
        while (((EntityInfo) mails.get(row)).title.equals(TradeGame.NAME)) {
            row++;
        }
        String sender = ((EntityInfo) mails.get(row)).title;
        // Rows are 65 px apart; for example, row 2 is tapped at bs + 150.
        game.tap(ScreenLayout.br + ScreenLayout.bt / 2, ScreenLayout.bs + 65 * row + 20);
        tapCentre(game, ScreenLayout.bd, ScreenLayout.be, ScreenLayout.V, ScreenLayout.W);
        assertTrue(game.until(() -> message() != null, 5000));
        assertEquals(string(R.string.add_friend_suc), message());
        TradeGame.closeMessage(game);
        tapCentre(game, ScreenLayout.bb, ScreenLayout.bc, ScreenLayout.V, ScreenLayout.W);
        // The friend list button on a new compose screen fills
        // MailComposeScreen.quantityScreen.listView once the list arrives.
        tapCentre(game, ScreenLayout.friendListButtonX, ScreenLayout.friendListButtonY, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight);
        ShopList friends = MailComposeScreen.quantityScreen.listView;
        assertTrue(game.until(() -> friends.getItemCount() > 0, 5000));
        // Picking the first friend puts that friend's name into the sendButton, the recipient
        // field.
        TradeGame.tapOn(game, (UiNode) friends.children.get(0));
        assertEquals(sender, MailComposeScreen.instance.titleBar.sendButton.getText());
        TradeGame.backToTown(game);
    }
}
