package com.jalberio.ddt.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.hall.HallGame;
import com.jalberio.ddt.model.Area;
import com.jalberio.ddt.model.Stage;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.R;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.ScrollList;
import com.privirex.engine.widget.TextLabel;
import com.privirex.engine.widget.UiNode;

import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/** The character and bag screen, opened by the main menu's character button. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BagTest {
    private static GameHarness game;

    /** The main menu's character button opens the screen (once per class). */
    private static EquipPanel open() throws Exception {
        if (game == null) {
            game = HallGame.start("Bagger");
            // A new role's bag holds a hat whose time ran out, a gift bag and a rename card. For the other actions: two
            // spare cannons, a stack to sell and a lucky pot.
            assertTrue(game.until(() -> inBag(0x02000101, FXDDTActivity.gameManager.attrTableA.equipment.entries) != null
                    && FXDDTActivity.gameManager.attrTableA.bag.entries.size() == 2, 3000));
            GameHarness.server.giveForTest(0x01000101, 1, 0);
            GameHarness.server.giveForTest(0x01000101, 1, 0);
            GameHarness.server.giveForTest(0x0c000000, 3, 0);
            GameHarness.server.giveForTest(218104328, 1, 0);
            PacketProtocol.sendArenaJoin(); // the role and its equipment, as at the start
            PacketProtocol.sendBossRequest(); // the bag
            assertTrue(game.until(() -> FXDDTActivity.gameManager.attrTableA.bag.entries.size() == 4
                    && FXDDTActivity.gameManager.attrTableA.equipment.entries.stream().filter(o -> ((Stage) o).speed == 0x01000101).count() == 3, 3000));
            game.tap(476, 462); // the bar's character button
            assertTrue(game.until(() -> game.scene() instanceof PanelManager && PanelManager.getInstance().scene != null, 3000));
        }
        return PanelManager.getInstance().scene;
    }

    @Test
    public void expandsTheBagOnlyWithDiamonds() throws Exception {
        EquipPanel bag = open();
        int rows = FXDDTActivity.gameManager.rowCount;
        UiNode add = (UiNode) HallGame.field(PackPanel.class, HallGame.field(EquipPanel.class, bag, "bagPanel"), "confirmButton");
        // A new role has no diamonds: the expansion is refused with the way to recharge.
        HallGame.tap(add);
        MessageDialog price = (MessageDialog) game.scene().root.children.get(game.scene().root.children.size() - 1);
        HallGame.tap(price.okButton);
        assertTrue(game.until(() -> ResourceLoader.popup != null && ResourceLoader.popup.isActive(), 3000));
        assertEquals(ResourceLoader.getStringResource(R.string.add_pack_recharge), HallGame.field(InfoDialog.class, ResourceLoader.popup, "message"));
        assertEquals(rows, FXDDTActivity.gameManager.rowCount);
        game.activity.removeChild(ResourceLoader.popup);
        // With diamonds it adds a row of 5.
        GameHarness.server.creditForTest(1000);
        HallGame.tap(add);
        price = (MessageDialog) game.scene().root.children.get(game.scene().root.children.size() - 1);
        HallGame.tap(price.okButton);
        assertTrue(game.until(() -> FXDDTActivity.gameManager.rowCount == rows + 5, 3000));
        game.activity.removeChild(ResourceLoader.popup);
    }

    @Test
    public void keepsTheWornWeaponOutOfTheBag() throws Exception {
        EquipPanel bag = open();
        Stage worn = bag.dollPanel.dollView.items[0];
        // The bag lists the spare cannon, not the worn one; selling it leaves the worn one on the role.
        Stage spare = inBag(0x01000101);
        assertTrue(spare != null && spare != worn && !((List<?>) PackPanel.itemsByType.get(1)).contains(worn));
        HallGame.tap(bagSlot(spare));
        HallGame.tap(button(bag.actionDialog, 0)); // sell
        HallGame.tap(((UiNode[]) HallGame.field(PurchaseDialog.class, top(PurchaseDialog.class), "buttons"))[0]);
        assertTrue(game.until(() -> shown() != null, 3000));
        game.activity.removeChild(ResourceLoader.popup);
        PacketProtocol.sendArenaJoin(); // the role's equipment as the server holds it
        assertTrue(game.until(() -> inBag(0x01000101, FXDDTActivity.gameManager.attrTableA.equipment.entries) != null, 3000));
        assertEquals(1, inBag(0x01000101, FXDDTActivity.gameManager.attrTableA.equipment.entries).delayTicks);
        assertEquals(1, ((List<?>) PackPanel.itemsByType.get(1)).stream().filter(o -> ((Stage) o).speed == 0x01000101).count());
    }

    @Test
    public void takesTheWeaponOffAndPutsItOnAgain() throws Exception {
        EquipPanel bag = open();
        // A new role's Iron Cannon is worn: it shows in the weapon slot.
        Stage cannon = bag.dollPanel.dollView.items[0];
        assertTrue(cannon != null && cannon.speed == 0x01000101);
        HallGame.tap(bag.dollPanel.dollView.slots[0]);
        HallGame.tap(button(bag.actionDialog, 0)); // take off
        assertTrue(bag.dollPanel.dollView.items[0] == null && bag.dollPanel.dollView.slots[0].image == null);
        assertTrue(((List<?>) PackPanel.itemsByType.get(2)).contains(cannon));
        // In the bag it offers sell and equip; equipping an unbound item asks first, then binds it.
        Stage spare = inBag(0x01000101, (List<?>) PackPanel.itemsByType.get(2));
        assertTrue(spare != cannon && spare.loopStart == 0);
        HallGame.tap(bagSlot(spare));
        HallGame.tap(button(bag.actionDialog, 1));
        MessageDialog bind = (MessageDialog) game.scene().root.children.get(game.scene().root.children.size() - 1);
        HallGame.tap(bind.okButton);
        assertTrue(bag.dollPanel.dollView.items[0] == spare && spare.loopStart == 1);
        // Its detail then reads untradable.
        HallGame.tap(bag.dollPanel.dollView.slots[0]);
        assertEquals("\u4e0d\u53ef\u4ea4\u6613", ((UiNode[]) HallGame.field(ItemDetailPanel.class, bag.actionDialog, "labels"))[1].text);
        HallGame.tap((UiNode) HallGame.field(ItemDetailPanel.class, bag.actionDialog, "closeButton"));
    }

    @Test
    public void sellsPartOfAStack() throws Exception {
        EquipPanel bag = open();
        Stage stones = inBag(0x0c000000);
        HallGame.tap(bagSlot(stones));
        HallGame.tap(button(bag.actionDialog, 0)); // sell: the only action of a stone
        PurchaseDialog sale = top(PurchaseDialog.class);
        QuantityPicker picker = (QuantityPicker) HallGame.field(PurchaseDialog.class, sale, "picker");
        HallGame.tap(picker.adjustButtons[2]); // 2 of the 3
        assertEquals("150", ((TextLabel) HallGame.field(PurchaseDialog.class, sale, "countField")).getText()); // 75 gold a piece
        HallGame.tap(((UiNode[]) HallGame.field(PurchaseDialog.class, sale, "buttons"))[0]);
        assertTrue(game.until(() -> shown() != null, 3000));
        assertEquals(text(R.string.sale_goods_suc), shown());
        assertEquals(1, stones.masterVolume);
        game.activity.removeChild(ResourceLoader.popup);
    }

    @Test
    public void renewsAHatWhoseTimeRanOut() throws Exception {
        EquipPanel bag = open();
        Stage hat = inBag(0x02000101);
        assertEquals(0, hat.loopEnd);
        HallGame.tap(bagSlot(hat));
        HallGame.tap(button(bag.actionDialog, 1)); // renew: an item out of time offers sell and renew
        RenewDialog renew = top(RenewDialog.class);
        tapBox(((UiNode[]) HallGame.field(RenewDialog.class, renew, "optionButtons"))[0]); // 7 days for 100 gold
        HallGame.tap((UiNode) HallGame.field(RenewDialog.class, renew, "okButton"));
        // The new time comes with the lists that follow the result, and the bag screen shows them at once.
        assertTrue(game.until(() -> inBag(0x02000101).loopEnd == 7 * 86400, 3000));
    }

    @Test
    public void usesAGiftBag() throws Exception {
        EquipPanel bag = open();
        HallGame.tap(bagSlot(inBag(218104330)));
        HallGame.tap(button(bag.actionDialog, 1)); // use
        assertTrue(game.until(() -> top(RewardDialog.class) != null, 3000));
        RewardDialog reward = top(RewardDialog.class);
        assertEquals(2, ((List<?>) HallGame.field(RewardDialog.class, reward, "rewards")).size());
        HallGame.tap((UiNode) HallGame.field(RewardDialog.class, reward, "okButton"));
        assertTrue(top(RewardDialog.class) == null);
    }

    @Test
    public void renamesWithTheCard() throws Exception {
        EquipPanel bag = open();
        HallGame.tap(bagSlot(inBag(218104323)));
        HallGame.tap(button(bag.actionDialog, 1)); // use: the card asks the new name
        NameDialog dialog = top(NameDialog.class);
        HallGame.tap((UiNode) HallGame.field(NameDialog.class, dialog, "nameField"));
        game.type("2"); // after the name it shows
        HallGame.tap((UiNode) HallGame.field(NameDialog.class, dialog, "okButton"));
        // The card is used up: the bag shown again has none.
        assertTrue(game.until(() -> inBag(218104323) == null, 3000));
        // and the doll shows the new name
        assertTrue(game.until(() -> "Bagger2".equals(bag.dollPanel.dollView.name), 3000));
    }

    @Test
    public void opensTheLuckyPot() throws Exception {
        EquipPanel bag = open();
        HallGame.tap(bagSlot(inBag(218104328)));
        HallGame.tap(button(bag.actionDialog, 1)); // use: the pot's own dialog
        DialogPanel pot = top(DialogPanel.class);
        PaperDollPanel content = (PaperDollPanel) HallGame.field(DialogPanel.class, pot, "content");
        HallGame.tap((UiNode) HallGame.field(PaperDollPanel.class, content, "actionButton"));
        assertTrue(game.until(() -> (Integer) HallGame.field(PaperDollPanel.class, content, "frame") == 18 && bag.pendingItems != null, 10000));
        game.frames(2);
        int won = ((Area) bag.pendingItems.get(0)).startY;
        assertEquals(ResourceLoader.getItemName(won), ((TextLabel) HallGame.field(PaperDollPanel.class, content, "resultLabel")).getText());
        game.activity.removeChild(pot);
    }

    /** The first item of the bag screen's lists with that template. */
    private static Stage inBag(int template) {
        return inBag(template, (List<?>) PackPanel.itemsByType.get(1));
    }

    private static Stage inBag(int template, List<?> list) {
        for (Object o : list) {
            if (o != null && ((Stage) o).speed == template) {
                return (Stage) o;
            }
        }
        return null;
    }

    private static <T> T top(Class<T> type) {
        List<?> children = game.scene().root.children;
        Object last = children.isEmpty() ? null : children.get(children.size() - 1);
        return type.isInstance(last) ? type.cast(last) : null;
    }

    private static String shown() {
        InfoDialog popup = ResourceLoader.popup;
        return popup != null && popup.isActive() ? (String) HallGame.field(InfoDialog.class, popup, "message") : null;
    }

    private static String text(int id) {
        return ResourceLoader.getStringResource(id);
    }

    /** Taps a check box on its box, at the left of its label. */
    private static void tapBox(UiNode box) {
        int x = box.bounds.left + 10, y = box.bounds.top + 10;
        for (UiNode p = box.parent; p != null; p = p.parent) {
            x += p.bounds.left;
            y += p.bounds.top;
        }
        game.tap(x, y);
    }

    private static UiNode button(ItemDetailPanel panel, int index) throws Exception {
        return ((UiNode[]) HallGame.field(ItemDetailPanel.class, panel, "buttons"))[index];
    }

    /** The bag grid's slot that shows the item. */
    private static UiNode bagSlot(Stage item) throws Exception {
        for (Object row : (List<?>) HallGame.field(ScrollList.class, PackPanel.packGrid, "items")) {
            Stage[] items = (Stage[]) HallGame.field(SlotGroup.class, row, "items");
            for (int i = 0; items != null && i < items.length; i++) {
                if (items[i] == item) {
                    return ((UiNode[]) HallGame.field(SlotGroup.class, row, "slots"))[i];
                }
            }
        }
        return null;
    }
}
