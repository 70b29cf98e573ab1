package com.jalberio.ddt.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.chat.ChatCommon;
import com.jalberio.ddt.chat.ChatWindow;
import com.jalberio.ddt.hall.HallScene;
import com.jalberio.ddtgame.GameHarness;
import com.privirex.engine.widget.UiNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleLeaveTest {
    /** Job 6: the menu's leave entry asks first, then sends 80042 and goes back to the hall, in no room. */
    @Test
    public void menuLeavesBattleForHall() throws Exception {
        GameHarness g = BattleGame.startBattle("leave01");
        BattleHud hud = BattleHud.getInstance();
        BattleGame.tapHud(g, "menuButton", -1);
        assertTrue(hud.menu.isActive());
        BattleGame.tap(g, hud.faceButtons[8]);
        assertTrue(hud.dialog.isActive());
        BattleGame.tap(g, ((UiNode[]) BattleGame.field(hud.dialog, "buttons"))[0]);
        assertTrue(g.until(() -> g.scene() instanceof HallScene, 5000));
        // in no room: the chat strip reads the combined channel and the window opens on it
        assertEquals(-1, ChatWindow.roomId);
        Object strip = BattleGame.field(ChatCommon.getInstance(), "titleBar");
        assertEquals(((String[]) BattleGame.field(ChatCommon.getInstance(), "channelTitles"))[0], BattleGame.field(strip, "text"));
    }
}
