/*
 * Splash scene that draws the game logo centred on a solid background, then fades it out and shows
 * a loading line. onEnter loads the logo, sets up the paints, starts a PollTask with 0 and 1000,
 * and builds the TitleScene kept in menu. drawContent picks the logo's alpha from phase, which is
 * package-visible, so other code in the package can move it forward. onDetach recycles the logo
 * and drops the paints.
 */
package com.jalberio.ddt.login;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.Scene;
import com.privirex.engine.log.ResourceLoader;

public final class SplashScene extends Scene {

    private Bitmap logoBitmap;
    private int logoWidth;
    private int logoHeight;
    private PollTask loader;
    /**
     * Fade level for the logo; it starts at 250 and drops only while phase is 2 or more.
     */
    private int alpha;
    private Paint logoPaint;
    private Paint textPaint;
    TitleScene menu;
    private String loadingText;
    int phase;

    public SplashScene() {
        menu = null;
        logoBitmap = null;
        loader = null;
        alpha = 250;
        logoPaint = new Paint();
        textPaint = new Paint();
        phase = 0;
        loadingText = ResourceLoader.getStringResource(R.string.InitHoldon);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ResourceLoader.recycleBitmaps(new Bitmap[] {
            logoBitmap
        });
        loader = null;
        logoPaint = null;
        textPaint = null;
        System.gc();
    }

    @Override
    public void drawContent() {
        super.drawContent();
        // debugPaint carries the background colour set in onEnter, so every frame is cleared
        // before the logo draws.
        fillRect(0, 0, bounds.width(), bounds.height(), debugPaint);
        if (logoBitmap != null) {
            if (phase == 0) {
                logoPaint.setAlpha(255);
            }
            if (phase == 1) {
                logoPaint.setAlpha(alpha);
            }
            // Each frame at phase 2 or more lowers alpha by 3; from 250 it reaches -2 on the 84th
            // frame and is clamped to 0, and from then on the loading text is drawn at (400, 450)
            // every frame.
            if (phase >= 2) {
                alpha -= 3;
                if (alpha <= 0) {
                    alpha = 0;
                    drawText(loadingText, 400, 450, textPaint);
                }
                logoPaint.setAlpha(alpha);
            }
            // x centres on an 800-wide screen while y centres on the scene's own height; e.g. a
            // 300x100 logo in a 480-high scene is drawn at (250, 190).
            drawBitmapAt(logoBitmap, (800 - logoWidth) / 2, (bounds.height() - logoHeight) / 2, logoPaint);
        }
    }

    @Override
    protected void update() {
    }

    @Override
    protected void onEnter() {
        logoBitmap = ResourceLoader.loadBitmap("ui/gamelogo.png");
        logoWidth = logoBitmap.getWidth();
        logoHeight = logoBitmap.getHeight();
        debugPaint.setColor(ScreenLayout.backgroundColor);
        textPaint.setColor(ScreenLayout.defaultTextColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenLayout.loadingTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        phase = 0;
        loader = new PollTask(this);
        loader.start(0, 1000);
        menu = new TitleScene();
    }
}
