package com.jalberio.ddt.smithy;

import static com.jalberio.ddt.shop.TradeGame.field;
import static com.jalberio.ddt.shop.TradeGame.string;
import static com.jalberio.ddt.shop.TradeGame.tapOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.auction.BagPanel;
import com.jalberio.ddt.chat.SocialGame;
import com.jalberio.ddt.equipment.EquipmentResources;
import com.jalberio.ddt.glory.GloryLayer;
import com.jalberio.ddt.glory.GloryScene;
import com.jalberio.ddt.glory.HallEntry;
import com.jalberio.ddt.mainmenu.MainScene;
import com.jalberio.ddt.model.Stage;
import com.jalberio.ddt.shop.ShopScene;
import com.jalberio.ddt.shop.TradeGame;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.NetPanels;
import com.jalberio.ddtgame.R;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.UiNode;

import java.util.Arrays;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SmithyTest {
    private static final int STONE_I = 0x0c000000, IRON_CANNON = 0x01000101, BORER = 218104326, GEM = 0x0F000101,
            LUCK_STONE = 0x0D010005;

    /** The smithy, opened from the main menu's smithy button, on the given tab. */
    private static SmithyMainLayer open(GameHarness game, int tab) throws Exception {
        if (!(game.scene() instanceof SmithyScreen)) {
            TradeGame.backToTown(game);
            // The start-up replies may still rebuild the menu under the first tap: tap its button again.
            for (int i = 0; i < 3 && !(game.scene() instanceof SmithyScreen); i++) {
                tapOn(game, MainScene.instance.buttons[5]);
                game.until(() -> game.scene() instanceof SmithyScreen, 5000);
                if (!TradeGame.settled) {
                    game.until(() -> !(game.scene() instanceof SmithyScreen), 1500);
                }
            }
            TradeGame.settled = true;
            assertTrue(game.until(() -> game.scene() instanceof SmithyScreen && SmithyMainLayer.instance != null, 15000));
        }
        SmithyMainLayer smithy = SmithyMainLayer.instance;
        if (smithy.currentTab != tab) {
            tapOn(game, ((ImageLabel[]) field(smithy, "tabButtons"))[tab]);
            game.frames(2);
        }
        return smithy;
    }

    /** Taps the bag's first slot holding the template (at a strengthen level, -1 any), then the detail's "put in" button. */
    private static void put(GameHarness game, SmithyMainLayer smithy, int template) {
        put(game, smithy, template, -1);
    }

    private static void put(GameHarness game, SmithyMainLayer smithy, int template, int level) {
        SelectableItem slot = bagSlot((UiNode) field(smithy, "itemPanel"), template, level);
        assertTrue("no " + Integer.toHexString(template) + " in the bag list", slot != null);
        tapOn(game, slot);
        game.frames(2);
        tapOn(game, ((UiNode[]) SocialGame.get(BagPanel.inventory, "buttons"))[1]);
        game.frames(2);
    }

    private static SelectableItem bagSlot(UiNode node, int template, int level) {
        if (node instanceof SelectableItem && ((SelectableItem) node).clickListener != null) {
            Object row = ((SelectableItem) node).clickListener;
            SelectableItem[] slots = (SelectableItem[]) field(row, "sellSlots");
            Stage item = ((Stage[]) field(row, "sellData"))[Arrays.asList(slots).indexOf(node)];
            return item.speed == template && (level < 0 || item.scriptPos == level) ? (SelectableItem) node : null;
        }
        for (Object child : node.children) {
            SelectableItem found = bagSlot((UiNode) child, template, level);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the smithy's notice (NetPanels.sendMessage) once it shows; the notice is closed. */
    private static String notice(GameHarness game) {
        UiNode panel = SocialGame.get(NetPanels.class, "panelA");
        assertTrue(game.until(panel::isActive, 5000));
        String text = String.valueOf((Object) SocialGame.get(SocialGame.get(panel, "titleText"), "text"));
        UiNode back = SocialGame.get(panel, "backButton");
        game.tap(panel.bounds.left + back.bounds.centerX(), panel.bounds.top + back.bounds.centerY());
        game.frames(2);
        return text;
    }

    /** Strengthen the worn cannon with a strength stone and a luck stone bought in the shop: cost and success rate shown. */
    @Test
    public void strengthen() throws Exception {
        GameHarness game = TradeGame.start();
        TradeGame.buy(game, "幸运", LUCK_STONE, 1);
        SmithyMainLayer smithy = open(game, 0);
        put(game, smithy, IRON_CANNON);
        assertEquals("200", smithy.ironPanel.labels[2].getText()); // level 0 -> 1 costs 200 gold
        Object stats = field(smithy, "stats");
        assertTrue(game.until(() -> field(stats, "counts") != null, 5000));
        put(game, smithy, STONE_I);
        assertEquals(string(R.string.BHIronLow), smithy.ironPanel.labels[0].getText()); // one stone I: 15%
        tapOn(game, smithy.ironPanel.slots[4]); // the luck stone's slot
        put(game, smithy, LUCK_STONE);
        assertEquals(string(R.string.BHIronHighStr), smithy.ironPanel.labels[0].getText()); // sure: 100%
        tapOn(game, (UiNode) field(smithy.ironPanel, "intensifyButton"));
        assertEquals(string(R.string.BHIronBuildOKStr), notice(game));
        // The new lists put the cannon back, one level up: the next level costs 800.
        assertTrue(game.until(() -> "800".equals(smithy.ironPanel.labels[2].getText()), 5000));
    }

    /** Combine three strength stones of a kind; the forge button with fewer slots filled only says what is missing. */
    @Test
    public void combine() throws Exception {
        GameHarness game = TradeGame.start();
        SmithyMainLayer smithy = open(game, 2);
        put(game, smithy, STONE_I);
        tapOn(game, (UiNode) field(smithy.combinePanel, "forgeButton"));
        assertEquals(string(R.string.BHCombineTip2Str), notice(game));
        put(game, smithy, STONE_I);
        put(game, smithy, STONE_I);
        tapOn(game, (UiNode) field(smithy.combinePanel, "forgeButton"));
        assertEquals(string(R.string.BHCombineOKStr), notice(game));
    }

    /** Open a hole with a borer and inlay a gem, both bought in the shop the smithy opens. */
    @Test
    public void holeAndInlay() throws Exception {
        GameHarness game = TradeGame.start();
        tapOn(game, (UiNode) field(open(game, 1), "purchaseButton")); // the smithy's way to the shop
        assertTrue(game.until(() -> game.scene() instanceof ShopScene, 5000));
        TradeGame.buy(game, "开孔钻", BORER, 1);
        TradeGame.buy(game, "宝石", GEM, 1);
        SmithyMainLayer smithy = open(game, 1);
        put(game, smithy, IRON_CANNON);
        ImageLabel button = ((ImageLabel[]) field(smithy.inlayPanel, "socketButtons"))[0];
        game.frames(2);
        assertEquals(string(R.string.kk), button.getText());
        tapOn(game, button); // no borer in the hole's slot yet: the smithy says so and lists the borers
        assertEquals(string(R.string.HasBorer), notice(game));
        put(game, smithy, BORER);
        tapOn(game, button);
        assertEquals(string(R.string.BHOpenOK), notice(game));
        assertTrue(game.until(() -> string(R.string.xq).equals(button.getText()), 5000)); // the open hole takes a gem
        tapOn(game, button);
        assertEquals(string(R.string.NoJewllery), notice(game));
        put(game, smithy, GEM);
        tapOn(game, button);
        assertEquals(string(R.string.BHInlayOKStr), notice(game));
    }

    /** Without a borer, opening a hole offers to buy one; with no diamonds to pay for it the hole stays closed. */
    @Test
    public void borerPrompt() throws Exception {
        GameHarness game = TradeGame.start();
        SmithyMainLayer smithy = open(game, 1);
        put(game, smithy, IRON_CANNON);
        game.frames(2);
        tapOn(game, ((ImageLabel[]) field(smithy.inlayPanel, "socketButtons"))[0]);
        assertTrue(game.until(() -> NetPanels.panelB.isActive(), 3000));
        // Its text shows: the lines start inside their box, and the box inside the dialog (each clips what it draws).
        UiNode box = SocialGame.get(NetPanels.panelB, "messageBox");
        int top = SocialGame.get(box, "topPadding"), left = SocialGame.get(box, "leftPadding");
        assertTrue(!box.text.isEmpty() && top >= 0 && left >= 0 && box.bounds.top >= 0 && box.bounds.left >= 0);
        tapOn(game, ((ImageLabel[]) SocialGame.get(NetPanels.panelB, "buttons"))[0]); // yes
        assertEquals(string(R.string.BHOpenFailStr), notice(game));
    }

    /** Transfer the strengthened cannon's level onto a cannon bought in the shop, after the prompt. */
    @Test
    public void transfer() throws Exception {
        GameHarness game = TradeGame.start();
        TradeGame.buy(game, "铁炮", IRON_CANNON, 1);
        SmithyMainLayer smithy = open(game, 3);
        put(game, smithy, IRON_CANNON, 1); // strengthened in strengthen()
        put(game, smithy, IRON_CANNON, 0);
        tapOn(game, (UiNode) field(smithy.conversionPanel, "transferButton"));
        assertTrue(game.until(() -> NetPanels.panelB.isActive(), 3000));
        tapOn(game, ((ImageLabel[]) SocialGame.get(NetPanels.panelB, "buttons"))[0]); // yes
        assertEquals(string(R.string.BHConversionOKStr), notice(game));
    }

    /** Another player's doll seen in the rankings: the transfer tab still lists all of one's own equipment. */
    @Test
    public void transferListAfterAnotherPlayersDoll() throws Exception {
        GameHarness game = TradeGame.start();
        TradeGame.backToTown(game);
        game.tap(652, 95); // rankings
        assertTrue(game.until(() -> game.scene() instanceof GloryScene && GloryLayer.instance.entries.size() > 3, 5000));
        String second = ((HallEntry) GloryLayer.instance.entries.get(1)).name;
        game.tap(583, 223); // the second row: their doll, one worn cannon
        assertTrue(game.until(() -> second.equals(GloryLayer.instance.rankList.name), 5000));
        SmithyMainLayer smithy = open(game, 3);
        int own = 0;
        for (Object item : FXDDTActivity.gameManager.attrTableA.equipment.entries) {
            if (((Stage) item).masterVolume != 0 && EquipmentResources.isValidEquipType(((Stage) item).speed)) {
                own++;
            }
        }
        assertTrue(own > 1);
        assertEquals(own, ((List) field(field(smithy, "itemPanel"), "bagGoods")).size());
    }
}
