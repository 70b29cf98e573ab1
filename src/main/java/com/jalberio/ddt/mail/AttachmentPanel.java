/*
 * Shows a mail's attachments as a row of five item slots inside a scrolling OptionList, and opens
 * an item detail popup on MainScene when a filled slot is tapped. The owning list calls addChild,
 * which builds the slot container from the Board's slots. setPosition and getParent both use that
 * container, so they only work after addChild has run. The highlighted slot is stored in the
 * grid's subList field, so at most one slot in the grid stays highlighted.
 */
package com.jalberio.ddt.mail;

import android.graphics.Bitmap;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.dialog.ItemDetailPanel;
import com.jalberio.ddt.model.Board;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.UiNode;

final class AttachmentPanel
        implements Layoutable, HitTester {
    private SelectableItem[] slots;
    private Container slotList;
    private Bitmap slotImage;
    private Board mailInfo;
    private OptionList attachmentGrid;
    private OptionList attachmentGrid2;
    private int slotIndex;
    private int selectedSlot;

    public AttachmentPanel(OptionList grid, Board mailInfo) {
        this.attachmentGrid2 = grid;

        // The constructor always makes five slots. addChild reads mailInfo.slots by the same
        // indexes, so a non-null Board needs at least five slots.
        this.slots = new SelectableItem[5];
        this.slotImage = null;
        this.selectedSlot = -1;
        this.mailInfo = mailInfo;
    }

    @Override
    public final float getScale() {
        // Returns 70 and also stores it in slotIndex. addChild uses this value as the height of
        // the slot container.
        return this.slotIndex = 70;
    }

    @Override
    public final void setPosition(float x, float y) {
        this.slotList.bounds.offsetTo((int) x, (int) y);
    }

    @Override
    public final void addChild(ScrollList parent) {
        this.attachmentGrid = ((OptionList) parent);

        this.slotList = new Container(0, 0, parent.bounds.width(), (int) getScale());
        for (int i = 0; i < this.slots.length; i++) {
            // Slots are spaced 73 px apart starting at ScreenLayout.ie[0]. For example, slot 4
            // sits at ie[0] + 292.
            this.slots[i] = new SelectableItem(ScreenLayout.ie[0] + i * 73,
                    ScreenLayout.ie[0], ScreenLayout.cL, ScreenLayout.cM);

            // Slots get a click listener only on page type 1. Their index starts at -1 and is
            // overwritten below for any slot that holds an item.
            if (this.attachmentGrid2.pageType == 1) {
                this.slots[i].clickListener = this;
                this.slots[i].setIndex(-1);
            }
            if ((this.mailInfo != null) && (this.mailInfo.slots[i] != null)) {
                ResourceLoader.applyItemIcon(this.slots[i], this.mailInfo.slots[i].speed, this.mailInfo.slots[i].scriptPos);

                this.slots[i].setIndex(this.mailInfo.slots[i].speed);
                // Items outside the low category show cursorTick as a badge. For non-equipment
                // entries, EmailScreen.loadMails sets cursorTick to the stack count.
                if (!ResourceLoader.isLowCategory(this.mailInfo.slots[i].speed)) {
                    this.slots[i].setBadgeValue(this.mailInfo.slots[i].cursorTick);
                }
            }
            this.slotList.addChild(this.slots[i], 1);
        }

        parent.addChild(this.slotList, 1);
    }

    @Override
    public final boolean hits(UiNode node, Touch touch) {
        if (touch.action == 1) {
            for (int i = 0; i < this.slots.length; i++) {
                if (node == this.slots[i]) {
                    // A slot with no icon counts as empty, so its highlight is cleared and no
                    // popup opens.
                    if (this.slots[i].image == null) {
                        this.slots[i].setHighlighted(false);
                        return false;
                    }
                    SelectableItem item = this.slots[i];

                    // The previous selection is unhighlighted before the new slot is stored.
                    if (this.attachmentGrid2.subList != null) {
                        this.attachmentGrid2.subList.setHighlighted(false);
                    }
                    this.attachmentGrid2.subList = item;
                    this.attachmentGrid2.subList.setHighlighted(true);
                    // the detail popup size depends on the item category
                    if (ResourceLoader.isLowCategory(this.mailInfo.slots[i].speed)) {
                        // Subtraction binds tighter than >>, so a 400 px wide popup gets x = (800
                        // - 400) >> 1 = 200, which centres it.
                        MainScene.getInstance().popup = new ItemDetailPanel(
                                800 - ScreenLayout.cC >> 1, 480 - ScreenLayout.cD >> 1, ScreenLayout.cC, ScreenLayout.cD);
                    } else {
                        MainScene.getInstance().popup = new ItemDetailPanel(
                                800 - ScreenLayout.cE >> 1, 480 - ScreenLayout.cF >> 1, ScreenLayout.cE, ScreenLayout.cF);
                    }

                    MainScene.getInstance().popup.setParent(MainScene.getInstance());
                    MainScene.getInstance().popup.setItem(this.mailInfo.slots[i]);
                    MainScene.getInstance().addChild(MainScene.getInstance().popup, 1);
                }
            }
        }
        return false;
    }

    @Override
    public final Container getParent() {
        return this.slotList;
    }
}
