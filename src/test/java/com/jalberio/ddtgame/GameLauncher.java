package com.jalberio.ddtgame;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import com.privirex.engine.GameActivity;
import com.privirex.engine.net.PacketProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starts the game (or the engine's test activity) as the host would and feeds it the steps given:
 *   mvn -B -q test -Dtest=GameLauncher -Dlaunch.activity=game|engine -Dlaunch.steps="tap 400 380; wait 2000; type abc"
 * Steps (screen coordinates of the 800x480 landscape screen): tap X Y, down X Y, move X Y, up X Y, type TEXT
 * (into the text field last tapped), back (the device's back key), wait MS (one frame each frame time, as the
 * host renders), frames N (renders N frames: the game's own time, 55 ms each, as a charge held for N frames).
 * An activity that the game starts (QQ sign-in, Alipay) gets the steps while it is on top.
 * -Dlaunch.file=FILE reads the steps from a file,
 * -Dlaunch.out=DIR is where a PNG of the screen is saved after each step (default target/launch),
 * -Dlaunch.server=host:port uses that game server instead of the stand-in,
 * -Dlaunch.sim=ID is the SIM's subscriber id, the quick login's account (default 460000000000001): two runs
 * with two ids on one server are two players.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GameHarness.DeviceContext.class)
public class GameLauncher {
    private GameHarness game;
    private int lastX;
    private int lastY;

    @Test
    public void launch() throws Exception {
        String steps = System.getProperty("launch.steps", "");
        String file = System.getProperty("launch.file");
        if (file != null) {
            steps = new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8) + ";" + steps;
        }
        File out = new File(System.getProperty("launch.out", "target/launch"));
        String server = System.getProperty("launch.server");
        if (server == null) {
            GameHarness.startServer();
        } else {
            PacketProtocol.serverAddress = "http://" + server;
        }
        // The device: a SIM card with its subscriber id, which the quick login reads.
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Shadows.shadowOf((TelephonyManager) app.getSystemService("phone")).setSubscriberId(System.getProperty("launch.sim", "460000000000001"));
        Class<? extends GameActivity> type = "engine".equals(System.getProperty("launch.activity"))
                ? Class.forName("com.torviRix.Engine2DActivity").asSubclass(GameActivity.class) : FXDDTActivity.class;
        game = GameHarness.launch(type);
        game.frames(3);
        int n = 0;
        game.save(new File(out, String.format("%02d-start.png", n++)));
        for (String step : steps.split("[;\n]")) {
            String[] w = step.trim().split("\\s+", 2);
            if (w[0].isEmpty()) {
                continue;
            }
            String arg = w.length > 1 ? w[1] : "";
            switch (w[0]) {
            case "tap": point(arg); game.tap(lastX, lastY); break;
            case "down": point(arg); touch(MotionEvent.ACTION_DOWN); break;
            case "move": point(arg); touch(MotionEvent.ACTION_MOVE); break;
            case "up": point(arg); touch(MotionEvent.ACTION_UP); break;
            case "type": game.type(arg); break;
            case "back": game.back(); break;
            case "wait": game.play(Long.parseLong(arg)); break;
            case "frames": game.frames(Integer.parseInt(arg)); break;
            default: throw new IllegalArgumentException("unknown step: " + step);
            }
            File png = new File(out, String.format("%02d-%s.png", n++, step.trim().replaceAll("[^A-Za-z0-9]+", "_")));
            game.save(png);
            Object shown = game.top() == game.activity ? game.scene() : game.top();
            System.out.println("launch: " + step.trim() + " -> " + png + " (" + shown.getClass().getSimpleName() + ")");
        }
    }

    private void point(String arg) {
        String[] xy = arg.split("\\s+");
        lastX = Integer.parseInt(xy[0]);
        lastY = Integer.parseInt(xy[1]);
    }

    private void touch(int action) {
        game.touch(action, lastX, lastY);
        game.frames(2);
    }

}
