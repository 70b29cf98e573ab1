package com.privirex.engine.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.telephony.TelephonyManager;

import com.jalberio.ddt.chat.ChatMessage;
import com.jalberio.ddt.chat.ChatWindow;
import com.jalberio.ddt.login.AuthScene;
import com.jalberio.ddt.login.BattleSetupScene;
import com.jalberio.ddt.login.SplashScene;
import com.jalberio.ddt.model.UnitInfo;
import com.jalberio.ddt.server.StartScene;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;
import com.privirex.engine.Scene;
import com.privirex.engine.log.ByteUtils;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

/** Framing and dispatch of NetMsgManager, SocketConnection and PacketProtocol against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetMsgManagerTest {
    private static GameHarness game;
    private static Scene createRole;

    /** The start as a player goes it: title, server list, quick login; then the create-role screen's request. */
    static GameHarness loggedIn() throws Exception {
        // Robolectric resets its shadows for every test method; the game stays launched once
        GameHarness.mediaPlayer();
        if (game == null) {
            GameHarness.startServer();
            ShadowEnvironment.setExternalStorageState("mounted"); // a device with a card: no notice over the list
            game = GameHarness.launch(FXDDTActivity.class);
            TelephonyManager phone = (TelephonyManager) game.activity.getSystemService("phone");
            Shadows.shadowOf(phone).setSubscriberId("460001234567890");
            game.until(() -> !(game.scene() instanceof SplashScene), 30000);
            game.frames(3);
            game.tap(400, 300); // title: the version check runs, then the server list opens
            assertTrue(game.until(() -> game.scene() instanceof StartScene, 20000));
            game.tap(145, 150); // first server -> login panel
            game.tap(221, 342); // quick login: 10002 with the device id
            // a new device id is not registered: 10003 code 1 opens the create-role screen
            assertTrue(game.until(() -> game.scene() instanceof AuthScene, 20000));
            createRole = game.scene();
            // what its Register button sends (CreateRoleScreen.hits); 10005 code 0 logs in again
            String account = FXDDTActivity.gameManager.userId;
            PacketProtocol.sendCreateRole(account, "Tester", (byte) 0, account);
            game.until(() -> game.scene() instanceof BattleSetupScene, 20000);
        }
        return game;
    }

    @Test
    public void loginRoundTrip() throws Exception {
        loggedIn();
        assertTrue(createRole instanceof AuthScene);
        // every batch began with the key (10000), else the stand-in answers nothing;
        // 10003 code 0 carries the player id, 10007 the guide level 0 that opens the tutorial
        assertTrue(FXDDTActivity.gameManager.attrTableA.id > 10000);
        assertTrue(game.scene() instanceof BattleSetupScene);
    }

    @Test
    public void oneReplyBatchOfSeveralMessages() throws Exception {
        loggedIn();
        UnitInfo me = FXDDTActivity.gameManager.attrTableA;
        me.name = null;
        me.equipment.size = -1;
        PacketProtocol.sendArenaJoin(); // answered by 20003 and 20005 in one batch
        assertTrue(game.until(() -> me.name != null && me.equipment.size == 2, 20000)); // the starter weapon and the bag's run-out hat
        assertEquals("Tester", me.name);
        assertEquals(10000, me.goldCount);
    }

    @Test
    public void frameLongerThanOneReadAndUnknownCommand() throws Exception {
        loggedIn();
        // 495 characters: the reply batch is over the 1024 bytes one read of ReceiveThread takes
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 99; i++) {
            text.append("line\u4e16");
        }
        ChatMessage line = new ChatMessage();
        line.channel = 3; // private, to oneself
        line.senderId = FXDDTActivity.gameManager.attrTableA.id;
        line.content = text.toString();
        int before = ChatWindow.allMessages.size();
        PacketProtocol.sendItemPurchase(line);
        assertTrue(game.until(() -> ChatWindow.allMessages.size() > before, 20000));
        ChatMessage echo = (ChatMessage) ChatWindow.allMessages.get(ChatWindow.allMessages.size() - 1);
        assertEquals(text.toString(), echo.content);
        assertEquals("Tester", echo.senderName);

        // a batch whose first message has an id no handler reads: it is dropped, the next one is read
        ByteStream unknown = new ByteStream();
        unknown.writeInt(99999);
        unknown.writeInt(7);
        ByteStream chat = chatLine("after");
        int count = ChatWindow.allMessages.size();
        GameHarness.server.sendForTest(bytes(unknown), bytes(chat));
        assertTrue(game.until(() -> ChatWindow.allMessages.size() > count, 20000));
        assertEquals("after", ((ChatMessage) ChatWindow.allMessages.get(ChatWindow.allMessages.size() - 1)).content);
    }

    /** A chat line (channel 3) as the server sends it. */
    private static ByteStream chatLine(String line) {
        ByteStream chat = new ByteStream();
        chat.writeInt(PacketProtocol.CHAT + 1);
        chat.writeByte((byte) 3);
        chat.writeInt(1);
        chat.writeByte((byte) 0);
        byte[] text = ByteUtils.stringToUnicodeBytes(line);
        chat.writeInt(text.length);
        chat.writeBytes(text, text.length);
        return chat;
    }

    @Test
    public void emptyBatchesThenAMessage() throws Exception {
        loggedIn();
        ByteStream chat = chatLine("after empty");
        int count = ChatWindow.allMessages.size();
        // the stand-in's answer to a batch that asks nothing (the key alone) is an empty batch; the next one is read
        GameHarness.server.sendForTest();
        GameHarness.server.sendForTest();
        GameHarness.server.sendForTest(bytes(chat));
        assertTrue(game.until(() -> ChatWindow.allMessages.size() > count, 10000));
        assertEquals("after empty", ((ChatMessage) ChatWindow.allMessages.get(ChatWindow.allMessages.size() - 1)).content);
    }

    @Test
    public void lostLineReconnectsWithAuthAndName() throws Exception {
        loggedIn();
        Scene tutorial = game.scene();
        // the line breaks: the read fails, the client connects again and sends 10000 and 15006
        InputStream line = SocketConnection.inputStream;
        GameHarness.server.resetLinksForTest();
        assertTrue(game.until(() -> SocketConnection.connected && SocketConnection.inputStream != line, 20000));
        // the new connection is the same player: a request that needs one is answered
        PacketProtocol.requestRankInfo();
        assertTrue(game.until(() -> game.scene() instanceof BattleSetupScene && game.scene() != tutorial, 20000));
    }

    @Test
    public void lengthSplitBetweenTwoReads() throws Exception {
        loggedIn();
        // a batch of 2046 bytes (20 of batch, two chat lines of 14 + 1000 and 14 + 998) takes two
        // reads of 1024: the second one ends two bytes into the next batch's length
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 500; i++) {
            text.append('a');
        }
        int count = ChatWindow.allMessages.size();
        GameHarness.server.sendForTest(bytes(chatLine(text.toString())), bytes(chatLine(text.substring(1))));
        GameHarness.server.sendForTest(bytes(chatLine("after split")));
        assertTrue(game.until(() -> ChatWindow.allMessages.size() >= count + 3, 20000));
        assertEquals("after split", ((ChatMessage) ChatWindow.allMessages.get(ChatWindow.allMessages.size() - 1)).content);
    }

    private static byte[] bytes(ByteStream stream) {
        byte[] data = new byte[stream.getLength()];
        System.arraycopy(stream.getData(), 0, data, 0, data.length);
        return data;
    }
}
