/*
 * Full-screen 800x480 overlay that holds a GuildListPanel and stores itself in the static instance
 * field when built. The most recently built GuildLayer is therefore the one that instance refers
 * to.
 */
package com.jalberio.ddt.club;

import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.widget.FadeOverlay;

public final class GuildLayer extends FadeOverlay
{
    public static GuildLayer instance;
    public GuildListPanel listPanel;
    
    static {
        GuildLayer.instance = null;
    }
    
    public GuildLayer() {
        super(0, 0, 800, 480);
        this.listPanel = null;
        GuildLayer.instance = this;
        // The panel is given this layer and placed at the Dimens centring offsets.
        this.listPanel = new GuildListPanel(this, Dimens.centeredXOffset, Dimens.centeredYOffset, Dimens.guildPanelWidth, Dimens.guildPanelHeight);
        this.addChild(this.listPanel, 1);
    }
    
    @Override
    public final boolean onTouch(final Touch touch) {
        super.onTouch(touch);
        // A release outside the panel closes the layer
        if (touch.action == 1 && this.listPanel != null && !this.listPanel.bounds.contains((int)touch.x, (int)touch.y) && this.isActive()) {
            GameActivity.getInstance().removeChild(this);
        }
        return true;
    }
}
