package com.jalberio.ddt.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.dialog.InfoDialog;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.Layout;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.log.ResourceLoader;
import com.jalberio.ddt.model.LayoutData;
import com.privirex.engine.widget.SelectableItem;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hall's skill panel: view a skill, open the arrangement, the rules of the locked slots, and its save on closing. */
@RunWith(RobolectricTestRunner.class)
public class SkillTest {
    @Test
    public void viewsArrangesAndGuardsLockedSlots() throws Exception {
        GameHarness game = HallGame.start("Skiller");
        HallGame.openHall();
        LayoutData own = FXDDTActivity.gameManager.listA;
        assertTrue(game.until(() -> own.leftItems.size() == 4 && own.rightItems.size() == 8, 3000));
        SkillScreen skills = SkillScreen.defaultInstance;
        // Active slot 0 holds the first skill: its info box opens.
        game.tap(Layout.slotsPosA[0] + 32, Layout.slotsPosA[1] + 32);
        assertTrue(game.until(() -> skills.controller.isActive(), 2000));
        // "Adjust" opens the arrangement.
        game.tap(Layout.titlePos[0] + UiBitmaps.purpleButtonBitmap.getWidth() / 2, Layout.titlePos[1] + UiBitmaps.purpleButtonBitmap.getHeight() / 2);
        assertTrue(game.until(() -> skills.battlePanel.isActive(), 2000));
        // A level-1 player's locked passive slots: the last three open at levels 15, 20 and 30, ...
        SelectableItem[] passive = slots(skills.battlePanel, "rightSlots");
        HallGame.tap(passive[7]);
        assertEquals(ResourceLoader.getStringResource(R.string.open30), shownInfo(game));
        game.activity.removeChild(ResourceLoader.popup);
        // ... the others ask for the unlock item.
        HallGame.tap(passive[3]);
        assertTrue(game.until(() -> skills.controller.confirmDialog.isActive(), 2000));
        assertTrue(skills.controller.confirmDialog.okButton.getText().equals("确定"));
        // Its OK asks the server to unlock: the first locked slot opens.
        HallGame.tap(skills.controller.confirmDialog.okButton);
        assertTrue(game.until(() -> own.marginX == 3, 3000));
        assertEquals(1, ((com.jalberio.ddt.model.Tile) own.rightItems.get(2)).row);
        assertEquals(ResourceLoader.getStringResource(R.string.unlock4), shownInfo(game));
        // Closing the arrangement saves both groups: the hall opened again reads 技能2's eight tiles back.
        game.activity.removeChild(ResourceLoader.popup);
        game.tap(Layout.panelRect[0] + Layout.panelRect[2] - 20, Layout.panelRect[1] + 12);
        Object old = own.rightItems.get(0);
        game.tap(762, 28);
        assertTrue(game.until(() -> !(game.scene() instanceof HallScene), 3000));
        HallGame.openHall();
        assertTrue(game.until(() -> !own.rightItems.isEmpty() && own.rightItems.get(0) != old, 3000));
        assertEquals(8, own.rightItems.size());
        assertEquals(1, ((com.jalberio.ddt.model.Tile) own.rightItems.get(2)).row);
    }

    private static SelectableItem[] slots(FormationPanel panel, String name) throws Exception {
        Field f = FormationPanel.class.getDeclaredField(name);
        f.setAccessible(true);
        return (SelectableItem[]) f.get(panel);
    }

    private static String shownInfo(GameHarness game) throws Exception {
        game.frames(2);
        InfoDialog popup = ResourceLoader.popup;
        if (popup == null || !popup.isActive()) {
            return null;
        }
        Field f = InfoDialog.class.getDeclaredField("message");
        f.setAccessible(true);
        return (String) f.get(popup);
    }
}
