/*
 * Shows a unit's equipment as sixteen labeled cells around a paper doll, with the unit's name and
 * title centered above. build lays the cells out as two grids in slotPool and aliases them into
 * slots, which is ordered by the slot code carried in each item. setUnit clears every cell,
 * refreshes the doll and the text, then calls setItems to place each equipped item by its code.
 * loadGrayedItems places items the same way but in grayscale. The panel must not be used after
 * onDetach, which drops the arrays and the doll.
 */
package com.jalberio.ddt.dialog;

import android.graphics.Bitmap;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.hall.PaperDoll;
import com.jalberio.ddt.model.ListHolder;
import com.jalberio.ddt.model.Stage;
import com.jalberio.ddt.model.UnitInfo;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.UiNode;

public final class DollSlotPanel extends Container implements HitTester {
    /**
     * Labels follow slotPool position, not item slot code: slotPool[k] shows slotNames[k] while
     * empty, and the last two entries use the same resource.
     */
    public static String[] slotNames = {ResourceLoader.getStringResource(R.string.hat), ResourceLoader.getStringResource(R.string.glasses), ResourceLoader.getStringResource(R.string.shoulder), ResourceLoader.getStringResource(R.string.clothes), ResourceLoader.getStringResource(R.string.wing), ResourceLoader.getStringResource(R.string.glove), ResourceLoader.getStringResource(R.string.belt), ResourceLoader.getStringResource(R.string.weapon), ResourceLoader.getStringResource(R.string.necklace), ResourceLoader.getStringResource(R.string.pet), ResourceLoader.getStringResource(R.string.bangle1), ResourceLoader.getStringResource(R.string.bangle2), ResourceLoader.getStringResource(R.string.ring1), ResourceLoader.getStringResource(R.string.ring2), ResourceLoader.getStringResource(R.string.decorate), ResourceLoader.getStringResource(R.string.decorate)};
    private int cellWidth;
    /**
     * slotPool holds the cells in layout order and adds them as children; slots holds the same
     * sixteen objects reordered so that slots[code - 1] is the cell for an item whose high code
     * byte is code.
     */
    private SelectableItem[] slotPool = new SelectableItem[16];
    public SelectableItem[] slots = new SelectableItem[16];
    private int slotX;
    private int slotY = 0;
    private int gapX = ScreenLayout.slotGapX;
    private int gapY = ScreenLayout.slotGapY;
    private int cellHeight = 0;
    public PaperDoll doll = null;
    private int selectedIdx = -1;
    public String name = "";
    public int nameX = 0;
    public int nameColor;
    private String title = "";
    private int titleX = 0;
    public Stage[] items;
    private UnitInfo unit;
    public byte unitType;

    /**
     * Leaves unit null, so the doll is built without a unit, and the name and title stay empty
     * until setUnit.
     */
    public DollSlotPanel(int x, int y, int w, int h) {
        super(x, y, w, h);
        build();
    }

    public DollSlotPanel(UnitInfo unit, int x, int y, int w, int h) {
        super(x, y, w, h);
        this.unit = unit;
        this.unitType = unit.gender;
        this.name = unit.name;
        // Centers the text by measuring it at size 20: with a width of 300 and a measured text of
        // 100, x is (300 - 100) / 2 = 100.
        this.nameX = (this.bounds.width() - DrawHelper.measureText(20.0f, this.name)) / 2;
        this.title = unit.title;
        this.titleX = (this.bounds.width() - DrawHelper.measureText(20.0f, this.title)) / 2;
        build();
    }

    private void build() {
        int i;
        this.cellWidth = ScreenLayout.slotCellWidth;
        this.cellHeight = ScreenLayout.slotCellHeight;
        // Column is i % 2 and row is i / 2, giving two columns of four rows; for i = 5 the cell is
        // at leftSlotsX + cellWidth + gapX and leftSlotsY + 2 * (cellHeight + gapY).
        for (i = 0; i < 8; i++) {
            this.slotX = ScreenLayout.leftSlotsX + ((i % 2) * (this.cellWidth + this.gapX));
            this.slotY = ScreenLayout.leftSlotsY + ((i / 2) * (this.cellHeight + this.gapY));
            this.slotPool[i] = new SelectableItem(this.slotX, this.slotY, ScreenLayout.slotWidth, ScreenLayout.slotHeight);
        }
        // The right grid repeats the same layout from rightSlotsX and rightSlotsY and fills
        // slotPool[8] to slotPool[15].
        for (i = 0; i < 8; i++) {
            this.slotX = ScreenLayout.rightSlotsX + ((i % 2) * (this.cellWidth + this.gapX));
            this.slotY = ScreenLayout.rightSlotsY + ((i / 2) * (this.cellHeight + this.gapY));
            this.slotPool[i + 8] = new SelectableItem(this.slotX, this.slotY, ScreenLayout.slotWidth, ScreenLayout.slotHeight);
        }
        // Maps item slot code to layout cell; for example, code 1 gives index 0 and lands in
        // slotPool[7], the cell labeled slotNames[7]. The pairs 9/11 and 10/12 set here are where
        // setItems puts a second bangle or ring.
        this.slots[0] = this.slotPool[7];
        this.slots[1] = this.slotPool[0];
        this.slots[2] = this.slotPool[1];
        this.slots[3] = this.slotPool[2];
        this.slots[4] = this.slotPool[3];
        this.slots[5] = this.slotPool[5];
        this.slots[6] = this.slotPool[6];
        this.slots[7] = this.slotPool[4];
        this.slots[8] = this.slotPool[8];
        this.slots[9] = this.slotPool[10];
        this.slots[10] = this.slotPool[12];
        this.slots[11] = this.slotPool[11];
        this.slots[12] = this.slotPool[13];
        this.slots[13] = this.slotPool[9];
        this.slots[14] = this.slotPool[14];
        this.slots[15] = this.slotPool[15];
        // Only slotPool cells are added as children, so each cell is added once even though slots
        // aliases them; every slot starts with index -1 from selectedIdx.
        for (i = 0; i < this.slotPool.length; i++) {
            this.slotPool[i].setText4(slotNames[i]);
            this.slotPool[i].setBadgeCount(i);
            this.slots[i].setIndex(this.selectedIdx);
            addChild(this.slotPool[i], 1);
        }
        this.doll = new PaperDoll(this.unit, ScreenLayout.dollBounds[0], ScreenLayout.dollBounds[1], ScreenLayout.dollBounds[2], ScreenLayout.dollBounds[3]);
        addChild(this.doll, 1);
    }

    public final void setUnit(UnitInfo unit) {
        int i = 0;
        this.doll.setDoll(unit);
        this.slots[0].setIcon((Bitmap) null);
        // Images must be cleared before setItems runs, because setItems treats a non-null image in
        // slot 9 or 10 as already holding the first bangle or ring.
        while (i < this.slots.length) {
            this.slots[i].setImage(null);
            this.slots[i].setIndex(-1);
            i++;
        }
        this.name = unit.name;
        this.nameX = (this.bounds.width() - DrawHelper.measureText(20.0f, this.name)) / 2;
        this.title = unit.title;
        this.titleX = (this.bounds.width() - DrawHelper.measureText(20.0f, this.title)) / 2;
        setItems(unit.equipment);
    }

    public final void setItems(ListHolder list) {
        int i = 0;
        // A fresh array on each call, so items holds null at every slot where no item was placed.
        this.items = new Stage[16];
        // Restores every label, since placing an item removes its cell's label.
        for (int k = 0; k < this.slotPool.length; k++) {
            this.slotPool[k].setText4(slotNames[k]);
        }
        while (i < list.entries.size()) {
            Stage item = (Stage) list.entries.get(i);
            // the high byte of the item code selects the slot
            int index = (item.speed >> 24) - 1;
            FXDDTActivity.gameManager.attrInfo.byName.get(item.speed);
            // Only entries with delayTicks equal to 1 are placed; a high byte of 0 or above 16
            // gives an index outside 0..15, and the array access throws.
            if (item.delayTicks == 1) {
                // a second bangle or ring goes into the paired slot
                if ((index == 9 || index == 10) && this.slots[index].image != null) {
                    index += 2;
                }
                // Worked case: two items with high byte 10 give index 9; if the first icon leaves
                // slots[9].image non-null, the second moves to slots[11].
                ResourceLoader.applyItemIcon(this.slots[index], item.speed, item.scriptPos);
                this.slots[index].setText4((String) null);
                this.items[index] = item;
                // Records the slot code as the cell's index, replacing the -1 set by setUnit.
                this.slots[index].setIndex(index);
            }
            i++;
        }
    }

    @Override
    public final boolean hits(UiNode node, Touch touch) {
        // Reports no hit for any node and touch.
        return false;
    }

    /**
     * Unlike setItems, this grays each placed cell and leaves its index unchanged; the bangle and
     * ring pairing again depends on images being cleared beforehand.
     */
    public final void loadGrayedItems(ListHolder list) {
        int i = 0;
        this.items = new Stage[16];
        for (int k = 0; k < this.slotPool.length; k++) {
            this.slotPool[k].setText4(slotNames[k]);
        }
        while (i < list.entries.size()) {
            Stage item = (Stage) list.entries.get(i);
            int index = (item.speed >> 24) - 1;
            FXDDTActivity.gameManager.attrInfo.byName.get(item.speed);
            if (item.delayTicks == 1) {
                if ((index == 9 || index == 10) && this.slots[index].image != null) {
                    index += 2;
                }
                ResourceLoader.applyItemIcon(this.slots[index], item.speed, item.scriptPos);
                this.slots[index].setText4((String) null);
                this.slots[index].setGrayscale(true);
                this.items[index] = item;
            }
            i++;
        }
    }

    @Override
    public final void onDetach() {
        // After this the arrays and the doll are null, so setUnit, setItems and loadGrayedItems
        // would fail.
        this.slotPool = null;
        this.slots = null;
        this.doll = null;
        super.onDetach();
    }

    @Override
    public final void drawContent() {
        // Name and title are drawn at heights 70 and 90 at the x values computed when they were
        // set, and before the children, so the cells and the doll draw over them.
        DrawHelper.drawOutlinedText(this.debugPaint, this.name, 16, 1, this.nameX, 70, ScreenLayout.textColor, ScreenLayout.textOutlineColor);
        DrawHelper.drawOutlinedText(this.debugPaint, this.title, 16, 1, this.titleX, 90, ScreenLayout.textColor, ScreenLayout.textOutlineColor);
        super.drawContent();
    }
}
