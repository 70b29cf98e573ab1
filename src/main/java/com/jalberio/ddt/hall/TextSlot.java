/*
 * Draws one selectable text row of a RoomMenuAction list, the same way TextCell does. It differs
 * in three ways: the background is inset by 2 px on each side, the label uses plain drawText with
 * the preset paint, and parent is set to null explicitly. parent comes from addChild and must be
 * set before setPosition; owner supplies the debugPaint for the background.
 */
package com.jalberio.ddt.hall;

import android.graphics.Paint;

import com.jalberio.ddtgame.HallImages;
import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;

final class TextSlot implements Layoutable {
    private String label;
    private Paint paint;
    private RoomMenuAction parent;
    
    private RoomMenuAction owner;

    /**
     * getScale returns this height of 50; the background is drawn 45 px tall, which leaves a 5 px
     * gap.
     */
    private int cellHeight;

    public TextSlot(RoomMenuAction parentPanel, String text) {
        owner = parentPanel;
        parent = null;
        cellHeight = 50;
        paint = new Paint();

        label = text;
        paint.setColor(ScreenLayout.textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(ScreenLayout.textSize);
        paint.setAntiAlias(true);
    }

    @Override
    public final float getScale() {
        return cellHeight;
    }

    @Override
    public final void setPosition(float x, float y) {
        if (parent.getSelectedItem() == this) {
            owner.debugPaint.setColor(ScreenLayout.activeColor);
        } else {
            owner.debugPaint.setColor(ScreenLayout.inactiveColor);
        }

        // The label is centred half the list width from x, at y + 25. Logos sit 50 px from the
        // left edge and 70 px from the right.
        RoomMenuAction.fillRect((int) x + 2, (int) y, parent.bounds.width()-4, cellHeight - 5, owner.debugPaint);
        RoomMenuAction.drawText(label, ((int) x) + (parent.bounds.width() / 2),
                (int) y + 25,paint);

        if (parent.getSelectedItem() == this) {
        	RoomMenuAction.drawBitmapAt(HallImages.logo0, (int) x + 50, (int) y + 10,paint);
        	RoomMenuAction.drawBitmapAt(HallImages.logo1, (int) x + parent.bounds.width() - 70, (int) y + 10,paint);
        }
    }

    @Override
    public final void addChild(ScrollList parent2) {
        parent = (RoomMenuAction) parent2;
    }

    @Override
    public final Container getParent() {
        return null;
    }
}
