package com.jalberio.ddt.mail;

import static com.jalberio.ddt.shop.TradeGame.message;
import static com.jalberio.ddt.shop.TradeGame.string;
import static com.jalberio.ddt.shop.TradeGame.tapMenuBar;
import static com.jalberio.ddt.shop.TradeGame.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.shop.TradeGame;
import com.jalberio.ddt.dialog.MessageDialog;
import com.jalberio.ddt.dialog.PackPanel;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.UiNode;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MailTest {
    private static void tapCentre(GameHarness game, int x, int y, int w, int h) {
        game.tap(x + w / 2, y + h / 2);
    }

    /** The mailbox from the menu bar's mail button (tapped again if a late start-up reply reopened the menu). */
    private static MainScene openMailbox(GameHarness game) {
        for (int i = 0; i < 3; i++) {
            tapMenuBar(game, 2);
            assertTrue(game.until(() -> game.scene() instanceof MainScene && ((MainScene) game.scene()).mainPage != null, 15000));
            game.until(() -> false, 1000);
            if (game.scene() instanceof MainScene) {
                break;
            }
        }
        return (MainScene) game.scene();
    }

    /** From the menu bar: write to oneself, send; the mail arrives in the list and reads. */
    @Test
    public void aMailSentToOneselfArrives() throws Exception {
        GameHarness game = TradeGame.start();
        openMailbox(game);
        tapCentre(game, ScreenLayout.bb, ScreenLayout.bc, ScreenLayout.V, ScreenLayout.W);
        MailComposeScreen compose = MailComposeScreen.instance;
        // The rules first: no recipient is refused.
        tapCentre(game, ScreenLayout.sendMailButtonX, ScreenLayout.sendMailButtonY, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight);
        assertEquals(string(R.string.message8), message());
        TradeGame.closeMessage(game);
        type(game, compose.titleBar.sendButton, TradeGame.NAME);
        type(game, compose.titleBar.receiveButton, "hello me");
        tapCentre(game, ScreenLayout.sendMailButtonX, ScreenLayout.sendMailButtonY, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight);
        assertTrue(game.until(() -> message() != null, 5000));
        assertEquals(string(R.string.send_email_suc), message());
        // Back to the town, and in again: the mail is there and reads.
        TradeGame.backToTown(game);
        MainScene box = openMailbox(game);
        game.tap(ScreenLayout.br + ScreenLayout.bt / 2, ScreenLayout.bs + 20);
        assertEquals("hello me", ((TradePanel) TradeGame.field(box.mainPage, "headerPanel")).receiveButton.getText());
        TradeGame.backToTown(game);
    }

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
        tapIn(game, box.popup, 142 + ScreenLayout.buttonWidth / 2, 67 + ScreenLayout.buttonHeight / 2);
        QuantityDialog quantity = TradeGame.find(game, QuantityDialog.class);
        tapIn(game, quantity, 30 + ScreenLayout.buttonWidth / 2, quantity.bounds.height() - 20 - ScreenLayout.buttonHeight / 2);
        assertEquals(1, compose.attachments.size());
        // Cash on delivery needs its gold.
        tapIn(game, compose.paymentPanel, 10, 10);
        assertEquals(1, compose.paymentPanel.stateValue);
        tapCentre(game, ScreenLayout.sendMailButtonX, ScreenLayout.sendMailButtonY, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight);
        assertEquals(string(R.string.message9), message());
        TradeGame.closeMessage(game);
        type(game, compose.recipientField, "5");
        tapCentre(game, ScreenLayout.sendMailButtonX, ScreenLayout.sendMailButtonY, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight);
        assertTrue(game.until(() -> message() != null, 5000));
        assertEquals(string(R.string.send_email_suc), message());
        TradeGame.backToTown(game);
        box = openMailbox(game);
        game.tap(ScreenLayout.br + ScreenLayout.bt / 2, ScreenLayout.bs + 20);
        assertEquals("pay me", ((TradePanel) TradeGame.field(box.mainPage, "headerPanel")).receiveButton.getText());
        tapCentre(game, ScreenLayout.bh, ScreenLayout.bi, ScreenLayout.V, ScreenLayout.W);
        MessageDialog ask = TradeGame.find(game, MessageDialog.class);
        assertTrue(ask != null && ask.isActive());
        TradeGame.tapOn(game, ask.okButton);
        assertTrue(game.until(() -> message() != null, 5000));
        assertEquals(string(R.string.get_accessory_suc), message());
        TradeGame.backToTown(game);
    }
}
