/*
 * Scene that builds a new SociatyLayer in onEnter and adds it as a child. drawContent paints the
 * shared background through DrawHelper, update does nothing, and onDetach calls System.gc after
 * the base cleanup.
 */
package com.jalberio.ddt.club;

import com.privirex.engine.GameView;
import com.privirex.engine.Scene;
import com.privirex.engine.log.DrawHelper;

public final class GuildScene extends Scene
{
    public static int pageLimit;
    private SociatyLayer mainLayer;
    
    static {
        GuildScene.pageLimit = 5;
    }
    
    public GuildScene() {
        this.mainLayer = null;
    }
    
    @Override
    public final void onDetach() {
        super.onDetach();
        System.gc();
    }
    
    @Override
    public final void drawContent() {
        DrawHelper.drawBackground(GameView.canvas);
    }
    
    @Override
    protected final void onEnter() {
        // Each entry creates a fresh layer and replaces the previous reference held here.
        this.mainLayer = new SociatyLayer();
        this.addChild(this.mainLayer, 1);
    }
    
    @Override
    protected final void update() {
    }
}
