/*
 * Builds a modal overlay over an 800 by 480 area that holds a PaperDollPanel at the given
 * rectangle and a close button near that panel's top-right corner; the button's CloseListener
 * removes the overlay.
 */
package com.jalberio.ddt.dialog;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;

public final class DialogPanel extends FadeOverlay {
    /**
     * PaperDollPanel reads its selectedItem to build the request and its pendingItems to show the
     * result.
     */
    EquipPanel owner;
    private PaperDollPanel content = null;
    private ImageLabel closeButton = null;

    public DialogPanel(EquipPanel owner, int x, int y, int width, int height) {
        super(0, 0, 800, 480);
        this.owner = owner;
        this.content = new PaperDollPanel(this, x, y, width, height);
        // The button's position is measured back from the content's right edge and up from its
        // top; e.g. x 200, width 400 and closeBounds[0] 30 give x 570.
        this.closeButton = new ImageLabel(((x + width) - ScreenLayout.closeBounds[0]), y - ScreenLayout.closeBounds[1], ScreenLayout.closeBounds[2], ScreenLayout.closeBounds[3]);
        this.closeButton.clickable = true;
        this.closeButton.setNormalBitmap(UiBitmaps.closeBitmap);
        addChild(this.content, 1);
        addChild(this.closeButton, 1);
        this.closeButton.clickListener = new CloseListener(this);
    }
}
