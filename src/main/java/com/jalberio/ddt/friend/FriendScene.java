/*
 * Shows the friend screen as a single lazily created scene. On entry it loads the background,
 * builds a new FriendPanel and adds the chat overlay above it. On detach it releases the bitmap
 * and the panel.
 */
package com.jalberio.ddt.friend;

import android.graphics.Bitmap;

import com.jalberio.ddtgame.FlipRenderer;
import com.jalberio.ddt.chat.ChatCommon;
import com.privirex.engine.GameView;
import com.privirex.engine.Scene;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;

public final class FriendScene extends Scene {
    private Bitmap background = null;
    private static FriendScene instance = null;
    public FriendPanel panel;

    public static FriendScene getInstance() {
        if (instance == null) {
            // Built on the first call only. Later calls return the same scene, so onEnter and
            // onDetach run on one object.
            instance = new FriendScene();
        }

        return instance;
    }

    @Override
    public final void onDetach() {
        // The bitmap is recycled on each detach and reloaded in onEnter, so these two calls must
        // stay paired.
        ByteUtils.recycleBitmap(this.background);
        this.panel = null;
        System.gc();
        super.onDetach();
    }

    @Override
    protected final void onEnter() {
        this.background = ResourceLoader.loadBitmap("social/sj.png");
        this.panel = new FriendPanel();
        this.addChild(this.panel, 1);
        this.addChild(ChatCommon.getInstance(), 2);
    }

    @Override
    protected final void update() {
    }

    @Override
    public final void drawContent() {
        DrawHelper.drawBackground(GameView.canvas);
        // The background is drawn before super.drawContent() runs.
        FlipRenderer.getInstance().drawHeader(this.background);
        super.drawContent();
    }
}
