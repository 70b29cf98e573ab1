/*
 * Fixed 320x220 scroll list at the given position that draws no background of its own; addItem
 * simply defers to ScrollList.
 */
package com.jalberio.ddt.hall;

import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;

public final class SmallDialog extends ScrollList
{
    public SmallDialog(final int x, final int y) {
        super(x, y, 320, 220);
    }
    
    @Override
    public final void addItem(final Layoutable layoutable) {
        super.addItem(layoutable);
    }
    
    @Override
    public final void drawContent() {
    }
}
