/*
 * Full-screen 800x480 overlay that places a GuildDialog at fixed Dimens coordinates over a
 * translucent fill, with a close button above it. The overlay removes itself from GameActivity in
 * two cases: the close button reports a touch with action 1, or such a touch lands outside the
 * panel while the layer is active. onTouch always returns true, so touches do not pass through the
 * overlay.
 */
package com.jalberio.ddt.club;

import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.UiNode;

public final class ClubInfoLayer extends FadeOverlay implements HitTester
{
    public GuildDialog clubPanel;
    private Paint paint;
    private ImageLabel closeButton;
    
    public ClubInfoLayer() {
        super(0, 0, 800, 480);
        this.paint = new Paint();
        this.clubPanel = null;
        this.paint.setAlpha(100);
        this.paint.setColor(1677721600);
        this.clubPanel = new GuildDialog(Dimens.clubPanelX, Dimens.clubPanelY, Dimens.clubPanelWidth, Dimens.clubPanelHeight);
        // The panel is on layer 1 and the close button on layer 3, so the button is drawn over the
        // panel.
        this.addChild(this.clubPanel, 1);
        (this.closeButton = new ImageLabel(Dimens.clubCloseX, Dimens.clubCloseY, ScreenLayout.closeButtonWidth, ScreenLayout.closeButtonHeight)).hasText = true;
        this.closeButton.setNormalBitmap(UiBitmaps.closeBitmap);
        this.closeButton.clickListener = this;
        this.addChild(this.closeButton, 3);
    }
    
    @Override
    public final boolean hits(final UiNode uiNode, final Touch touch) {
        if (touch.action == 1 && this.closeButton == uiNode) {
            GameActivity.getInstance().removeChild(this);
        }
        return false;
    }
    
    @Override
    public final boolean onTouch(final Touch touch) {
        super.onTouch(touch);
        // The panel bounds are tested with the touch point truncated to int.
        if (touch.action == 1 && this.clubPanel != null && !this.clubPanel.bounds.contains((int)touch.x, (int)touch.y) && this.isActive()) {
            GameActivity.getInstance().removeChild(this);
        }
        return true;
    }
    
    @Override
    public final void drawContent() {
        this.fillRect(0, 0, this.bounds.width(), this.bounds.height(), this.paint);
    }
}
