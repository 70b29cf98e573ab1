/*
 * Full-screen panel for placing skills: five left and eight right 64-pixel slots show what is
 * placed, and two lists of five rows show the skills each side can use. Slots take their state
 * from the host screen's itemsA and itemsB tiles (row 1 unlocked, col 1 filled). Cards take theirs
 * from the shared LayoutData top and bottom lists, flagged active when isEquipped finds them.
 * Tapping a slot highlights it, has the host select that skill and opens the host's controller
 * tagged with state3 2, so that the close button or a tap outside the panel rect removes both.
 * Each frame drawContent paints the background and headings and consumes
 * EquipmentPanel.confirmPending.
 */
package com.jalberio.ddt.hall;

import android.graphics.Paint;
import android.graphics.Rect;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.Layout;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.club.Dimens;
import com.jalberio.ddt.model.LayoutData;
import com.jalberio.ddt.model.Skill;
import com.jalberio.ddt.model.Tile;
import com.privirex.engine.GameActivity;
import com.privirex.engine.GameView;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.UiNode;

import java.util.List;
import java.util.Objects;
import java.util.Vector;

public final class FormationPanel extends Container implements HitTester {
    /**
     * Slots are placed margin pixels up and left of their layout point and inset by margin, so the
     * grid steps in createSlots subtract 2 * margin from the nominal spacing.
     */
    public static int margin = 12;

    private static int bSlotCount = 8;
    private static int rowSize = 8;
    /**
     * Static, so it is shared by every instance; refreshCards and assignItem take a parameter of
     * the same name that hides this field inside them.
     */
    public static int mode = 2;
    private SelectableItem[] leftSlots;
    private SelectableItem[] rightSlots;
    private Paint paint;
    private ImageLabel closeButton;
    private ImageLabel fixButton;
    private ImageLabel unfixButton;
    /**
     * The highlighted slot; hits clears the previous one's highlight before replacing it, so at
     * most one is highlighted at a time.
     */
    public SelectableItem selected;
    private SelectableItem pendingSlot;
    private SmallDialog leftPanel;
    private SmallDialog rightPanel;
    public SkillScreen host;

    public FormationPanel(SkillScreen skillScreen) {
        super(0, 0, 800, 480);
        this.host = skillScreen;
        this.paint = new Paint();
        // Close button: 45 by 45, its left edge 41 pixels inside the panel's right edge and 10
        // pixels above its top, added at layer 1 and reporting to hits.
        this.closeButton = new ImageLabel(Layout.panelRect[0] + Layout.panelRect[2] - 41,
                Layout.panelRect[1] - 10, 45, 45);
        this.closeButton.hasText = true;
        this.closeButton.setNormalBitmap(UiBitmaps.closeBitmap);
        addChild(closeButton, 1);
        this.closeButton.clickListener = this;
        this.fixButton = new ImageLabel(Layout.panelOffsetG[0], Layout.panelOffsetG[1] - UiBitmaps.purpleButtonBitmap.getHeight(), UiBitmaps.purpleButtonBitmap.getWidth(), UiBitmaps.purpleButtonBitmap.getHeight());
        this.fixButton.setImages(UiBitmaps.purpleButtonBitmap, UiBitmaps.yellowButtonBitmap);
        this.fixButton.setText(ResourceLoader.getStringResource(R.string.fix));
        this.fixButton.applyDefaultStyle();
        this.fixButton.setTintColor(-12698277);
        this.fixButton.setLineSpacing(2);
        this.fixButton.hasText = true;
        this.fixButton.clickListener = this;
        this.unfixButton = new ImageLabel(Layout.panelOffsetH[0], Layout.panelOffsetH[1], UiBitmaps.purpleButtonBitmap.getWidth(), UiBitmaps.purpleButtonBitmap.getHeight());
        this.unfixButton.setImages(UiBitmaps.purpleButtonBitmap, UiBitmaps.yellowButtonBitmap);
        this.unfixButton.setText(ResourceLoader.getStringResource(R.string.unfix));
        this.unfixButton.applyDefaultStyle();
        this.unfixButton.setTintColor(-12698277);
        this.unfixButton.setLineSpacing(2);
        this.unfixButton.hasText = true;
        this.unfixButton.clickListener = this;
        createSlots();
        createPanels();
    }

    /**
     * Scans the first width tiles of leftItems (side 0) or the first padY tiles of rightItems (any
     * other side) for one with col 1 and the given kind. The counts come from LayoutData, not from
     * the list sizes, so each list must hold at least that many tiles.
     */
    private static boolean isEquipped(int side, int kind) {
        boolean found = false;
        LayoutData gameDataRef = FXDDTActivity.gameManager.listA;
        List list = gameDataRef.leftItems;
        List list2 = gameDataRef.rightItems;
        if (side == 0) {
            for (int i = 0; i < gameDataRef.width; i++) {
                if (((Tile) list.get(i)).col == 1 && ((Tile) list.get(i)).kind == kind) {
                    return true;
                }
            }
            return found;
        }
        for (int i2 = 0; i2 < gameDataRef.padY; i2++) {
            if (((Tile) list2.get(i2)).col == 1 && ((Tile) list2.get(i2)).kind == kind) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * The loops lay out the slots, give each its index in spare and route its clicks to hits;
     * refreshSlots later assigns the images.
     */
    private void createSlots() {
        this.leftSlots = new SelectableItem[5];
        int col = 0;
        int row = 0;
        for (int i = 0; i < this.leftSlots.length; i++) {
            // The first four left slots form a 2 by 2 grid: col resets on even i and row steps at
            // i == 2. With margin 12 the steps are 137 across and 68 down, so i = 3 lands at col
            // 1, row 1.
            if (i != this.leftSlots.length - 1) {
                if (i % 2 == 0) {
                    col = 0;
                }
                if (i == 2) {
                    row++;
                }
                this.leftSlots[i] = new SelectableItem(Layout.panelOffsetI[0] - margin + (161 - margin * 2) * col, Layout.panelOffsetI[1] - margin + (92 - margin * 2) * row, 64, 64);
            } else {
                // The fifth left slot sits apart from the grid, at panelRect's corner plus (111,
                // 99) once margin 12 is subtracted.
                this.leftSlots[i] = new SelectableItem(Layout.panelRect[0] - margin + 123, Layout.panelRect[1] - margin + 111, 64, 64);
            }
            this.leftSlots[i].setInset(margin);
            // spare is the index hits passes to selectSkillAt, and refreshSlots rewrites it with
            // the same value.
            this.leftSlots[i].spare = i;
            this.leftSlots[i].clickListener = this;
            addChild(this.leftSlots[i], i);
            col++;
        }
        this.rightSlots = new SelectableItem[8];
        int col2 = 0;
        int row2 = 0;
        for (int i2 = 0; i2 < this.rightSlots.length; i2++) {
            // Right slots run in rows of four, 66 pixels across and 68 down, so i2 = 5 gives row
            // 1, col 1.
            if (i2 % 4 == 0) {
                col2 = 0;
            }
            if (i2 > 0 && i2 % 4 == 0) {
                row2++;
            }
            this.rightSlots[i2] = new SelectableItem(Layout.panelOffsetJ[0] - margin + (90 - margin * 2) * col2, Layout.panelOffsetJ[1] - margin + (92 - margin * 2) * row2, 64, 64);
            this.rightSlots[i2].setInset(12);
            this.rightSlots[i2].spare = i2;
            this.rightSlots[i2].clickListener = this;
            addChild(this.rightSlots[i2], i2);
            col2++;
        }
    }

    /**
     * Both lists start without a border and are added at 20, above the slots. refreshCards finds card i in
     * row i / 5, column i % 5, so these five rows bound how many cards each side can address.
     */
    private void createPanels() {
        this.leftPanel = new SmallDialog(Layout.panelOffsetK[0], Layout.panelOffsetK[1]);
        this.rightPanel = new SmallDialog(Layout.panelOffsetL[0], Layout.panelOffsetL[1]);
        this.leftPanel.borderVisible = false;
        this.rightPanel.borderVisible = false;
        addChild(this.leftPanel, 20);
        addChild(this.rightPanel, 20);
        for (int i = 0; i < 5; i++) {
            this.leftPanel.addItem(new SkillRow(Objects.requireNonNull(this.leftPanel), i, this));
        }
        for (int i2 = 0; i2 < 5; i2++) {
            this.rightPanel.addItem(new SkillRow(Objects.requireNonNull(this.rightPanel), i2, this));
        }
    }

    /**
     * Side 0 redraws the left slots, 1 the right ones and 2 both. A locked tile (row not 1) shows
     * the lock bitmap, an unlocked empty one shows no image, and a filled one shows its kind's
     * frame.
     */
    public final void refreshSlots(int side) {
        LayoutData gameDataRef = FXDDTActivity.gameManager.listA;
        // width is used as a left slot count, so it must not exceed the five leftSlots, and padY
        // must not exceed the eight rightSlots.
        int totalSlots = gameDataRef.width;
        if (side == 0 || side == 2) {
            for (int i = 0; i < totalSlots; i++) {
                this.leftSlots[i].spare = i;
                if (((Tile) this.host.itemsA.get(i)).row == 1) {
                    if (((Tile) this.host.itemsA.get(i)).col == 1) {
                        // The left frames come from abilityFrames, shifted down by the equipment
                        // package's equipFrameCount. That EquipmentPanel is a different class from
                        // the unqualified one drawContent reads.
                        this.leftSlots[i].setImage(FXDDTActivity.gameManager.store.abilityFrames[((Tile) this.host.itemsA.get(i)).kind - com.jalberio.ddt.equipment.EquipmentPanel.equipFrameCount]);
                    } else {
                        this.leftSlots[i].setImage(null);
                    }
                } else {
                    this.leftSlots[i].setImage(UiBitmaps.skillLockBitmap);
                }
            }
        }
        if (side == 1 || side == 2) {
            int totalB = gameDataRef.padY;
            for (int i2 = 0; i2 < totalB; i2++) {
                this.rightSlots[i2].spare = i2;
                if (((Tile) this.host.itemsB.get(i2)).row == 1) {
                    if (((Tile) this.host.itemsB.get(i2)).col == 1) {
                        // kind 37 is shifted back by the ability frame offset
                        int bitmapIdx = ((Tile) this.host.itemsB.get(i2)).kind == 37 ? ((Tile) this.host.itemsB.get(i2)).kind - com.jalberio.ddt.equipment.EquipmentPanel.abilityFrameCount : ((Tile) this.host.itemsB.get(i2)).kind;
                        this.rightSlots[i2].setImage(FXDDTActivity.gameManager.store.equipFrames[bitmapIdx]);
                    } else {
                        this.rightSlots[i2].setImage(null);
                    }
                } else {
                    this.rightSlots[i2].setImage(UiBitmaps.skillLockBitmap);
                }
            }
        }
    }

    /**
     * Panel 0 fills the left list, 1 the right and 2 both, from topItems (rows entries) and
     * bottomItems (columns entries). Item i goes to row i / 5, column i % 5, so i = 7 goes to row
     * 1, column 2. Only the five rows built in createPanels exist, so each count must stay below
     * 26.
     */
    public final void refreshCards(int panel, int mode) {
        LayoutData gameDataRef = FXDDTActivity.gameManager.listA;
        List list = gameDataRef.topItems;
        List list2 = gameDataRef.bottomItems;
        int col = 0;
        int rows = gameDataRef.rows;
        if (panel == 0 || panel == 2) {
            int row = 0;
            int i = 0;
            while (i < rows) {
                if (i % 5 == 0) {
                    col = 0;
                }
                if (i > 0 && i % 5 == 0) {
                    row++;
                }
                Vector vector = ((UiNode) this.leftPanel.children.get(row)).children;
                int col2 = col + 1;
                SelectableItem item = (SelectableItem) vector.get(col);
                // Mode 0 recomputes each skill's active flag from isEquipped; any other mode keeps
                // the stored flag. Either way, an active skill gets the gray image and an inactive
                // one the normal image.
                if (mode == 0) {
                    if (isEquipped(0, ((Skill) list.get(i)).skillId)) {
                        ((Skill) list.get(i)).active = true;
                        item.setGrayImage(FXDDTActivity.gameManager.store.abilityFrames[((Skill) list.get(i)).skillId - com.jalberio.ddt.equipment.EquipmentPanel.equipFrameCount]);
                    } else {
                        ((Skill) list.get(i)).active = false;
                        item.setImage(FXDDTActivity.gameManager.store.abilityFrames[((Skill) list.get(i)).skillId - com.jalberio.ddt.equipment.EquipmentPanel.equipFrameCount]);
                    }
                } else if (((Skill) list.get(i)).active) {
                    item.setGrayImage(FXDDTActivity.gameManager.store.abilityFrames[((Skill) list.get(i)).skillId - com.jalberio.ddt.equipment.EquipmentPanel.equipFrameCount]);
                } else {
                    item.setImage(FXDDTActivity.gameManager.store.abilityFrames[((Skill) list.get(i)).skillId - com.jalberio.ddt.equipment.EquipmentPanel.equipFrameCount]);
                }
                i++;
                col = col2;
            }
        }
        if (panel == 1 || panel == 2) {
            int col2 = 0;
            int totalB = gameDataRef.columns;
            int j = 0;
            int row2 = 0;
            while (j < totalB) {
                if (j % 5 == 0) {
                    col2 = 0;
                }
                if (j > 0 && j % 5 == 0) {
                    row2++;
                }
                Vector vector2 = ((UiNode) this.rightPanel.children.get(row2)).children;
                int col3 = col2 + 1;
                SelectableItem item2 = (SelectableItem) vector2.get(col2);
                // Same id 37 remapping as refreshSlots, so a card and its slot show the same
                // equipFrames entry.
                int index = ((Skill) list2.get(j)).skillId == 37 ? ((Skill) list2.get(j)).skillId - com.jalberio.ddt.equipment.EquipmentPanel.abilityFrameCount : ((Skill) list2.get(j)).skillId;
                if (mode == 0) {
                    if (isEquipped(1, ((Skill) list2.get(j)).skillId)) {
                        ((Skill) list2.get(j)).active = true;
                        item2.setGrayImage(FXDDTActivity.gameManager.store.equipFrames[index]);
                    } else {
                        ((Skill) list2.get(j)).active = false;
                        item2.setImage(FXDDTActivity.gameManager.store.equipFrames[index]);
                    }
                } else if (((Skill) list2.get(j)).active) {
                    item2.setGrayImage(FXDDTActivity.gameManager.store.equipFrames[index]);
                } else {
                    item2.setImage(FXDDTActivity.gameManager.store.equipFrames[index]);
                }
                j++;
                col2 = col3;
            }
        }
    }

    /**
     * Mode 0 looks the index up in topItems and any other mode in bottomItems. An index past the
     * list's end returns false without touching the controller; otherwise the skill goes to
     * showSkillInfo and the result is true.
     */
    public final boolean assignItem(int mode, int slotIndex) {
        boolean shown = false;
        LayoutData gameDataRef = FXDDTActivity.gameManager.listA;
        List list = gameDataRef.topItems;
        List list2 = gameDataRef.bottomItems;
        if (mode == 0) {
            if (slotIndex >= list.size()) {
                return shown;
            }
            this.host.controller.showSkillInfo((Skill) list.get(slotIndex));
        } else if (slotIndex >= list2.size()) {
            return shown;
        } else {
            this.host.controller.showSkillInfo((Skill) list2.get(slotIndex));
        }
        return true;
    }

    public final void setHost(SkillScreen skillScreen) {
        this.host = skillScreen;
    }

    @Override
    public final boolean hits(UiNode node, Touch event) {
        int rightSide = 1;
        if (node == this.closeButton) {
            if (event.action == 1) {
                // state3 2 marks a controller this panel opened itself, so the close button only
                // removes that one.
                if (this.host.controller.isActive() && this.host.controller.state3 == 2) {
                    GameActivity.getInstance().removeChild(this.host.controller);
                }
                if (isActive()) {
                    GameActivity.getInstance().removeChild(this);
                }
            }
        } else if (node != this.fixButton && node != this.unfixButton && event.action == 1) {
            if (this.selected != null) {
                this.selected.setHighlighted(false);
            }
            boolean isInView;
            this.selected = (SelectableItem) node;
            this.selected.setHighlighted(true);
            this.host.controller.narrowSecondSlot();
            // The side comes from position: a node whose right edge is left of panelOffsetL[0] is
            // side 0, any other is side 1. The same value feeds selectSkillAt, setMode and
            // updateSlot.
            if (this.selected.bounds.right < Layout.panelOffsetL[0]) {
                isInView = this.host.selectSkillAt(0, this.selected.spare);
                rightSide = 0;
            } else {
                isInView = this.host.selectSkillAt(1, this.selected.spare);
            }
            this.host.controller.setMode(rightSide);
            // The controller is added at layer 100 only when it isn't shown yet and the host
            // accepted the selection, and it is tagged so both close paths can remove it later.
            if (!this.host.controller.isActive() && isInView) {
                this.host.controller.state3 = 2;
                GameActivity.getInstance().addChild(this.host.controller, 100);
            }
            this.host.controller.updateSlot(rightSide, false, (SelectableItem) node);
        }
        // Always false, whatever the node or action.
        return false;
    }

    @Override
    public final boolean onTouch(Touch event) {
        boolean handled = true;
        // A touch outside panelRect counts as handled whatever its action. On action 1 it closes
        // the tagged controller and this panel, then passes the same event to the current scene so
        // the tap also reaches what lies underneath.
        if (!new Rect(Layout.panelRect[0], Layout.panelRect[1], Layout.panelRect[0] + Layout.panelRect[2], Layout.panelRect[1] + Layout.panelRect[3]).contains((int) event.x, (int) event.y)) {
            if (event.action == 1) {
                if (this.host.controller.isActive() && this.host.controller.state3 == 2) {
                    GameActivity.getInstance().removeChild(this.host.controller);
                }
                if (isActive()) {
                    GameActivity.getInstance().removeChild(this);
                }
                GameView.instance.getScene().onTouch(event);
            }
        } else {
            // Inside the rect the container's own dispatch decides, which is how slot taps reach
            // hits.
            handled = super.onTouch(event);
        }
        return handled;
    }

    /**
     * Resets state3 so the close paths no longer match, and sets mode to -1 so drawContent() shows no
     * unlock dialog until mode is 2 again.
     */
    @Override
    public final void onHide() {
        this.host.controller.state3 = 0;
        mode = -1;
        PacketProtocol.sendDungeonSweep(0);
        PacketProtocol.sendDungeonSweep(1);
    }

    @Override
    public final void drawContent() {
        // The same rect is filled, then stroked with width dimH3. The style is set back to FILL
        // before the text, since drawOutlinedText shares this paint.
        this.paint.setColor(-12896172);
        this.paint.setStyle(Paint.Style.FILL);
        fillRect(Layout.panelRect[0], Layout.panelRect[1], Layout.panelRect[2], Layout.panelRect[3], this.paint);
        this.paint.setColor(-9867636);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(Dimens.dimH3);
        fillRect(Layout.panelRect[0], Layout.panelRect[1], Layout.panelRect[2], Layout.panelRect[3], this.paint);
        this.paint.setStyle(Paint.Style.FILL);
        drawOutlinedText(this.paint, ResourceLoader.getStringResource(R.string.skill1), ScreenLayout.labelSize, 1, Layout.panelOffsetA[0], Layout.panelOffsetA[1], ScreenLayout.labelColor, ScreenLayout.labelShadow);
        drawOutlinedText(this.paint, ResourceLoader.getStringResource(R.string.skill2), ScreenLayout.labelSize, 1, Layout.panelOffsetB[0], Layout.panelOffsetB[1], ScreenLayout.labelColor, ScreenLayout.labelShadow);
        // skill3 and skill4 are each drawn twice, at C/D and E/F, one heading per side.
        drawOutlinedText(this.paint, ResourceLoader.getStringResource(R.string.skill3), ScreenLayout.labelSize, 2, Layout.panelOffsetC[0], Layout.panelOffsetC[1], -12698277, ScreenLayout.accentColor);
        drawOutlinedText(this.paint, ResourceLoader.getStringResource(R.string.skill3), ScreenLayout.labelSize, 2, Layout.panelOffsetD[0], Layout.panelOffsetD[1], -12698277, ScreenLayout.accentColor);
        drawOutlinedText(this.paint, ResourceLoader.getStringResource(R.string.skill4), ScreenLayout.labelSize, 2, Layout.panelOffsetE[0], Layout.panelOffsetE[1], -12698277, ScreenLayout.accentColor);
        drawOutlinedText(this.paint, ResourceLoader.getStringResource(R.string.skill4), ScreenLayout.labelSize, 2, Layout.panelOffsetF[0], Layout.panelOffsetF[1], -12698277, ScreenLayout.accentColor);
        // A pending request is handled on the next frame this panel draws. actionBusy increments
        // marginX and unlocks a slot; without it, and only while mode is 2, the confirm dialog is
        // raised at layer 10.
        if (EquipmentPanel.confirmPending) {
            if (EquipmentPanel.actionBusy) {
                // unlock the first locked right-hand slot
                FXDDTActivity.gameManager.listA.marginX++;
                int totalB = FXDDTActivity.gameManager.listA.padY;
                for (int i = 0; i < totalB; i++) {
                    // Only the first padY tiles are searched; if none is locked, no tile changes
                    // though marginX has already been incremented.
                    if (((Tile) this.host.itemsB.get(i)).row == 0) {
                        ((Tile) this.host.itemsB.get(i)).row = 1;
                        break;
                    }
                }
                // Redraws just the right slots so the newly unlocked one shows, then has the
                // controller refresh with true.
                refreshSlots(1);
                this.host.controller.refreshRemaining(true);
                if (mode == 2) {
                    ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.unlock4));
                }
            } else if (mode == 2) {
                this.host.controller.confirmDialog.setMessage(ResourceLoader.getStringResource(R.string.unlock5));
                this.host.controller.confirmDialog.okButton.setText("\u8d2d\u4e70");
                GameActivity.getInstance().addChild(this.host.controller.confirmDialog, 10);
            }
            // Cleared on every path, so one request is handled once; when mode isn't 2 it is
            // consumed with no dialog.
            EquipmentPanel.confirmPending = false;
        }
    }

    /**
     * Drops the references to the paint, buttons and slots. drawContent dereferences paint, so
     * this must only run once the panel is no longer drawn.
     */
    public final void release() {
        this.paint = null;
        this.closeButton = null;
        this.fixButton = null;
        this.unfixButton = null;
        if (this.leftSlots != null) {
            for (int count = 0; count < this.leftSlots.length; count++) {
                this.leftSlots[count] = null;
            }
        }
        if (this.rightSlots != null) {
            for (int count2 = 0; count2 < this.rightSlots.length; count2++) {
                this.rightSlots[count2] = null;
            }
        }
        this.leftSlots = null;
        this.rightSlots = null;
        this.selected = null;
        this.pendingSlot = null;
    }
}
