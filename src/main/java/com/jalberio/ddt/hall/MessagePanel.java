/*
 * Horizontal scroll list that wraps each NamedItem in a CardRenderer cell and reports the selected
 * position to an optional IntCallback set by setClickListener.
 */
package com.jalberio.ddt.hall;

import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.callback.IntCallback;
import com.privirex.engine.widget.HorizontalScrollList;

public final class MessagePanel extends HorizontalScrollList
{
    Paint fillPaint;
    Paint textPaint;
    private IntCallback clickListener;
    public static int instanceCount;
    
    public MessagePanel(final int x, final int y, final int width, final int height) {
        super(x, y, width, height);
        this.fillPaint = new Paint();
        this.textPaint = new Paint();
        this.clickListener = null;
        this.fillPaint.setColor(-16711936);
        this.textPaint.setColor(ScreenLayout.itemTextColor);
        this.textPaint.setTextSize((float)ScreenLayout.textSize);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
    }
    
    @Override
    public final void onItemSelected(final int index) {
        // With no listener set, a selection is ignored.
        if (this.clickListener != null) {
            this.clickListener.onInt(index);
        }
    }
    
    /**
     * The listener receives the list position, not NamedItem.id, so callers must map the index
     * back to their own item order.
     */
    public final void addItem(final NamedItem namedItem) {
        this.addItem(new CardRenderer(this, namedItem));
    }
    
    public final void setClickListener(final IntCallback clickListener) {
        this.clickListener = clickListener;
    }
}
