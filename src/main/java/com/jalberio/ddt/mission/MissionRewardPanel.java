/*
 * Reward panel for a mission: five clickable item slots, three numeric reward lines and an item
 * detail popup. setRewardInfo fills or clears the three values drawn by drawContent. A release on
 * a slot with an item highlights it and adds the detail popup to the MissionScene singleton.
 * MissionScene removes the popup again on a press outside it.
 */
package com.jalberio.ddt.mission;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.jalberio.ddt.dialog.ItemDetailPanel;
import com.jalberio.ddt.model.Frame;
import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.UiNode;

public final class MissionRewardPanel extends Container implements HitTester {

    public SelectableItem slots[];
    private Bitmap titleBitmap;
    private Paint textPaint;
    /**
     * Labels for the three reward values; index i here matches values[i].
     */
    private String labels[] = {
        "\u7ECF\u9A8C:", "\u91D1\u5E01:", "\u52CB\u7AE0:"
    };
    private String values[] = new String[3];
    private SelectableItem selectedSlot;
    public ItemDetailPanel rewardList;
    private int selectedIndex;

    public MissionRewardPanel(int x, int y, int w, int h) {
        super(x, y, w, h);
        slots = new SelectableItem[5];
        titleBitmap = null;
        textPaint = new Paint();
        selectedSlot = null;
        rewardList = null;
        selectedIndex = -1;
        titleBitmap = ResourceLoader.loadBitmap("mission/jl.png");
        for (int i = 0; i < slots.length; i++) {
            // Slots step right by itemCellWidth + 35; e.g. with a cell width of 50, slot 3 lies
            // 255 px right of rewardSlotPos[0].
            slots[i] = new SelectableItem(ScreenLayout.rewardSlotPos[0] + (ScreenLayout.itemCellWidth + 35) * i, 
            		ScreenLayout.rewardSlotPos[1], 
            		ScreenLayout.itemSlotWidth, ScreenLayout.itemSlotHeight);
            // Index -1 marks an empty slot, which hits() treats as nothing to show.
            slots[i].setIndex(-1);
            slots[i].clickListener = this;
            addChild(slots[i], 1);
        }
        // The shift binds after the subtraction, so this is (800 - w) / 2; e.g. a 400-wide popup
        // goes to x 200. The popup's parent is set now, but it is added to the scene only when a
        // slot is tapped.
        rewardList = 
            new ItemDetailPanel(800 - ScreenLayout.itemDetailWidth >> 1, 
            		480 - ScreenLayout.itemDetailHeight >> 1, 
                    ScreenLayout.itemDetailWidth, ScreenLayout.itemDetailHeight);
        rewardList.setParent(MissionScene.getInstance());
    }

    public void setRewardInfo(Frame gameTaskInfo) {
        // Null clears all three values, so drawContent shows only the labels; otherwise alpha,
        // scale and rotation fill slots 0, 1 and 2.
        if (gameTaskInfo == null) {
            for (int i = 0; i < values.length; i++) {
                values[i] = null;
            }
            return;
        } else {
            values[0] = String.valueOf(gameTaskInfo.getAlpha());
            values[1] = String.valueOf(gameTaskInfo.getScale());
            values[2] = String.valueOf(gameTaskInfo.getRotation());
            return;
        }
    }

    @Override
    public boolean hits(UiNode panel, Touch touch) {
        if (touch.action == 1) {	//mouse up
            // Only the slots register this listener, so the panel is always a SelectableItem here.
            SelectableItem selectableItem = (SelectableItem)panel;
            // The returned index chooses the case: -1 unhighlights the slot, and any other value
            // selects it and shows that item.
            selectedIndex = selectableItem.updateTextBounds();
            if (selectedIndex == -1) {
                selectableItem.setHighlighted(false);
            } else {
                if (selectedSlot != null) {
                	// The previously selected slot is reset to mode 0 before the new one is
                	// highlighted, so only one slot shows as selected.
                	selectedSlot.mode = 0;
                }
                selectedSlot = selectableItem;
                selectedSlot.setHighlighted(true);
                rewardList.showItemInfo(selectedIndex);
                MissionScene.getInstance().addChild(rewardList, 1);
            }
        }
        return false;
    }

    @Override
    public void onDetach() {
        ByteUtils.recycleBitmap(titleBitmap);
        rewardList = null;
        slots = null;
        super.onDetach();
    }

    @Override
    public void drawContent() {
        debugPaint.setColor(-14343371);
        debugPaint.setStyle(Paint.Style.FILL);
        DrawHelper.drawRoundRect(2, 12, bounds.width() - 2, bounds.height() - 2, 3F, 3F, debugPaint);
        debugPaint.setColor(-10852488);
        debugPaint.setStyle(Paint.Style.STROKE);
        debugPaint.setStrokeWidth(2.0F);
        DrawHelper.drawRoundRect(2, 12, bounds.width() - 2, bounds.height() - 2, 3F, 3F, debugPaint);
        if (titleBitmap != null) {
            drawBitmapAt(titleBitmap, 10, 0, null);
        }
        // The three label/value pairs are spaced 120 px apart; e.g. pair 2 draws at
        // rewardLabelPos[0] + 240, and its value is drawn in black and white only when it is
        // non-null.
        for (int i = 0; i < 3; i++) {
            DrawHelper.drawOutlinedText(textPaint, labels[i], 18, 1, ScreenLayout.rewardLabelPos[0] + i * 120, ScreenLayout.rewardLabelPos[1], -4561663, -69888);
            if (values[i] != null) {
                DrawHelper.drawOutlinedText(textPaint, values[i], 18, 1, 
                		ScreenLayout.rewardValuePos[0] + i * 120, ScreenLayout.rewardValuePos[1], 0xff000000, 0xffffffff);
            }
        }
        DrawHelper.drawOutlinedText(textPaint, "\u53EF\u9009\u5956\u52B1", 18, 1, ScreenLayout.optionalRewardPos[0], ScreenLayout.optionalRewardPos[1], -4561663, -69888);
        // Slots draw after the panel, on top of the box and text.
        super.drawContent();
    }

}
