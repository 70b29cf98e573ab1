package com.jalberio.ddt.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.hall.HallGame;
import com.jalberio.ddtgame.GameHarness;
import com.privirex.engine.widget.UiNode;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The character and bag screen, opened by the main menu's character button. */
@RunWith(RobolectricTestRunner.class)
public class BagTest {
    private static GameHarness game;

    /** The main menu's character button opens the screen (once per class). */
    private static EquipPanel open() throws Exception {
        if (game == null) {
            game = HallGame.start("Bagger");
            game.tap(400, 462);
            assertTrue(game.until(() -> game.scene() instanceof PanelManager && PanelManager.getInstance().scene != null, 3000));
        }
        return PanelManager.getInstance().scene;
    }

    @Test
    public void expandsTheBagOnlyWithDiamonds() throws Exception {
        EquipPanel bag = open();
        int rows = com.jalberio.ddtgame.FXDDTActivity.gameManager.rowCount;
        UiNode add = (UiNode) field(PackPanel.class, field(EquipPanel.class, bag, "bagPanel"), "confirmButton");
        // A new role has no diamonds: the expansion is refused with the way to recharge.
        HallGame.tap(add);
        MessageDialog price = (MessageDialog) game.scene().root.children.get(game.scene().root.children.size() - 1);
        HallGame.tap(price.okButton);
        assertTrue(game.until(() -> com.privirex.engine.log.ResourceLoader.popup != null && com.privirex.engine.log.ResourceLoader.popup.isActive(), 3000));
        assertEquals(com.privirex.engine.log.ResourceLoader.getStringResource(com.jalberio.ddtgame.R.string.add_pack_recharge), field(InfoDialog.class, com.privirex.engine.log.ResourceLoader.popup, "message"));
        assertEquals(rows, com.jalberio.ddtgame.FXDDTActivity.gameManager.rowCount);
        game.activity.removeChild(com.privirex.engine.log.ResourceLoader.popup);
        // With diamonds it adds a row of 5.
        com.jalberio.ddtgame.GameHarness.server.creditForTest(1000);
        HallGame.tap(add);
        price = (MessageDialog) game.scene().root.children.get(game.scene().root.children.size() - 1);
        HallGame.tap(price.okButton);
        assertTrue(game.until(() -> com.jalberio.ddtgame.FXDDTActivity.gameManager.rowCount == rows + 5, 3000));
        game.activity.removeChild(com.privirex.engine.log.ResourceLoader.popup);
    }

    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
