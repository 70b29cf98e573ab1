/*
 * Fading overlay that holds a ListPanel and a close button. Six preset hall messages are loaded
 * from string resources when the panel is built, and setIndex records a chosen index in the
 * package-visible index field.
 */
package com.jalberio.ddt.hall;

import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;

public final class QuickChatPanel extends FadeOverlay {
    EquipButton roomList = null;
    private ImageLabel refreshButton = null;
    String[] hallMessages = new String[]{ResourceLoader.getStringResource(R.string.HallZaiStr), ResourceLoader.getStringResource(R.string.HallRoomZhuZaiStr), ResourceLoader.getStringResource(R.string.HallQuiStartStr), ResourceLoader.getStringResource(R.string.HallPlaseReadyStr), ResourceLoader.getStringResource(R.string.HallHoldOnFullStr), ResourceLoader.getStringResource(R.string.HallHarryUpStr)};
    int index;
    private ListPanel chatBox = null;

    public QuickChatPanel(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super(paramInt1, paramInt2, paramInt3, paramInt4);
        startFade();
        // The chat list is 20 pixels narrower and 30 shorter than the overlay and is given this
        // panel as its owner.
        chatBox = new ListPanel(this, bounds.width() - 20, bounds.height() - 30);
        // Placed 40 pixels left of the right edge and 5 below the top; clicks go to a
        // ClosePanelListener bound to this panel.
        refreshButton = new ImageLabel(bounds.width() - 40, 5, ScreenLayout.closeButtonSize[0], ScreenLayout.closeButtonSize[1]);
        refreshButton.hasText = true;
        refreshButton.setNormalBitmap(UiBitmaps.closeBitmap);
        addChild(chatBox, 1);
        addChild(refreshButton, 1);
        refreshButton.clickListener = new ClosePanelListener(this);
    }

    public final void setIndex(int paramInt) {
        index = paramInt;
    }
}
