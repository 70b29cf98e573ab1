/*
 * A scrolling grid of item slots: fillRows splits an item list into SlotGroup rows of five, with
 * the row count taken from the game manager's capacity, drawContent paints the rounded box behind
 * them, and updateFirstVisible adds one more empty row. PackPanel drives it through its static
 * packGrid and clears the rows before each refill.
 */
package com.jalberio.ddt.dialog;

import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddt.model.Stage;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.widget.ScrollList;
import com.privirex.engine.widget.SelectableItem;

import java.util.ArrayList;

public final class PackGrid extends ScrollList {
    int page = 0;
    public Stage selectedItem;
    public SelectableItem scroll;
    private Stage[] slotItems;
    private final int columns2 = 1;
    private final int slotsPerRow = 2;
    public Stage currentItem = null;
    private int rowCount = 3;

    public PackGrid(int page, int x, int y, int width, int height) {
        super(x, y, width, height);
        this.page = page;
    }

    // Builds one row of five slots per five units of bag capacity
    public final void fillRows(ArrayList sourceItems) {
        // Integer division drops any remainder: capacity 47 gives 9 rows and capacity under 5
        // gives none. Items beyond rows times five are not placed, and sourceItems must not be
        // null since size() is called on it.
        this.rowCount = FXDDTActivity.gameManager.rowCount / 5;
        int itemIndex = 0;
        int slotIndex = 0;
        for (int i = 0; i < this.rowCount; i++) {
            this.slotItems = null;
            this.slotItems = new Stage[5];
            while (itemIndex < sourceItems.size()) {
                // After five items the next pass resets the slot index and leaves, so the
                // following item starts the next row. Once the items run out, later rows get
                // all-null arrays: 7 items over 4 rows fill 5, 2, 0 and 0 slots.
                if (slotIndex == 5) {
                    slotIndex = 0;
                    break;
                }
                this.slotItems[slotIndex] = (Stage) sourceItems.get(itemIndex);
                itemIndex++;
                slotIndex++;
            }
            addItem(new SlotGroup(this, this.slotItems));
        }
    }

    @Override
    public final void drawContent() {
        this.debugPaint.setColor(-15000276);
        this.debugPaint.setStyle(Paint.Style.STROKE);
        this.debugPaint.setStrokeWidth(3.0f);
        DrawHelper.drawRoundRect(3, 3, this.bounds.width() - 3, this.bounds.height() - 3, 5.0f, 5.0f, this.debugPaint);
        this.debugPaint.setColor(-14343371);
        this.debugPaint.setStyle(Paint.Style.FILL);
        DrawHelper.drawRoundRect(3, 3, this.bounds.width() - 3, this.bounds.height() - 3, 5.0f, 5.0f, this.debugPaint);
    }

    public final void updateFirstVisible() {
        addItem(new SlotGroup(this, null));
    }
}
