package com.jalberio.ddt.login;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;

import com.jalberio.ddt.mainmenu.MainSceneHost;
import com.jalberio.ddt.server.StartScene;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;
import com.privirex.engine.log.ResourceLoader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

/** The steps of a new user, by taps on the 800x480 screen, for the tests of the login area. */
public final class NewUser {
    public static final int[] START = {400, 380}, NO_SD_OK = {400, 262}, FIRST_SERVER = {150, 150},
            QUICK_LOGIN = {222, 342}, NICKNAME = {240, 408}, FEMALE = {295, 240}, REGISTER = {608, 430}, DIALOG_OK = {400, 302};

    private NewUser() {
    }

    /** The stand-in server and the game up to the title screen; subscriberId null: a phone without a SIM. */
    public static GameHarness launch(String subscriberId) throws Exception {
        GameHarness.startServer();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Shadows.shadowOf((TelephonyManager) app.getSystemService("phone")).setSubscriberId(subscriberId);
        GameHarness game = GameHarness.launch(FXDDTActivity.class);
        game.frames(3);
        return game;
    }

    public static void tap(GameHarness game, int[] point) {
        game.tap(point[0], point[1]);
    }

    public static boolean toServerList(GameHarness game) {
        game.until(() -> game.scene() instanceof SplashScene2, 10000);
        tap(game, START);
        boolean shown = game.until(() -> game.scene() instanceof StartScene, 10000);
        tap(game, NO_SD_OK); // the host has no SD card: the title screen says so
        return shown;
    }

    /** As the keyboard does: the text goes into the native editor over the given point. */
    public static void type(GameHarness game, int[] point, String text) {
        game.tap(point[0], point[1]);
        game.type(text);
    }

    /** The text of the message dialog shown last. */
    public static String message() throws Exception {
        Field field = ResourceLoader.popup.getClass().getDeclaredField("message");
        field.setAccessible(true);
        return ResourceLoader.popup.isActive() ? (String) field.get(ResourceLoader.popup) : null;
    }

    /** The tutorial's end, as its last wave of targets leaves it: the closing dialog, then its OK. */
    public static boolean finishTutorial(GameHarness game) throws Exception {
        Field step = AimScreen.class.getDeclaredField("tutorialStep");
        step.setAccessible(true);
        step.setInt(AimScreen.getInstance(), 3);
        AimScreen.getInstance().spawnShots();
        game.frames(3);
        tap(game, DIALOG_OK);
        return game.until(() -> game.scene() instanceof MainSceneHost, 10000);
    }

    /** A new user from the start to the main menu. */
    public static GameHarness toMainMenu(String nickname) throws Exception {
        GameHarness game = launch("460000000000001");
        toServerList(game);
        tap(game, FIRST_SERVER);
        tap(game, QUICK_LOGIN);
        game.until(() -> game.scene() instanceof AuthScene, 10000);
        game.frames(2);
        type(game, NICKNAME, nickname);
        tap(game, REGISTER);
        game.until(() -> game.scene() instanceof BattleSetupScene, 10000);
        finishTutorial(game);
        game.frames(3);
        return game;
    }
}
