package com.jalberio.ddt.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.club.SociatyLayer;
import com.jalberio.ddt.model.Stage;
import com.jalberio.ddt.shop.PurchaseDialog;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.NetPanels;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.SceneNavigator;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.log.ByteUtils;

import java.net.Socket;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Real text measures (NATIVE): a chat row is as high as its measured text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatWindowTest {
    private static GameHarness game;

    private static void open() throws Exception {
        game = SocialGame.start("npc3"); // Maya, in the guild "天空游侠", level 22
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

    private static void expectDialog(int text) {
        assertTrue(game.until(() -> SocialGame.dialog().equals(ResourceLoader.getStringResource(text)), 5000));
        SocialGame.closeDialog();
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

    /** The purchase offer sells a horn; with it the combined line goes out and comes back to everyone as a world line: the world list, the strip and the horn marquee, which scrolls it. */
    @Test
    public void c_hornLine() throws Exception {
        open();
        assertTrue(NetPanels.panelB.isActive()); // the offer of b
        GameHarness.server.creditForTest(100);
        SocialGame.tap(SocialGame.<ImageLabel[]>get(NetPanels.panelB, "buttons")[0]); // purchase
        assertTrue(game.until(() -> SocialGame.top(PurchaseDialog.class) != null, 5000));
        SocialGame.tap(SocialGame.<ImageLabel[]>get(SocialGame.top(PurchaseDialog.class), "buttons")[0]); // one horn
        assertTrue(game.until(() -> {
            for (Object item : FXDDTActivity.gameManager.attrTableA.bag.entries) {
                if (((Stage) item).speed == 218104320) {
                    return true;
                }
            }
            return false;
        }, 5000));
        game.tap(206, 54); // combined
        send("hello world");
        assertTrue(game.until(() -> hasLine(SocialGame.get(ChatWindow.class, "worldMessages"), "hello world"), 5000));
        assertTrue(hasLine(ChatCommon.messages, "hello world"));
        HornMarquee horn = SceneNavigator.resultPanel;
        assertEquals("hello world", ((java.util.Map<?, ?>) SocialGame.<List<?>>get(horn, "messages").get(0)).get("msg"));
        int x = SocialGame.get(horn, "scrollX");
        game.frames(3);
        assertTrue((int) SocialGame.get(horn, "scrollX") < x);
    }

    /** A line another player says on a channel (40039 as the server sends it), sent by the stand-in's test hook. */
    private static void lineFrom(int channel, int sender, String name, String text) {
        ByteStream m = new ByteStream();
        m.writeInt(PacketProtocol.CHAT + 1);
        m.writeByte((byte) channel);
        m.writeInt(sender);
        byte[] bytes = ByteUtils.stringToUnicodeBytes(name);
        m.writeByte((byte) bytes.length);
        m.writeBytes(bytes, bytes.length);
        bytes = ByteUtils.stringToUnicodeBytes(text);
        m.writeInt(bytes.length);
        m.writeBytes(bytes, bytes.length);
        byte[] data = new byte[m.getLength()];
        System.arraycopy(m.getData(), 0, data, 0, data.length);
        GameHarness.server.sendForTest(data);
    }

    /** The player's view (dialog.SelectionPanel) that ContactActions.showContact puts up. */
    private static Object playerView() {
        for (Object child : game.scene().root.children) {
            if (child.getClass().getSimpleName().equals("SelectionPanel")) {
                return child;
            }
        }
        return null;
    }

    /** Taps the row of the private list and then button i of the player menu it opens. */
    private static void menu(int row, int i) {
        float y = ChatLayout.menuY + SocialGame.<Number>get(ChatWindow.chatList, "scrollOffset").floatValue();
        List<?> rows = SocialGame.get(ChatWindow.chatList, "items");
        for (int k = 0; k < row; k++) {
            y += ((Layoutable) rows.get(k)).getScale();
        }
        game.tap(600, (int) (y + ((Layoutable) rows.get(row)).getScale() / 2));
        assertTrue(game.until(() -> ChatWindow.chatList.popup != null && ChatWindow.chatList.popup.isActive(), 3000));
        SocialGame.tap(SocialGame.<ImageLabel[]>get(SocialGame.get(ChatWindow.chatList.popup, "menu"), "buttons")[i]);
    }

    /** Private lines of Lina and Bruno: their rows' menu chats, befriends, blacklists, invites, takes a disciple, shows the player. */
    @Test
    public void d_playerMenuOnAnotherPlayersLine() throws Exception {
        open();
        int maya = FXDDTActivity.gameManager.attrTableA.id, lina = maya - 3, bruno = maya - 2;
        lineFrom(3, lina, "Lina", "hi Maya");
        lineFrom(3, bruno, "Bruno", "teach me");
        game.tap(347, 54); // private
        assertTrue(game.until(() -> ChatWindow.chatList.getItemCount() == 2, 5000));
        game.frames(5);
        menu(0, 0); // private chat
        assertTrue(game.until(() -> ChatCommon.filterMode == 3, 3000));
        assertEquals(lina, (int) SocialGame.get(ChatWindow.class, "friendId"));
        menu(0, 1); // add friend
        expectDialog(R.string.add_friend_suc);
        menu(0, 2); // blacklist
        expectDialog(R.string.add_black_suc);
        menu(0, 5); // view equipment
        assertTrue(game.until(() -> "Lina".equals(FXDDTActivity.gameManager.attrTableB.name), 5000));
        assertTrue(game.until(() -> playerView() != null, 3000));
        assertTrue(SocialGame.<com.jalberio.ddt.dialog.DollPreview>get(playerView(), "preview").dollView.items[0] != null); // Lina's worn cannon
        game.frames(20); // it slides in
        SocialGame.tap(SocialGame.get(playerView(), "closeButton"));
        assertTrue(game.until(() -> playerView() == null, 3000));
        menu(0, 3); // invite Lina, in no guild, to Maya's guild
        menu(1, 4); // take Bruno, level 12, as disciple
        game.tap(ChatLayout.barX + 5, ChatLayout.barY + 5); // the window of the private chat
        game.tap(ChatLayout.barX + 5, ChatLayout.barY + 5);
        game.frames(5);
        game.tap(700, 205); // the mentor scene: one disciple
        assertTrue(game.until(() -> SceneNavigator.roomSelectScene != null && SceneNavigator.roomSelectScene.roomInfo != null, 5000));
        assertEquals(1, SceneNavigator.roomSelectScene.roomInfo.left);
        game.tap(760, 26);
        game.frames(10);
        game.tap(128, 232); // the guild: Lina is in
        assertTrue(game.until(() -> SociatyLayer.instance != null && SocialGame.<List<?>>get(SociatyLayer.instance, "memberEntries").size() == 4, 5000));
    }

    /** Two phones on one server are two players: Yuki's world (horn) and private lines reach Maya, who opens the player menu on Yuki's line. */
    @Test
    public void e_linesOfAnotherPhone() throws Exception {
        open();
        int maya = FXDDTActivity.gameManager.attrTableA.id;
        try (Socket phone = SocialGame.phone("npc5")) {
            GameHarness.server.giveForTest(218104320, 1, 0); // a horn
            SocialGame.batch(phone, new Object[] {PacketProtocol.CHAT, (byte) 2, 0, "hello from Yuki"}, new Object[] {PacketProtocol.CHAT, (byte) 3, maya, "hi Maya"});
        }
        assertTrue(game.until(() -> hasLine(SocialGame.get(ChatWindow.class, "worldMessages"), "hello from Yuki"), 5000));
        assertEquals("hello from Yuki", ((java.util.Map<?, ?>) SocialGame.<List<?>>get(SceneNavigator.resultPanel, "messages").get(0)).get("msg"));
        open();
        game.tap(347, 54); // private
        assertTrue(game.until(() -> hasLine(ChatWindow.privateMessages, "hi Maya"), 5000));
        game.frames(5);
        menu(ChatWindow.chatList.getItemCount() - 1, 0); // private chat
        assertTrue(game.until(() -> ChatCommon.filterMode == 3, 3000));
        assertEquals(maya + 2, (int) SocialGame.get(ChatWindow.class, "friendId")); // Yuki
    }
}
