package com.jalberio.ddt.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.NetPanels;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.SceneNavigator;
import com.privirex.engine.log.ResourceLoader;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatWindowTest {
    private static GameHarness game;

    private static void open() throws Exception {
        if (game == null) {
            game = SocialGame.start("npc3"); // Maya, in the guild "Sky Rangers"
        }
        if (ChatCommon.getInstance().chatPanel == null || !ChatCommon.getInstance().chatPanel.isActive()) {
            game.tap(150, 430); // the chat strip
        }
    }

    private static void send(String text) {
        game.tap(345, 422);
        SocialGame.type(text);
        game.tap(601, 422);
    }

    private static void expectNotice(int text) {
        assertTrue(game.until(() -> SocialGame.notice().equals(ResourceLoader.getStringResource(text)), 3000));
        SocialGame.closeNotice();
    }

    private static boolean hasLine(java.util.List<?> list, String text) {
        for (Object m : list) {
            if (text.equals(((ChatMessage) m).content)) {
                return true;
            }
        }
        return false;
    }

    /** The strip on the main menu opens the window; a guild line goes out and comes back into the guild list and the strip. */
    @Test
    public void a_guildLineFromTheMainMenu() throws Exception {
        open();
        assertTrue(ChatCommon.getInstance().chatPanel.isActive());
        assertTrue(SceneNavigator.resultPanel.isActive()); // the horn marquee, on the main menu
        game.tap(300, 54); // guild tab
        send("hello guild");
        assertTrue(game.until(() -> hasLine(ChatWindow.guildMessages, "hello guild"), 5000));
        assertTrue(hasLine(ChatCommon.messages, "hello guild"));
    }

    /** Room, private and system channels refuse without a room, a target, or at all; the combined channel needs a horn and offers one. */
    @Test
    public void b_channelsRefuseWithoutWhatTheyNeed() throws Exception {
        open();
        game.tap(252, 54); // room tab, not in a room
        expectNotice(R.string.NoRoomTip);
        game.tap(347, 54); // private tab, no target
        send("psst");
        expectNotice(R.string.NoSelectFriendTip);
        game.tap(394, 54); // system
        send("hi all");
        expectNotice(R.string.CannotSendSystemTip);
        game.tap(206, 54); // combined, no horn in the bag
        send("hi world");
        assertTrue(game.until(() -> NetPanels.panelB.isActive(), 3000));
        assertEquals(2, (int) SocialGame.get(NetPanels.panelB, "currentMode"));
    }
}
