package com.jalberio.ddtgame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.jalberio.standin.StandInServer;
import com.privirex.engine.GameActivity;
import com.privirex.engine.GameView;
import com.privirex.engine.RenderTask;
import com.privirex.engine.Scene;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.UiNode;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Drives a GameActivity as the host does: an 800x480 landscape screen, frames rendered into a
 * bitmap on the test thread, taps and typed text, and the stand-in server on a free loopback port.
 */
public final class GameHarness {
    public static StandInServer server;
    public final GameActivity activity;
    public final Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
    private int lastTapX;
    private int lastTapY;

    private GameHarness(GameActivity activity) {
        this.activity = activity;
    }

    /** Starts the stand-in (once) and points the game's server setting at it. */
    public static StandInServer startServer() throws IOException {
        if (server == null) {
            server = StandInServer.start(0);
        }
        PacketProtocol.serverAddress = "http://127.0.0.1:" + server.getPort();
        return server;
    }

    /**
     * A device's media player: any unpacked sound plays for an hour. Robolectric's player posts the
     * next event twice at each end of a looping sound, so a short looped tune (the map and menu
     * music) doubles the main looper's messages every time it ends until idling never finishes.
     * Robolectric forgets this after each test method: a set-up used by several calls it again.
     */
    public static void mediaPlayer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
    }

    public static GameHarness launch(Class<? extends GameActivity> type) {
        return launch(type, 800, 480);
    }

    /** Builds the activity on a landscape screen of the given size in pixels. */
    public static GameHarness launch(Class<? extends GameActivity> type, int width, int height) {
        RuntimeEnvironment.setQualifiers("w" + width + "dp-h" + height + "dp-land-mdpi");
        // A device's storage: the start checks for room before it unpacks the data packs.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 500000, 500000);
        mediaPlayer();
        ActivityController<? extends GameActivity> controller = Robolectric.buildActivity(type).setup();
        GameActivity activity = controller.get();
        // The host's timer would render on its own thread; the harness renders on this one.
        activity.gameView.stopTimers();
        activity.gameView.surfaceChanged(null, 0, width, height);
        return new GameHarness(activity);
    }

    public Scene scene() {
        return activity.getCurrentScene();
    }

    public void frame() {
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(0xFF000000);
        GameView.canvas = canvas;
        // As the host's RenderTask: every frame is padded to 55 ms, which the timers count.
        RenderTask.frameDuration = 55;
        activity.gameView.renderFrame();
        ShadowLooper.idleMainLooper();
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** Renders frames, letting network replies arrive, until the condition holds or time runs out. */
    public boolean until(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            frame();
            if (condition.getAsBoolean()) {
                return true;
            }
            SystemClock.sleep(20);
        }
        return condition.getAsBoolean();
    }

    public void tap(int x, int y) {
        lastTapX = x;
        lastTapY = y;
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        frames(2);
    }

    /** Taps the middle of a node on the screen (its bounds are relative to its parent's). */
    public void tap(UiNode node) {
        int x = node.bounds.centerX(), y = node.bounds.centerY();
        for (UiNode p = node.parent; p != null; p = p.parent) {
            x += p.bounds.left;
            y += p.bounds.top;
        }
        tap(x, y);
    }

    /** One touch event at a screen point, as the view gets it (no frame follows). */
    public void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.gameView.onTouchEvent(event);
        event.recycle();
    }

    /**
     * Types as the keyboard would into the native editor of the text input last tapped. A device
     * focuses that editor when it draws the views, which the host here never does, so the editor is
     * found by its place on the screen.
     */
    public void type(String text) {
        frames(2);
        ViewGroup layout = activity.getGameLayout();
        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            View view = layout.getChildAt(i);
            RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (view instanceof EditText && lastTapX >= place.leftMargin && lastTapX < place.leftMargin + place.width
                    && lastTapY >= place.topMargin && lastTapY < place.topMargin + place.height) {
                ((EditText) view).append(text);
                frames(2);
                return;
            }
        }
        throw new IllegalStateException("no text input under the last tap");
    }

    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
