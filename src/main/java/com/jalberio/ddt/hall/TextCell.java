/*
 * Draws one selectable text row of an EquipButton list. addChild records the list, and
 * setPosition, given the row's position, paints the background, the centred outlined label and,
 * for the selected row, two logo bitmaps. addChild must come before setPosition, since parent
 * starts null; owner, taken from the constructor, supplies the debugPaint.
 */
package com.jalberio.ddt.hall;

import android.graphics.Paint;

import com.jalberio.ddtgame.HallImages;
import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;

final class TextCell implements Layoutable {
    private String label;
    private Paint paint;
    private EquipButton parent;
    
    /**
     * getScale returns this height of 50, while the background is drawn 5 px shorter, which leaves
     * a gap between rows.
     */
    private int cellHeight;
    private EquipButton owner;

    public TextCell(EquipButton parentPanel, String text) {
        owner = parentPanel;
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
        // The owner's debugPaint is recoloured on each draw, so it keeps the colour of the last
        // row drawn.
        if (parent.getSelectedItem() == this) {
            owner.debugPaint.setColor(ScreenLayout.activeColor);
        } else {
            owner.debugPaint.setColor(ScreenLayout.inactiveColor);
        }

        EquipButton.fillRect((int) x, (int) y, parent.bounds.width(), cellHeight - 5, owner.debugPaint);
        EquipButton.drawOutlinedText(paint, label, ScreenLayout.textSize, 1, ((int) x) + (parent.bounds.width() / 2),
                (int) y + 25,ScreenLayout.outlineColor,ScreenLayout.fillColor);

        if (parent.getSelectedItem() == this) {
        	EquipButton.drawBitmapAt(HallImages.logo0, (int) x + 50, (int) y + 10,paint);
        	EquipButton.drawBitmapAt(HallImages.logo1, (int) x + parent.bounds.width() - 70, (int) y + 10,paint);
        }
    }

    @Override
    public final void addChild(ScrollList parent2) {
        parent = (EquipButton) parent2;
    }

    @Override
    public final Container getParent() {
        // Returns null, because this row has no child container.
        return null;
    }
}
