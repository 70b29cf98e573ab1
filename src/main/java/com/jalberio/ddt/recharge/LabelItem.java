/*
 * A fixed-width text row used as an item in a scrolling list. addChild records the owning
 * PayOptionButton, and setPosition draws the label centred across the owner's width. addChild must
 * run before setPosition, because setPosition reads the owner's bounds.
 */
package com.jalberio.ddt.recharge;

import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;

final class LabelItem implements Layoutable
{

    private PayOptionButton scrollList;
    private int width;
    private Paint paint;
    private String label;
    private PayOptionButton owner;

    public LabelItem(PayOptionButton l, String label)
    {
        scrollList = l;
        width = 55;
        paint = new Paint();
        this.label = label;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
    }

    @Override
    public final float getScale()
    {
        // Reports the fixed 55-pixel item size.
        return width;
    }


    @Override
    public final void setPosition(float x, float y)
    {
        // Draws rather than stores the position: the text is centred at x plus half the owner's
        // width and drawn 25 pixels below y.
        DrawHelper.drawOutlinedText(paint, label, ScreenLayout.tabTextSize, 1, (int)x + owner.bounds.width() / 2, (int)y + 25, ScreenLayout.textOutlineColor, ScreenLayout.textColor);
    }


    @Override
    public final Container getParent()
    {
        return null;
    }


    @Override
    public final void addChild(ScrollList panel)
    {
        owner = (PayOptionButton) panel;
    }
}
