/*
 * Bordered panel at y 20 that builds the host's roomList, fills it with one TextCell per entry of
 * host.hallMessages, and draws its own background and border. Building it assigns host.roomList as
 * a side effect, so that field holds the list only after this constructor runs.
 */
package com.jalberio.ddt.hall;

import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.widget.Container;

final class ListPanel extends Container
{
    final QuickChatPanel host;
    
    public ListPanel(final QuickChatPanel host, final int width, final int height) {
        super(0, 20, width, height);
        this.host = host;
        this.borderVisible = true;
        // borderLineColor and borderLineWidth are what drawContent passes to drawStrokeRect, here
        // the border colour and 3.
        this.borderLineColor = ScreenLayout.borderColor;
        this.borderLineWidth = 3;
        (host.roomList = new EquipButton(this, this.bounds.width() - 10, this.bounds.height() - 10)).setScrollbarVisible(false);
        for (int i = 0; i < host.hallMessages.length; ++i) {
            host.roomList.addItem(new TextCell(host.roomList, host.hallMessages[i]));
        }
        host.roomList.disableTouch();
        this.addChild(host.roomList, 1);
        // debugPaint is the fill drawContent uses, so the panel colour is set here.
        this.debugPaint.setColor(ScreenLayout.panelColor);
    }
    
    @Override
    public final void drawContent() {
        super.drawContent();
        // Background first, then the border only while borderVisible.
        this.fillRect(0, 0, this.bounds.width(), this.bounds.height(), this.debugPaint);
        if (this.borderVisible) {
            this.drawStrokeRect(1, 1, this.bounds.width() - 3, this.bounds.height() - 3, this.borderLineColor, this.borderLineWidth);
        }
    }
}
