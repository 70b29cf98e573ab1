/*
 * One selectable row for a LabelPanel list. It draws a frame, a check mark when the owning list's
 * selected item is this row, and its label, using the parent's paints. setOwner must be called
 * before draw, since draw reads the owner's selection.
 */
package com.jalberio.ddt.hall;

import com.jalberio.ddtgame.HallImages;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.Renderable;
import com.privirex.engine.widget.HorizontalScrollList;

final class ListItem implements Renderable {
    private Container child;
    private LabelPanel parent;
    private String label = null;
    private LabelPanel owner;
    private int width = 150;

    public ListItem(LabelPanel paramRoomInfoList, String paramString) {
        parent = paramRoomInfoList;
        label = paramString;
    }

    @Override
    public final float getHeight() {
        // The reported height is the width field, fixed at 150.
        return width;
    }

    @Override
    public final void draw(float paramFloat1, float paramFloat2) {
        LabelPanel.drawBitmapAt(HallImages.kuangFrame, (int) paramFloat1 + 10, (int) paramFloat2 + 5, parent.linePaint);
        if (owner.getSelected() == this)
            LabelPanel.drawBitmapAt(HallImages.gouCheck, (int) paramFloat1 + 10, (int) paramFloat2, parent.linePaint);
        LabelPanel.drawText(label, (int) paramFloat1 + 50, (int) paramFloat2 + 20, parent.textPaint);
    }

    @Override
    public final void setOwner(HorizontalScrollList paramHorizontalScrollList) {
        owner = (LabelPanel) paramHorizontalScrollList;
    }

    @Override
    public final Container getLinkedContainer() {
        return child;
    }
}
