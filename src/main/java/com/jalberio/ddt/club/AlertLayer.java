/*
 * Full-screen 800x480 overlay that shows a GradeDialog centred over a translucent fill, with a
 * close button on top. The overlay removes itself from GameActivity in two cases: the close button
 * reports a touch with action 1, or such a touch lands outside the dialog while the layer is
 * active. onTouch always returns true, so the overlay takes every touch it is given.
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

public final class AlertLayer extends FadeOverlay implements HitTester
{
    public GradeDialog rankList;
    private Paint paint;
    private ImageLabel closeButton;
    
    public AlertLayer() {
        super(0, 0, 800, 480);
        this.paint = new Paint();
        this.rankList = null;
        this.paint.setAlpha(100);
        this.paint.setColor(1677721600);
        // Centring uses (800 - width) >> 1, because subtraction binds before the shift. For
        // example, a width of 400 gives x = 200.
        this.rankList = new GradeDialog(800 - Dimens.dialogWidth >> 1, 480 - Dimens.dialogHeight >> 1, Dimens.dialogWidth, Dimens.dialogHeight);
        this.addChild(this.rankList, 2);
        (this.closeButton = new ImageLabel(Dimens.dialogCloseX, Dimens.dialogCloseY, ScreenLayout.closeButtonWidth, ScreenLayout.closeButtonHeight)).hasText = true;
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
        // The base touch handling runs first, and then the outside-the-dialog check runs.
        super.onTouch(touch);
        if (touch.action == 1 && this.rankList != null && !this.rankList.bounds.contains((int)touch.x, (int)touch.y) && this.isActive()) {
            GameActivity.getInstance().removeChild(this);
        }
        return true;
    }
    
    @Override
    public final void drawContent() {
        this.fillRect(0, 0, this.bounds.width(), this.bounds.height(), this.paint);
    }
}
