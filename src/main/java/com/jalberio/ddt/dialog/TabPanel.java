/*
 * Lays out four text blocks inside a bordered box and stores them in the owner's labels array,
 * where the owner can set their text; the box is drawn with the owner's paints.
 */
package com.jalberio.ddt.dialog;

import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.TextBlock;

final class TabPanel extends Container {
    private ItemDetailPanel owner;

    TabPanel(ItemDetailPanel owner, int width, int height) {
        super(0, 20, width, height);
        this.owner = owner;
        // labels needs at least four slots: block 0 is 200 px wide at the top, blocks 1 and 2 sit
        // at y 20 and 40, and block 3 sits 30 px above the bottom edge.
        owner.labels[0] = new TextBlock(5, 0, 200, 25, true);
        owner.labels[0].setTextSize((float) ScreenLayout.smallTextSize);
        addChild(owner.labels[0], 1);
        for (int i = 1; i < 3; i++) {
            owner.labels[i] = new TextBlock(5, i * 20, 135, 25, true);
            owner.labels[i].setTextSize((float) ScreenLayout.smallTextSize);
            addChild(owner.labels[i], 1);
        }
        owner.labels[3] = new TextBlock(5, bounds.height() - 30, 190, 25, true);
        owner.labels[3].setTextSize((float) ScreenLayout.smallTextSize);
        owner.labels[3].setTextColor(-16646400);
        addChild(owner.labels[3], 1);
        owner.labels[0].setTextColor(ScreenLayout.textColor);
        owner.labels[1].setTextColor(-7303787);
        owner.labels[2].setTextColor(ScreenLayout.textColor);
    }

    @Override
    public final void drawContent() {
        // The box is drawn after super.drawContent(), fill first and then outline, with paints the
        // owner must have set up.
        super.drawContent();
        DrawHelper.drawRoundRect(3, 3, this.bounds.width() - 3, this.bounds.height() - 3, 5.0f, 5.0f, this.owner.fillPaint);
        DrawHelper.drawRoundRect(3, 3, this.bounds.width() - 3, this.bounds.height() - 3, 5.0f, 5.0f, this.owner.strokePaint3);
    }
}
