package com.jalberio.ddt.login;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import com.jalberio.ddt.mainmenu.MainSceneHost;
import com.jalberio.ddt.server.StartScene;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;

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
        game.until(() -> game.scene() instanceof TitleScene, 10000);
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

    /** The tutorial's controls: the left arrow, the tap area over the actor that opens the dial, the fire button. */
    public static final int[] LEFT = {45, 350}, DIAL = {364, 256}, FIRE = {734, 426};
    /** The dial's knob at 10 degrees, then along the dial's radius (100 around 400,260) to 35, 40 and 45 degrees. */
    public static final int[][] KNOB_PATH = {{301, 242}, {318, 202}, {323, 195}, {329, 189}};
    /** The power (frames of charge) that hits the target at 400, then those at 440, 475 and 510, from the actor's stop at 45 degrees. */
    public static final int[] HITS = {21, 19, 16, 15};

    private static void touch(GameHarness game, int action, int[] point) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, point[0], point[1], 0);
        game.activity.gameView.onTouchEvent(event);
        event.recycle();
        game.frames(2);
    }

    /** Fires with the power charged over the given number of frames, then waits for the turn's end. */
    private static void fire(GameHarness game, int frames) {
        tap(game, FIRE);
        game.frames(frames - 3);
        tap(game, FIRE);
        game.until(() -> AimScreen.getInstance().fireButton.enabled, 20000);
        game.frames(10);
    }

    /**
     * The tutorial played as a new user plays it (its shots end only with real pictures: a test that
     * calls this runs with @GraphicsMode(NATIVE)): walk, set the angle on the dial, charge and fire,
     * hit every target, then OK.
     */
    public static boolean finishTutorial(GameHarness game) throws Exception {
        game.until(() -> AimScreen.phase == 1, 20000);
        touch(game, MotionEvent.ACTION_DOWN, LEFT);
        game.until(() -> AimScreen.phase == 2, 20000);
        touch(game, MotionEvent.ACTION_UP, LEFT);
        tap(game, DIAL);
        touch(game, MotionEvent.ACTION_DOWN, KNOB_PATH[0]);
        for (int i = 1; i < KNOB_PATH.length; i++) {
            touch(game, MotionEvent.ACTION_MOVE, KNOB_PATH[i]);
        }
        touch(game, MotionEvent.ACTION_UP, KNOB_PATH[KNOB_PATH.length - 1]);
        fire(game, 40); // the drill: the power into the red zone
        for (int power : HITS) {
            fire(game, power);
        }
        game.until(() -> ResourceLoader.popup != null && ResourceLoader.popup.isActive(), 10000);
        tap(game, DIALOG_OK);
        return game.until(() -> game.scene() instanceof MainSceneHost, 10000);
    }

    /** The tutorial left as its closing OK leaves it (LoginClickListener's requests), for tests of what follows it. */
    public static boolean skipTutorial(GameHarness game) {
        PacketProtocol.mode = 1;
        PacketProtocol.sendPetRelease();
        PacketProtocol.mode = 1000;
        PacketProtocol.sendArenaJoin();
        PacketProtocol.sendBossRequest();
        PacketProtocol.sendRoomReset();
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
        skipTutorial(game);
        game.frames(3);
        return game;
    }
}
