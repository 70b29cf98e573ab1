package com.jalberio.ddtgame;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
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
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

/**
 * Drives a GameActivity as the host does: an 800x480 landscape screen, frames rendered into a
 * bitmap on the test thread, taps and typed text, and the stand-in server on a free loopback port.
 * The activities that the game starts (QQ sign-in, Alipay) are created and resumed over it, get the
 * taps, typing and back key while they are on top, and give the screen back when they finish.
 */
public final class GameHarness {
    public static StandInServer server;
    public final GameActivity activity;
    public final Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
    private final ActivityController<? extends GameActivity> controller;
    /** The started activities over the game, the top one first. */
    private final Deque<ActivityController<? extends Activity>> started = new ArrayDeque<ActivityController<? extends Activity>>();
    private int lastTapX;
    private int lastTapY;

    private GameHarness(ActivityController<? extends GameActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /**
     * As a device does for an app that targets API 20 (the manifest's): a service such as the pay
     * service is bound by its action alone. A test or run that pays declares it with @Config(shadows).
     */
    @Implements(className = "android.app.ContextImpl")
    public static class DeviceContext extends ShadowContextImpl {
        @Override
        protected void validateServiceIntent(Intent service) {
        }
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
        // The system binds a service of the manifest (the pay service) as it is, through its onBind.
        System.setProperty("robolectric.bindRealServices", "true");
        GameHarness game = new GameHarness(Robolectric.buildActivity(type).setup());
        // The host's timer would render on its own thread; the harness renders on this one.
        game.activity.gameView.stopTimers();
        game.activity.gameView.surfaceChanged(null, 0, width, height);
        return game;
    }

    public Scene scene() {
        return activity.getCurrentScene();
    }

    /** The activity on top: the game, or the one it started last. */
    public Activity top() {
        return started.isEmpty() ? activity : started.peek().get();
    }

    /** The dialog that the activity on top shows, if any. */
    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context context = dialog != null && dialog.isShowing() ? dialog.getContext() : null;
        while (context instanceof ContextWrapper && context != top()) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == top() ? dialog : null;
    }

    /** A frame of the game, or the window of the activity on top with its dialog centred over it. */
    public void frame() {
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(0xFF000000);
        if (started.isEmpty()) {
            GameView.canvas = canvas;
            // As the host's RenderTask: every frame is padded to 55 ms, which the timers count.
            RenderTask.frameDuration = 55;
            activity.gameView.renderFrame();
        } else {
            top().getWindow().getDecorView().draw(canvas);
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            View view = dialog.getWindow().getDecorView();
            canvas.translate((800 - view.getWidth()) / 2, (480 - view.getHeight()) / 2);
            view.draw(canvas);
        }
        ShadowLooper.idleMainLooper();
        host();
    }

    /**
     * The system's part: an activity that the game (or one it started) starts is created and resumed
     * with its intent over the one on top, which pauses and stops; one that finishes is destroyed and
     * the one below it restarts. Another app's screen (settings, an installer) is not on this device.
     */
    private void host() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = Shadows.shadowOf(app).getNextStartedActivity()) != null) {
            ActivityInfo info = intent.resolveActivityInfo(app.getPackageManager(), 0);
            if (info == null || !app.getPackageName().equals(info.packageName)) {
                continue;
            }
            (started.isEmpty() ? controller : started.peek()).pause().stop();
            try {
                started.push(Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        while (!started.isEmpty() && started.peek().get().isFinishing()) {
            started.pop().pause().stop().destroy();
            ShadowLooper.idleMainLooper();
            (started.isEmpty() ? controller : started.peek()).restart().resume();
            activity.gameView.stopTimers();
        }
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** Renders frames, letting network replies arrive, until the condition holds or time runs out. */
    public boolean until(BooleanSupplier condition, long millis) {
        return run(condition, millis, false);
    }

    /**
     * Runs the game for a time as the host does: one frame each frame time (its RenderTask pads a
     * frame to 55 ms), so that the game's time keeps the pace of the server's answers.
     */
    public void play(long millis) {
        run(() -> false, millis, true);
    }

    private boolean run(BooleanSupplier condition, long millis, boolean paced) {
        long end = System.currentTimeMillis() + millis;
        for (long next = System.currentTimeMillis() + 55; System.currentTimeMillis() < end; next += 55) {
            frame();
            if (condition.getAsBoolean()) {
                return true;
            }
            SystemClock.sleep(paced ? 55 : 20);
            long pause = next - System.currentTimeMillis();
            if (paced && pause > 0) {
                try {
                    Thread.sleep(pause);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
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

    /**
     * The device's back key: the game's onKeyDown, or the key down and up to the activity on top or
     * its dialog; then the frames. True when the key was consumed at once.
     */
    public boolean back() {
        boolean consumed = false;
        if (started.isEmpty()) {
            consumed = activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else {
            Dialog dialog = dialog();
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                consumed |= dialog != null ? dialog.dispatchKeyEvent(key) : top().dispatchKeyEvent(key);
            }
        }
        frames(2);
        return consumed;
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

    /** One touch event at a screen point, as the view (or the dialog, or the window on top) gets it (no frame follows). */
    public void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        Dialog dialog = dialog();
        if (dialog != null) {
            View view = dialog.getWindow().getDecorView();
            event.offsetLocation(-(800 - view.getWidth()) / 2, -(480 - view.getHeight()) / 2);
            dialog.dispatchTouchEvent(event);
        } else if (!started.isEmpty()) {
            top().dispatchTouchEvent(event);
        } else {
            activity.gameView.onTouchEvent(event);
        }
        event.recycle();
    }

    /**
     * Types as the keyboard would into the native editor of the text input last tapped. A device
     * focuses that editor when it draws the views, which the host here never does, so the editor is
     * found by its place on the screen.
     */
    public void type(String text) {
        frames(2);
        if (!started.isEmpty() && top().getCurrentFocus() instanceof EditText) {
            ((EditText) top().getCurrentFocus()).append(text);
            frames(2);
            return;
        }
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
