/*
 * Shows one skill's name and description in a 250x250 box on an 800x480 overlay, with a close
 * button and two buttons that equip (fix) or unequip (unfix) skills in the slot lists of
 * FXDDTActivity.gameManager.listA. A caller picks a slot or skill and calls updateSlot, which
 * enables one of the two buttons or, for a locked slot, shows a level message or a confirm dialog
 * that counts unlock items in the bag. Button presses arrive in hits, which changes the shared
 * LayoutData through equipSlot or unequipSlot and then asks hostPanel.battlePanel to redraw, so
 * setHostPanel must be called before any touch. state3 decides whether closing detaches the panel
 * from closeHandler or from GameActivity. The static confirmPending and actionBusy flags are
 * shared with readUnlockResult, and every new panel resets them.
 */
package com.jalberio.ddt.hall;

import android.graphics.Paint;
import android.graphics.Rect;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.dialog.MessageDialog;
import com.jalberio.ddt.model.LayoutData;
import com.jalberio.ddt.model.Skill;
import com.jalberio.ddt.model.Stage;
import com.jalberio.ddt.model.Tile;
import com.privirex.engine.GameActivity;
import com.privirex.engine.GameView;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.TextBlock;
import com.privirex.engine.widget.UiNode;

import java.util.List;

public final class EquipmentPanel extends Container implements HitTester
{
    /**
     * Set by readUnlockResult when the unlock reply arrives; cleared by every new panel and by the
     * OK branch of hits before a request goes out.
     */
    public static boolean confirmPending;
    /**
     * True only when the last unlock reply byte was 0; initLayout resets it to false.
     */
    public static boolean actionBusy;
    /**
     * refreshRemaining counts bag entries whose speed equals this value, and hits sends the same
     * value in PacketProtocol.sendFunctionOpen.
     */
    private static int itemCode = 218104332;
    /**
     * Index 0 is the name row and index 1 the description block under it; showSkillInfo fills
     * both.
     */
    private TextBlock[] slotButtons;
    private SkillScreen hostPanel;
    private ImageLabel fixButton;
    private ImageLabel unfixButton;
    /**
     * 0 sends fix and unfix to the left and top lists; any other value sends them to the right and
     * bottom lists.
     */
    private int mode;
    /**
     * Chooses how the panel closes: 0 detaches it from closeHandler, while 1 or 2 removes it from
     * GameActivity. With 2, a fix, an unfix and several updateSlot branches also close the panel.
     */
    public int state3;
    public MessageDialog confirmDialog;
    private Paint bgPaint;
    private ImageLabel actionButton;
    /**
     * Parent the panel is removed from when state3 is 0; if it is null in that state, closing does
     * nothing to the panel.
     */
    private Container closeHandler;
    /**
     * Unlock item count last copied from the bag by refreshRemaining; it keeps its old value when
     * no matching entry exists.
     */
    private int remaining;
    /**
     * baseX, baseY, slotWidth and slotHeight give the box (300,100)-(550,350) before offsets;
     * drawContent fills it and onTouch hit-tests against the same rectangle.
     */
    private int baseX;
    private int baseY;
    private int slotWidth;
    private int slotHeight;
    /**
     * offsetX and offsetY move the box and every widget in it; the no-argument constructor leaves
     * both at 0.
     */
    private int offsetX;
    private int offsetY;
    
    public EquipmentPanel() {
        super(0, 0, 800, 480);
        this.remaining = 0;
        this.baseX = 300;
        this.baseY = 100;
        this.slotWidth = 250;
        this.slotHeight = 250;
        this.initLayout();
    }
    
    /**
     * The fields are set before initLayout because every widget position there reads them; with
     * offsetX 100 the box spans x 400-650.
     */
    public EquipmentPanel(final int offsetX) {
        super(0, 0, 800, 480);
        this.remaining = 0;
        this.baseX = 300;
        this.baseY = 100;
        this.slotWidth = 250;
        this.slotHeight = 250;
        this.offsetX = offsetX;
        this.offsetY = 0;
        this.initLayout();
    }
    
    /**
     * Empties one slot. Side 0 uses leftItems, topItems and padX; any other side uses rightItems,
     * bottomItems and marginY. The first skill whose skillId equals the slot's kind is marked
     * inactive, the counter is decremented, and the slot becomes col 0, kind -1. An out-of-range
     * slot returns before anything changes.
     */
    private static void unequipSlot(final int side, final int slot) {
        final LayoutData layout = FXDDTActivity.gameManager.listA;
        final List<Tile> leftItems = layout.leftItems;
        final List<Tile> rightItems = layout.rightItems;
        final List<Skill> topItems = layout.topItems;
        final List<Skill> bottomItems = layout.bottomItems;
        if (side == 0) {
            if (slot >= leftItems.size()) {
                return;
            }
            for (int i = 0; i < topItems.size(); ++i) {
                if (topItems.get(i).skillId == leftItems.get(slot).kind) {
                    topItems.get(i).active = false;
                    break;
                }
            }
            --layout.padX;
            leftItems.get(slot).col = 0;
            leftItems.get(slot).kind = -1;
        }
        else {
            if (slot >= rightItems.size()) {
                return;
            }
            for (int j = 0; j < bottomItems.size(); ++j) {
                if (bottomItems.get(j).skillId == rightItems.get(slot).kind) {
                    bottomItems.get(j).active = false;
                    break;
                }
            }
            --layout.marginY;
            rightItems.get(slot).col = 0;
            rightItems.get(slot).kind = -1;
        }
    }
    
    /**
     * Marks the skill at skillIndex active, increments padX (side 0) or marginY (other sides), and
     * copies its skillId into the first slot whose col is not 1. Example: left slots with col
     * [1,0,1] receive it in slot 1. An out-of-range skillIndex returns before anything changes.
     */
    private static void equipSlot(final int side, final int skillIndex) {
        final LayoutData layout = FXDDTActivity.gameManager.listA;
        final List<Tile> leftItems = layout.leftItems;
        final List<Tile> rightItems = layout.rightItems;
        final List<Skill> topItems = layout.topItems;
        final List<Skill> bottomItems = layout.bottomItems;
        if (side == 0) {
            if (skillIndex >= topItems.size()) {
                return;
            }
            final int skillId = topItems.get(skillIndex).skillId;
            topItems.get(skillIndex).active = true;
            ++layout.padX;
            // put the skill into the first free slot
            for (int i = 0; i < leftItems.size(); ++i) {
                if (leftItems.get(i).col != 1) {
                    leftItems.get(i).col = 1;
                    leftItems.get(i).kind = skillId;
                    break;
                }
            }
        }
        else {
            if (skillIndex >= bottomItems.size()) {
                return;
            }
            final int skillId = bottomItems.get(skillIndex).skillId;
            bottomItems.get(skillIndex).active = true;
            ++layout.marginY;
            for (int j = 0; j < rightItems.size(); ++j) {
                if (rightItems.get(j).col != 1) {
                    rightItems.get(j).col = 1;
                    rightItems.get(j).kind = skillId;
                    break;
                }
            }
        }
    }
    
    /**
     * With no offset the close button lands at (509,80), across the box's top-right corner. fix
     * and unfix share one rectangle, right-aligned 10 px inside the box at baseY+50, so only the
     * enabled one is usable.
     */
    private void initLayout() {
        this.bgPaint = new Paint();
        this.bgPaint.setColor(-1442840576);
        this.actionButton = new ImageLabel(this.baseX + this.slotWidth - 41 + this.offsetX, this.baseY - 20 + this.offsetY, 45, 45);
        this.actionButton.hasText = true;
        this.actionButton.setNormalBitmap(UiBitmaps.closeBitmap);
        this.addChild(this.actionButton, 1);
        this.actionButton.clickListener = this;
        (this.slotButtons = new TextBlock[2])[0] = new TextBlock(this.baseX + this.offsetX, this.baseY + this.offsetY, this.slotWidth - 5, 25, true);
        this.slotButtons[0].setTextSize((float) ScreenLayout.textSize);
        this.slotButtons[0].setTextColor(-65310);
        this.slotButtons[1] = new TextBlock(this.baseX + this.offsetX, this.baseY + 25 + this.offsetY, this.slotWidth - 5, this.slotHeight - 25, true);
        this.slotButtons[1].setTextSize((float) ScreenLayout.textSize);
        this.slotButtons[1].setTextColor(ScreenLayout.infoTextColor);
        this.addChild(this.slotButtons[0], 1);
        this.addChild(this.slotButtons[1], 1);
        this.state3 = 0;
        // Resetting the statics here makes each new panel start with no pending unlock result.
        EquipmentPanel.confirmPending = false;
        EquipmentPanel.actionBusy = false;
        (this.fixButton = new ImageLabel(this.baseX + this.slotWidth - UiBitmaps.purpleButtonBitmap.getWidth() - 10 + this.offsetX, this.baseY + 50 + this.offsetY, UiBitmaps.purpleButtonBitmap.getWidth(), UiBitmaps.purpleButtonBitmap.getHeight())).setImages(UiBitmaps.purpleButtonBitmap, UiBitmaps.yellowButtonBitmap);
        this.fixButton.setText(ResourceLoader.getStringResource(R.string.fix));
        this.fixButton.applyDefaultStyle();
        this.fixButton.setTintColor(-12698277);
        this.fixButton.setLineSpacing(2);
        this.fixButton.hasText = true;
        this.addChild(this.fixButton, 1);
        this.fixButton.clickListener = this;
        (this.unfixButton = new ImageLabel(this.baseX + this.slotWidth - UiBitmaps.purpleButtonBitmap.getWidth() - 10 + this.offsetX, this.baseY + 50 + this.offsetY, UiBitmaps.purpleButtonBitmap.getWidth(), UiBitmaps.purpleButtonBitmap.getHeight())).setImages(UiBitmaps.purpleButtonBitmap, UiBitmaps.yellowButtonBitmap);
        this.unfixButton.setText(ResourceLoader.getStringResource(R.string.unfix));
        this.unfixButton.applyDefaultStyle();
        this.unfixButton.setTintColor(-12698277);
        this.unfixButton.setLineSpacing(2);
        this.unfixButton.hasText = true;
        this.addChild(this.unfixButton, 1);
        this.unfixButton.clickListener = this;
        // Both action buttons stay disabled until updateSlot runs for a selection.
        this.fixButton.setEnabled(false);
        this.unfixButton.setEnabled(false);
        // The dialog is centred on the 800x480 screen, and its OK button reports back to hits.
        this.confirmDialog = new MessageDialog((800 - ScreenLayout.dialogWidth) / 2, (480 - ScreenLayout.dialogHeight) / 2, ScreenLayout.dialogWidth, ScreenLayout.dialogHeight);
        this.confirmDialog.okButton.clickListener = this;
        // Loads the initial unlock item count without consuming anything.
        this.refreshRemaining(false);
    }
    
    public final void setMode(final int mode) {
        this.mode = mode;
    }
    
    /**
     * side 0 means the left and top lists, and any other side the right and bottom lists. With
     * fromSkillList true, selectableItem.spare indexes the skill list and governs fix. Otherwise
     * it indexes the slot list and must be a valid index into leftItems or rightItems. An occupied
     * slot (col 1) enables unfix. An empty open slot disables it. A locked slot shows a message or
     * starts the unlock flow. After any call at most one of fix and unfix is enabled.
     */
    public final void updateSlot(final int side, final boolean fromSkillList, final SelectableItem selectableItem) {
        final LayoutData layout = FXDDTActivity.gameManager.listA;
        final List<Tile> leftItems = layout.leftItems;
        final List<Tile> rightItems = layout.rightItems;
        final List<Skill> topItems = layout.topItems;
        final List<Skill> bottomItems = layout.bottomItems;
        if (side == 0) {
            if (fromSkillList) {
                // Example: with rows 5, skill index 4 enables fix and index 5 disables it.
                if (selectableItem.spare < layout.rows) {
                    this.fixButton.setEnabled(fromSkillList);
                    if (topItems.get(selectableItem.spare).active) {
                        this.fixButton.setTouchable(false);
                    }
                    else {
                        this.fixButton.setTouchable(true);
                    }
                    // Once padX, raised by equipSlot, reaches height, fix stays visible but cannot
                    // be touched.
                    if (layout.padX == layout.height) {
                        this.fixButton.setTouchable(false);
                    }
                }
                else {
                    this.fixButton.setEnabled(!fromSkillList);
                }
                this.unfixButton.setEnabled(!fromSkillList);
            }
            else {
                if (leftItems.get(selectableItem.spare).col == 1) {
                    this.unfixButton.setEnabled(!fromSkillList);
                }
                else if (selectableItem.spare < layout.height) {
                    this.unfixButton.setEnabled(fromSkillList);
                    if (this.isActive() && this.state3 == 2) {
                        GameActivity.getInstance().removeChild(this);
                    }
                }
                else if (selectableItem.spare < layout.width) {
                    this.unfixButton.setEnabled(fromSkillList);
                    if (this.isActive() && this.state3 == 2) {
                        GameActivity.getInstance().removeChild(this);
                    }
                    ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.unlock3));
                }
                this.fixButton.setEnabled(fromSkillList);
            }
        }
        else if (fromSkillList) {
            if (selectableItem.spare < layout.columns) {
                this.fixButton.setEnabled(fromSkillList);
                if (bottomItems.get(selectableItem.spare).active) {
                    this.fixButton.setTouchable(false);
                }
                else {
                    this.fixButton.setTouchable(true);
                }
                // Same limit as on the left, with marginY compared to marginX.
                if (layout.marginY == layout.marginX) {
                    this.fixButton.setTouchable(false);
                }
            }
            else {
                this.fixButton.setEnabled(!fromSkillList);
            }
            this.unfixButton.setEnabled(!fromSkillList);
        }
        else {
            if (rightItems.get(selectableItem.spare).col == 1) {
                this.unfixButton.setEnabled(!fromSkillList);
            }
            else if (selectableItem.spare < layout.marginX) {
                this.unfixButton.setEnabled(fromSkillList);
                if (this.isActive() && this.state3 == 2) {
                    GameActivity.getInstance().removeChild(this);
                }
            }
            else if (selectableItem.spare < layout.padY) {
                this.unfixButton.setEnabled(fromSkillList);
                if (this.isActive() && this.state3 == 2) {
                    GameActivity.getInstance().removeChild(this);
                }
                // Example: at level 12 with padY 10 and spare 8, the distance is 2, so openLevel
                // becomes 20 with needsItem 0 and open20 is shown. At level 25 the same distance
                // falls to the else branch, keeps needsItem 1 and opens the confirm dialog. At
                // level 30 and above every locked slot goes to the dialog.
                final int padY = layout.padY;
                // locked slots open with the player's level; otherwise an item is needed
                int needsItem = 1;
                int openLevel;
                if (FXDDTActivity.gameManager.attrTableA.level < 15) {
                    if (padY - selectableItem.spare == 3) {
                        openLevel = 15;
                        needsItem = 0;
                    }
                    else if (padY - selectableItem.spare == 2) {
                        openLevel = 20;
                        needsItem = 0;
                    }
                    else if (padY - selectableItem.spare == 1) {
                        openLevel = 30;
                        needsItem = 0;
                    }
                    else {
                        openLevel = 15;
                    }
                }
                else if (FXDDTActivity.gameManager.attrTableA.level < 20) {
                    if (padY - selectableItem.spare == 2) {
                        openLevel = 20;
                        needsItem = 0;
                    }
                    else if (padY - selectableItem.spare == 1) {
                        openLevel = 30;
                        needsItem = 0;
                    }
                    else {
                        openLevel = 15;
                    }
                }
                else if (FXDDTActivity.gameManager.attrTableA.level < 30) {
                    if (padY - selectableItem.spare == 1) {
                        openLevel = 30;
                        needsItem = 0;
                    }
                    else {
                        openLevel = 15;
                    }
                }
                else {
                    openLevel = 15;
                }
                // The count is refreshed without consuming an item so the message shows the
                // current bag amount. hits compares the OK label set here to choose its branch.
                if (needsItem != 0) {
                    this.refreshRemaining(false);
                    this.confirmDialog.setMessage(new StringBuilder(String.valueOf(ResourceLoader.getStringResource(R.string.unlock1))).append("\r\n(").append(this.remaining).append("个)").append(ResourceLoader.getStringResource(R.string.unlock2)).toString());
                    this.confirmDialog.okButton.setText("确定");
                    GameActivity.getInstance().addChild(this.confirmDialog, 10);
                }
                else if (openLevel == 15) {
                    ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.open15));
                }
                else if (openLevel == 20) {
                    ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.open20));
                }
                else if (openLevel == 30) {
                    ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.open30));
                }
            }
            this.fixButton.setEnabled(fromSkillList);
        }
    }
    
    /**
     * A null skill puts fixed placeholder texts in both blocks. Otherwise the level and
     * description go on separate lines of block 1.
     */
    public final void showSkillInfo(final Skill skill) {
        if (skill != null) {
            this.slotButtons[0].setText(skill.name);
            this.slotButtons[1].setText("技能等级: " + skill.level + "\n" + "技能说明: " + skill.description + "\n");
        }
        else {
            this.slotButtons[0].setText("空格");
            this.slotButtons[1].setText("祝您天天好心情");
        }
    }
    
    /**
     * Reply to the slot unlock request sent from hits(): one result byte, 0 when the slot was
     * unlocked. FormationPanel.draw acts on it once confirmPending is set.
     */
    public static void readUnlockResult() {
        EquipmentPanel.actionBusy = ByteStream.readByte() == 0;
        EquipmentPanel.confirmPending = true;
    }
    
    public final void setHostPanel(final SkillScreen hostPanel) {
        this.hostPanel = hostPanel;
    }
    
    public final void setCloseHandler(final Container closeHandler) {
        this.closeHandler = closeHandler;
    }
    
    /**
     * Finds the first bag entry whose speed equals itemCode. When consume is true it decrements
     * that entry's cursorTick first, then copies the value to remaining; for example cursorTick 3
     * with consume gives 2. Only the first match is used.
     */
    public final void refreshRemaining(final boolean consume) {
        for (int i = 0; i < FXDDTActivity.gameManager.attrTableA.bag.size; ++i) {
            if (((Stage)FXDDTActivity.gameManager.attrTableA.bag.entries.get(i)).speed == EquipmentPanel.itemCode) {
                if (consume) {
                    --((Stage)FXDDTActivity.gameManager.attrTableA.bag.entries.get(i)).cursorTick;
                }
                this.remaining = ((Stage)FXDDTActivity.gameManager.attrTableA.bag.entries.get(i)).cursorTick;
                break;
            }
        }
    }
    
    /**
     * Routes by widget and returns false in every case. The close button, on action 1 while
     * active, clears the host's highlighted slot and closes by state3. fix and unfix, on action 1,
     * apply to hostPanel.battlePanel.selected.spare on the side given by mode, then refresh that
     * side's slots and cards. The dialog's OK button sends one of two requests depending on its
     * label.
     */
    @Override
    public final boolean hits(final UiNode uiNode, final Touch touch) {
        if (uiNode == this.actionButton) {
            if (touch.action == 1 && this.isActive()) {
                if (this.hostPanel.selectedSlot != null) {
                    this.hostPanel.selectedSlot.setHighlighted(false);
                }
                if (this.state3 == 0) {
                    if (this.closeHandler != null) {
                        this.closeHandler.removeChild(this);
                    }
                }
                else if (this.state3 == 1) {
                    GameActivity.getInstance().removeChild(this);
                }
                else if (this.state3 == 2) {
                    GameActivity.getInstance().removeChild(this);
                }
            }
        }
        else if (uiNode == this.fixButton) {
            if (touch.action == 1) {
                if (this.mode == 0) {
                    equipSlot(0, this.hostPanel.battlePanel.selected.spare);
                    this.hostPanel.battlePanel.refreshSlots(0);
                    this.hostPanel.battlePanel.refreshCards(0, 1);
                }
                else {
                    equipSlot(1, this.hostPanel.battlePanel.selected.spare);
                    this.hostPanel.battlePanel.refreshSlots(1);
                    this.hostPanel.battlePanel.refreshCards(1, 1);
                }
                // With state3 2, a successful equip or unequip also closes the panel.
                if (this.isActive() && this.state3 == 2) {
                    GameActivity.getInstance().removeChild(this);
                }
            }
        }
        else if (uiNode == this.unfixButton) {
            if (touch.action == 1) {
                if (this.mode == 0) {
                    unequipSlot(0, this.hostPanel.battlePanel.selected.spare);
                    this.hostPanel.battlePanel.refreshSlots(0);
                    this.hostPanel.battlePanel.refreshCards(0, 1);
                }
                else {
                    unequipSlot(1, this.hostPanel.battlePanel.selected.spare);
                    this.hostPanel.battlePanel.refreshSlots(1);
                    this.hostPanel.battlePanel.refreshCards(1, 1);
                }
                if (this.isActive() && this.state3 == 2) {
                    GameActivity.getInstance().removeChild(this);
                }
            }
        }
        else if (this.confirmDialog.okButton == uiNode && touch.action == 1) {
            // confirmPending is cleared before the request goes out, so only the reply's
            // readUnlockResult sets it again.
            if (this.confirmDialog.okButton.getText().equals("确定")) {
                EquipmentPanel.confirmPending = false;
                PacketProtocol.sendWorldEnter();
                if (this.confirmDialog.isActive()) {
                    GameActivity.getInstance().removeChild(this.confirmDialog);
                }
            }
            else {
                if (this.confirmDialog.isActive()) {
                    GameActivity.getInstance().removeChild(this.confirmDialog);
                }
                PacketProtocol.sendFunctionOpen(EquipmentPanel.itemCode);
            }
        }
        return false;
    }
    
    /**
     * Children get the touch first, but returning true unconditionally reports every touch as
     * handled by this panel.
     */
    @Override
    public final boolean dispatchTouch(final Touch touch) {
        super.dispatchTouch(touch);
        return true;
    }
    
    /**
     * Splits touches into three zones, in this order: outside the box, on the close button, and
     * inside the box. The rectangle is rebuilt on each touch from the same geometry drawContent
     * uses. Every path returns true.
     */
    @Override
    public final boolean onTouch(final Touch touch) {
        if (!new Rect(this.baseX + this.offsetX, this.baseY + this.offsetY, this.baseX + this.offsetX + this.slotWidth, this.baseY + this.offsetY + this.slotHeight).contains((int)touch.x, (int)touch.y)) {
            // a touch outside the panel closes it and goes on to the scene
            if (this.isActive()) {
                if (this.hostPanel.selectedSlot != null) {
                    this.hostPanel.selectedSlot.setHighlighted(false);
                }
                if (this.state3 == 0) {
                    if (this.closeHandler != null) {
                        this.closeHandler.removeChild(this);
                    }
                }
                else if (this.state3 == 1) {
                    GameActivity.getInstance().removeChild(this);
                }
                else if (this.state3 == 2) {
                    GameActivity.getInstance().removeChild(this);
                }
            }
            // The scene receives the touch even when the panel was not active.
            GameView.instance.getScene().onTouch(touch);
        }
        else if (this.actionButton.bounds.contains((int)touch.x, (int)touch.y)) {
            if (touch.action == 1 && this.isActive()) {
                if (this.hostPanel.selectedSlot != null) {
                    this.hostPanel.selectedSlot.setHighlighted(false);
                }
                if (this.state3 == 0) {
                    if (this.closeHandler != null) {
                        this.closeHandler.removeChild(this);
                    }
                }
                else if (this.state3 == 1) {
                    GameActivity.getInstance().removeChild(this);
                }
                else if (this.state3 == 2) {
                    GameActivity.getInstance().removeChild(this);
                }
            }
        }
        else {
            super.onTouch(touch);
        }
        return true;
    }
    
    @Override
    public final void drawContent() {
        this.fillRect(this.baseX + this.offsetX, this.baseY + this.offsetY, this.slotWidth, this.slotHeight, this.bgPaint);
    }
    
    /**
     * Only references are dropped; nothing is removed from the container. A later updateSlot,
     * showSkillInfo, narrowSecondSlot or resetSlots would throw NullPointerException.
     */
    public final void release() {
        this.bgPaint = null;
        this.actionButton = null;
        if (this.slotButtons != null) {
            for (int i = 0; i < this.slotButtons.length; ++i) {
                this.slotButtons[i] = null;
            }
        }
        this.slotButtons = null;
        this.fixButton = null;
        this.unfixButton = null;
    }
    
    /**
     * Moves the description block's right edge 115 px in from the box edge instead of 5; with no
     * offset, right becomes 435.
     */
    public final void narrowSecondSlot() {
        this.slotButtons[1].bounds.right = this.baseX + this.slotWidth - 115 + this.offsetX;
    }
    
    /**
     * Disables both buttons and restores the description width that narrowSecondSlot changes
     * (right edge 545 with no offset).
     */
    public final void resetSlots() {
        this.fixButton.setEnabled(false);
        this.unfixButton.setEnabled(false);
        this.slotButtons[1].bounds.right = this.baseX + this.offsetX + this.slotWidth - 5;
    }
}
