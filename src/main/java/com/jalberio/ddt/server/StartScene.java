/*
 * Hosts the server choice screen. onEnter creates a new ServerSelectScene and adds it, drawContent
 * paints only the shared background, and onDetach hides the current window and then requests
 * garbage collection.
 */
package com.jalberio.ddt.server;

import com.privirex.engine.Scene;
import com.privirex.engine.GameView;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;

public final class StartScene extends Scene {
    private ServerSelectScene serverScene = null;

    @Override
    public final void onDetach() {
        super.onDetach();
        ResourceLoader.hideCurrentWindow();
        System.gc();
    }

    @Override
    public final void drawContent() {
        DrawHelper.drawBackground(GameView.canvas);
    }

    @Override
    protected final void onEnter() {
        serverScene = new ServerSelectScene();
        addChild(serverScene, 1);
    }

    @Override
    protected final void update() {
    }
}
