/*
 * Draws one card of a MessagePanel's horizontal scroll list: a select frame when the owning list
 * reports this card as selected, then an icon and the item's label, with images, offsets and
 * colours chosen by the item's id and by MessagePanel.instanceCount. Paints come from the panel
 * passed to the constructor. The owning list arrives later through setOwner, which therefore has
 * to run before the first draw.
 */
package com.jalberio.ddt.hall;

import com.jalberio.ddtgame.HallImages;
import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.Renderable;
import com.privirex.engine.widget.HorizontalScrollList;

final class CardRenderer implements Renderable {
    private Container view;
    private MessagePanel panel;
    private MessagePanel style;
    private NamedItem unit;
    private int width;

    public CardRenderer(MessagePanel panel, NamedItem unit) {
        this.style = panel;
        this.unit = null;
        // The value 110 is both the card's reported height and, halved, the label anchor: labels
        // sit at x + 50 when instanceCount is 0 and at x + 60 otherwise.
        this.width = 110;
        this.unit = unit;
    }

    @Override
    public final float getHeight() {
        return this.width;
    }

    @Override
    public final void draw(float x, float y) {
        // Identity test against the owner's selection; the frame sits 1 pixel left of x when
        // instanceCount is 0 and 4 pixels right of it otherwise.
        if (this.panel.getSelected() == this) {
            if (MessagePanel.instanceCount == 0) {
                MessagePanel.drawBitmapAt(HallImages.selectButton, (int) x - 1, (int) y, this.style.fillPaint);
            } else {
                MessagePanel.drawBitmapAt(HallImages.selectButton, (int) x + 4, (int) y, this.style.fillPaint);
            }
        }
        if (MessagePanel.instanceCount == 0) {
            // Ids 1, 4, 8 and 9 take fuben1, ids 2 and 5 take fuben2, and any other id takes
            // fuben3; ids 8 and 9 also get the lockedColor label below.
            if (this.unit.id == 4 || this.unit.id == 1 || this.unit.id == 8 || this.unit.id == 9) {
                MessagePanel.drawBitmapAt(HallImages.fuben1, (int) x + 10, (int) y + 11, this.style.fillPaint);
            } else if (this.unit.id == 5 || this.unit.id == 2) {
                MessagePanel.drawBitmapAt(HallImages.fuben2, (int) x + 10, (int) y + 11, this.style.fillPaint);
            } else {
                MessagePanel.drawBitmapAt(HallImages.fuben3, (int) x + 10, (int) y + 11, this.style.fillPaint);
            }
            if (this.unit.id == 6 || this.unit.id == 8 || this.unit.id == 9 || this.unit.id == 10) {
                MessagePanel.drawOutlinedText(this.style.textPaint, this.unit.label, ScreenLayout.labelSize, 1, ((int) x) + (this.width / 2) - 5, ((int) y) + 65, ScreenLayout.accentColor, ScreenLayout.lockedColor);
                return;
            } else {
                MessagePanel.drawOutlinedText(this.style.textPaint, this.unit.label, ScreenLayout.labelSize, 1, ((int) x) + (this.width / 2) - 5, ((int) y) + 65, ScreenLayout.accentColor, ScreenLayout.bodyColor);
                return;
            }
        } else {
            // With instanceCount nonzero the id is ignored: every card shows the same icon, a "?"
            // at y + 35 and the label at y + 65.
            MessagePanel.drawBitmapAt(HallImages.jingjiIcon, (int) x + 15, (int) y + 11, this.style.fillPaint);
            MessagePanel.drawOutlinedText(this.style.textPaint, "?", ScreenLayout.labelSize, 1, ((int) x) + (this.width / 2) + 5, ((int) y) + 35, ScreenLayout.accentColor, ScreenLayout.bodyColor);
            MessagePanel.drawOutlinedText(this.style.textPaint, this.unit.label, ScreenLayout.labelSize, 1, ((int) x) + (this.width / 2) + 5, ((int) y) + 65, ScreenLayout.accentColor, ScreenLayout.bodyColor);
        }
    }

    @Override
    public final void setOwner(HorizontalScrollList owner) {
        this.panel = (MessagePanel) owner;
    }

    @Override
    public final Container getLinkedContainer() {
        return this.view;
    }
}
