/*
 * Full-screen 800x480 overlay that centres a ContributionDialog over a translucent fill, with a
 * close button above it. The overlay removes itself from GameActivity in two cases: the close
 * button reports a touch with action 1, or such a touch lands outside the dialog while the layer
 * is active. onTouch always returns true, so every touch it receives stops here.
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

public final class ConfirmLayer extends FadeOverlay implements HitTester
{
    private ContributionDialog contributionDialog;
    private Paint paint;
    private ImageLabel closeButton;
    
    public ConfirmLayer() {
        super(0, 0, 800, 480);
        this.paint = new Paint();
        this.contributionDialog = null;
        this.paint.setAlpha(100);
        this.paint.setColor(1677721600);
        // The dialog is centred with (800 - width) >> 1 and (480 - height) >> 1. For example, a
        // height of 280 gives y = 100.
        this.contributionDialog = new ContributionDialog(800 - Dimens.dialogWidth >> 1, 480 - Dimens.dialogHeight >> 1, Dimens.dialogWidth, Dimens.dialogHeight);
        this.addChild(this.contributionDialog, 2);
        (this.closeButton = new ImageLabel(Dimens.dialogCloseX, Dimens.dialogCloseY, ScreenLayout.closeButtonWidth, ScreenLayout.closeButtonHeight)).hasText = true;
        this.closeButton.setNormalBitmap(UiBitmaps.closeBitmap);
        this.closeButton.clickListener = this;
        // The close button is on layer 3, one above the dialog's layer 2.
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
        if (touch.action == 1 && this.contributionDialog != null && !this.contributionDialog.bounds.contains((int)touch.x, (int)touch.y) && this.isActive()) {
            GameActivity.getInstance().removeChild(this);
        }
        return true;
    }
    
    @Override
    public final void drawContent() {
        this.fillRect(0, 0, this.bounds.width(), this.bounds.height(), this.paint);
    }
}
