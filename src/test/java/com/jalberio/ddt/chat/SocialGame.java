package com.jalberio.ddt.chat;

import android.Manifest;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.jalberio.ddt.dialog.InfoDialog;
import com.jalberio.ddt.dialog.MessageDialog;
import com.jalberio.ddt.login.TitleScene;
import com.jalberio.ddt.mainmenu.MainSceneHost;
import com.jalberio.ddt.server.StartScene;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.NetPanels;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.UiNode;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.net.Socket;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

/** The social tests' game: started once per test class, logged in through the title, server list and quick login. */
public final class SocialGame {
    private static GameHarness game;

    private SocialGame() {
    }

    /** Logs in with one of the stand-in's players ("npc0".."npc5"), who have played already: the main menu opens at once. */
    public static GameHarness start(String account) throws Exception {
        // The menu music's length (Robolectric forgets it after each test method).
        GameHarness.mediaPlayer();
        if (game == null) {
            // The host's device: a mounted card and a SIM with its subscriber id.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService("phone");
            Shadows.shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
            Shadows.shadowOf(phone).setSubscriberId(account);
            GameHarness.startServer();
            game = GameHarness.launch(FXDDTActivity.class);
            game.until(() -> game.scene() instanceof TitleScene, 10000);
            game.tap(400, 380);
            game.until(() -> game.scene() instanceof StartScene, 10000);
            game.frames(5);
            game.tap(145, 150); // the first server
            game.frames(5);
            game.tap(220, 342); // quick login
            game.until(() -> game.scene() instanceof MainSceneHost, 5000);
            game.frames(10);
        }
        return game;
    }

    /** The text of the game's message dialog (ResourceLoader.showDialog) while it shows, else "". */
    public static String dialog() {
        InfoDialog popup = ResourceLoader.popup;
        if (popup == null || !popup.isActive()) {
            return "";
        }
        return String.valueOf((Object) get(popup, "message"));
    }

    /** A field the game keeps to itself (static when target is a Class). */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object target, String name) {
        try {
            Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
            while (!hasField(type, name)) {
                type = type.getSuperclass();
            }
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(target instanceof Class ? null : target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean hasField(Class<?> type, String name) {
        for (Field f : type.getDeclaredFields()) {
            if (f.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** The message of the game-wide notice (NetPanels.sendMessage) while it shows, else "". */
    public static String notice() {
        UiNode panel = get(NetPanels.class, "panelA");
        if (!panel.isActive()) {
            return "";
        }
        return String.valueOf((Object) get(get(panel, "titleText"), "text"));
    }

    /** Taps the notice's button. */
    public static void closeNotice() {
        UiNode panel = get(NetPanels.class, "panelA");
        UiNode button = get(panel, "backButton");
        game.tap(panel.bounds.left + button.bounds.centerX(), panel.bounds.top + button.bounds.centerY());
    }

    /** Taps the OK button of the yes/no dialog (dialog.MessageDialog) showing on top, if any. */
    public static boolean confirm() {
        MessageDialog dialog = top(MessageDialog.class);
        if (dialog != null) {
            game.tap(dialog.bounds.left + dialog.okButton.bounds.centerX(), dialog.bounds.top + dialog.okButton.bounds.centerY());
        }
        return dialog != null;
    }

    /** Taps the middle of a node on screen (its bounds are relative to its parent's). */
    public static void tap(UiNode node) {
        game.tap(node);
    }

    /** Taps the message dialog's button. */
    public static void closeDialog() {
        InfoDialog popup = ResourceLoader.popup;
        game.tap(popup.bounds.left + popup.okButton.bounds.centerX(), popup.bounds.top + popup.okButton.bounds.centerY());
    }

    /** Types into the text input last tapped, replacing what it held (the harness appends). */
    public static void type(String text) {
        game.frames(2);
        int x = get(game, "lastTapX"), y = get(game, "lastTapY");
        ViewGroup layout = game.activity.getGameLayout();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (view instanceof EditText && x >= place.leftMargin && x < place.leftMargin + place.width
                    && y >= place.topMargin && y < place.topMargin + place.height) {
                ((EditText) view).setText("");
            }
        }
        game.type(text);
    }

    /** The active child of the given type on the scene's root, if any. */
    public static <T> T top(Class<T> type) {
        for (Object child : game.scene().root.children) {
            if (type.isInstance(child) && ((UiNode) child).isActive()) {
                return type.cast(child);
            }
        }
        return null;
    }

    /** Another phone on the same server, logged in as one of the stand-in's players. */
    public static Socket phone(String account) throws Exception {
        Socket phone = new Socket("127.0.0.1", GameHarness.server.getPort());
        byte[] key = ByteUtils.stringToUnicodeBytes("phone");
        batch(phone, new Object[] {10000, (byte) key.length, key}, new Object[] {PacketProtocol.LOGIN, account, account});
        return phone;
    }

    /** Fields as the game's client writes them: an int, a byte, raw bytes, a String as its int length and UTF-16LE bytes. */
    private static void write(ByteStream m, Object... fields) {
        for (Object f : fields) {
            byte[] bytes = f instanceof String ? ByteUtils.stringToUnicodeBytes((String) f) : f instanceof byte[] ? (byte[]) f : null;
            if (f instanceof Integer) {
                m.writeInt((Integer) f);
            } else if (f instanceof Byte) {
                m.writeByte((Byte) f);
            } else {
                if (f instanceof String) {
                    m.writeInt(bytes.length);
                }
                m.writeBytes(bytes, bytes.length);
            }
        }
    }

    /** Another phone on the same server sends a batch of messages, framed as NetMsgManager frames it, and waits for the answer. */
    public static void batch(Socket phone, Object[]... messages) throws Exception {
        ByteStream[] ms = new ByteStream[messages.length];
        int rest = 8;
        for (int i = 0; i < ms.length; i++) {
            ms[i] = new ByteStream();
            write(ms[i], messages[i]);
            rest += 4 + ms[i].getLength();
        }
        ByteStream b = new ByteStream();
        write(b, rest, 1, ms.length);
        for (ByteStream m : ms) {
            b.writeInt(m.getLength());
        }
        for (ByteStream m : ms) {
            b.writeBytes(m.getData(), m.getLength());
        }
        phone.getOutputStream().write(b.getData(), 0, b.getLength());
        byte[] head = new byte[4];
        new DataInputStream(phone.getInputStream()).readFully(head);
        new DataInputStream(phone.getInputStream()).readFully(new byte[ByteUtils.readIntLE(head, 0)]);
    }
}
