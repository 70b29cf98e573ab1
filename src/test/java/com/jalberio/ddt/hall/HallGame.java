package com.jalberio.ddt.hall;

import android.graphics.Rect;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.jalberio.ddt.dialog.MessageDialog;
import com.jalberio.ddt.download.DownloadScene;
import com.jalberio.ddt.download.SceneManager;
import com.jalberio.ddt.login.AuthScene;
import com.jalberio.ddt.login.BattleSetupScene;
import com.jalberio.ddt.login.NewUser;
import com.jalberio.ddt.login.TitleScene;
import com.jalberio.ddtgame.ConfirmDialog;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.SceneNavigator;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.widget.UiNode;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

/** The game of the hall tests, started once per test class by a new player's taps. */
public final class HallGame {
    public static GameHarness game;

    private HallGame() {
    }

    /** Title, server list, quick login, a new role, the tutorial's end: the main menu with its guide. */
    public static GameHarness login(String nickname) throws Exception {
        GameHarness.mediaPlayer();
        ShadowEnvironment.setExternalStorageState("mounted");
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService("phone");
        Shadows.shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        Shadows.shadowOf(phone).setSubscriberId("4600" + nickname);
        GameHarness.startServer();
        game = GameHarness.launch(FXDDTActivity.class);
        check(game.until(() -> game.scene() instanceof TitleScene, 5000));
        game.tap(400, 380); // start
        game.until(() -> false, 500);
        game.tap(145, 150); // the first server
        game.until(() -> false, 500);
        game.tap(220, 342); // quick login: a new account, so the role is made next
        check(game.until(() -> game.scene() instanceof AuthScene, 5000));
        game.tap(240, 407);
        typeAt(240, 407, nickname);
        game.tap(608, 430); // register
        check(game.until(() -> game.scene() instanceof BattleSetupScene, 5000));
        // The tutorial battle ends with what its last dialog's OK sends (login/LoginClickListener).
        check(NewUser.skipTutorial(game));
        return game;
    }

    /** The main menu as a returning player sees it, without the new player's guide; once per class. */
    public static GameHarness start(String nickname) throws Exception {
        if (game == null) {
            login(nickname);
            SceneNavigator.openMainMenu();
            game.frames(3);
        }
        return game;
    }

    /**
     * From the hall, the map packs of its rooms, fetched as a player does: entering a room whose map's pack is not on
     * the device asks to download it, OK downloads it (DownloadScene), the download screen's back button leads to the
     * main menu, and the hall opens again. The first room after the tutorial is the guide's and opens at once
     * (ResourceManager.startLoad). In the first test method of a class: the game keeps its download records in the
     * preferences that it read at login, and Robolectric gives each test method new ones.
     */
    public static void mapsDownloaded() {
        createRoom(195);
        check(game.until(() -> HallMenu.roomPage.isActive(), 3000));
        game.tap(762, 30); // leave the room
        check(game.until(() -> !HallMenu.roomPage.isActive(), 3000));
        createRoom(195); // the first copy's room: map 1
        download();
        for (int x : new int[] {68, 278}) { // the arena's rooms 1 and 2: maps 2 and 3
            game.tap(88, 76);
            check(game.until(() -> GameData.rankList.size() == 2, 3000));
            game.until(() -> false, 500);
            game.tap(x, 178);
            download();
        }
    }

    /** The hall popup's tab at x (195 copy, the first; 307 arena, 419 free) and its "create room". */
    public static void createRoom(int tab) {
        HallEntryPanel entry = SceneNavigator.hallScene.hallPanel.content.refreshArea;
        tap(entry.enterGameButton);
        check(game.until(() -> entry.searchPanel != null && entry.searchPanel.isActive(), 2000));
        game.frames(20); // the popup scales in
        game.tap(tab, 83);
        tap(entry.searchPanel.modeButtons[1]);
    }

    private static void download() {
        check(game.until(() -> overlay(MessageDialog.class) != null, 3000));
        tap(overlay(MessageDialog.class).okButton);
        check(game.until(() -> game.scene() instanceof SceneManager
                && (Boolean) field(DownloadScene.class, SceneManager.getInstance().optionsScene, "finished"), 5000));
        game.tap(DrawHelper.sprite); // back to the hall
        check(game.until(() -> game.scene() instanceof HallScene && !HallMenu.quickRooms.isEmpty(), 5000));
    }

    /** The main menu's hall button. */
    public static void openHall() {
        game.tap(250, 140);
        check(game.until(() -> game.scene() instanceof HallScene && !HallMenu.quickRooms.isEmpty(), 5000));
    }

    private static void check(boolean reached) {
        if (!reached) {
            throw new IllegalStateException("stuck on " + game.scene());
        }
    }

    /** The message a shared dialog (RoomHallPage.waitDialog ...) shows while it is up, else null. */
    public static String shown(ConfirmDialog dialog) throws Exception {
        if (!dialog.isActive()) {
            return null;
        }
        Field box = ConfirmDialog.class.getDeclaredField("messageBox");
        box.setAccessible(true);
        return ((UiNode) box.get(dialog)).text;
    }

    /** Taps the middle of a node, wherever its parents put it. */
    public static void tap(UiNode node) {
        game.tap(node);
    }

    /** The overlay of that type on the scene, else null. */
    public static <T> T overlay(Class<T> type) {
        for (Object child : game.scene().root.children) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        return null;
    }

    /** A field the test reads as the screen would show it. */
    public static Object field(Class<?> type, Object owner, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The middle of a node's top edge on the screen. */
    public static int[] origin(UiNode node) {
        int x = node.bounds.centerX(), top = node.bounds.top;
        for (UiNode p = node.parent; p != null; p = p.parent) {
            x += p.bounds.left;
            top += p.bounds.top;
        }
        return new int[] {x, top};
    }

    /** A hand's drag from the bottom of a list to its top. */
    public static void scrollUp(UiNode list) {
        int[] at = origin(list);
        drag(at[0], at[1] + list.bounds.height() - 10, at[1] + 10);
    }

    /** Drags a finger from one point to another in steps of 20 px, as a hand scrolls a list. */
    public static void drag(int x, int fromY, int toY) {
        touch(android.view.MotionEvent.ACTION_DOWN, x, fromY);
        int step = toY > fromY ? 20 : -20;
        for (int y = fromY + step; step > 0 ? y <= toY : y >= toY; y += step) {
            touch(android.view.MotionEvent.ACTION_MOVE, x, y);
        }
        touch(android.view.MotionEvent.ACTION_UP, x, toY);
        game.frames(10);
    }

    private static void touch(int action, int x, int y) {
        game.touch(action, x, y);
        game.frame();
    }

    /** Types into the native editor laid over the given point (the harness's type() needs a focus). */
    public static void typeAt(int x, int y, String text) {
        ViewGroup layer = game.activity.getGameLayout();
        for (int i = 0; i < layer.getChildCount(); i++) {
            View v = layer.getChildAt(i);
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
            if (v instanceof EditText && new Rect(p.leftMargin, p.topMargin, p.leftMargin + p.width, p.topMargin + p.height).contains(x, y)) {
                ((EditText) v).append(text);
            }
        }
        game.frames(2);
    }
}
