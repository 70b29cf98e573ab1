/*
 * Draws four card slots in a two-by-two grid under a centred title. The constructor sizes the
 * panel to two slot widths plus a gap, and two slot heights plus a gap plus a 30-pixel title band.
 * It starts every slot with the matching frame from the owner's battleLayer.cardFrames. setSlot
 * switches one slot to frame 4 and attaches its icons and label, and draw lays them out on each
 * call.
 */
package com.jalberio.ddt.hall;

import android.graphics.Bitmap;

import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.TextLabel;

import java.util.ArrayList;

public final class CardSlotPanel extends Container {
    private int x;
    private int y;
    /**
     * These per-slot arrays are all indexed 0 to 3; a slot is drawn only while its icons entry is
     * non-null.
     */
    private Bitmap[] icons = new Bitmap[4];
    private Bitmap[] secondIcons = new Bitmap[4];
    private Bitmap[] subIcons = new Bitmap[4];
    private String[] labels = new String[4];
    private int[] labelWidths = new int[4];
    private BattleScene owner;
    private TextLabel titleLabel;


    public CardSlotPanel(BattleScene paramGameScene, int paramInt1, int paramInt2) {
        super(paramInt1, paramInt2, ScreenLayout.cardSlotGapX + ScreenLayout.cardSlotWidth * 2, ScreenLayout.cardSlotHeight * 2 + 30 + ScreenLayout.cardSlotGapY);
        owner = paramGameScene;
        debugPaint.setTextSize(ScreenLayout.textSizeSmall);
        debugPaint.setColor(-12568228);
        int i = 0;

        for (i = 0; i < icons.length; i++) {
            icons[i] = owner.battleLayer.cardFrames[i];
        }

        titleLabel = new TextLabel(0, 0, ScreenLayout.cardSlotWidth * 2 + ScreenLayout.cardSlotGapX, 25);
        titleLabel.setAlign(1);
        titleLabel.setTextSize(ScreenLayout.textSizeLarge);
        titleLabel.setTextColor(ScreenLayout.colorTitle);
        addChild(titleLabel, 1);
        return;
    }

    public final void setSlot(ArrayList paramArrayList, String paramString, int paramInt) {

        // paramInt must be 0 to 3; frame 4 replaces the slot's starting frame.
        icons[paramInt] = owner.battleLayer.cardFrames[4];
        if (paramString != null) {
            // The width is kept for centring in draw. A null label keeps the old width but clears
            // the text, so nothing is drawn.
            labelWidths[paramInt] = DrawHelper.measureText(ScreenLayout.textSizeMedium, paramString);
        }
        labels[paramInt] = paramString;
        // One bitmap becomes the main icon. With two, the first is the lower sub icon and the
        // second the main one. Any other size leaves both icon entries as they were.
        if (paramArrayList.size() == 1) {
            secondIcons[paramInt] = (Bitmap) paramArrayList.get(0);
        } else if (paramArrayList.size() == 2) {
            subIcons[paramInt] = (Bitmap) paramArrayList.get(0);
            secondIcons[paramInt] = (Bitmap) paramArrayList.get(1);
        }

        return;
    }

    public final void setTitle(String paramString) {
        titleLabel.setText(paramString);
    }

    @Override
    public final void onDetach() {
        ByteUtils.recycleBitmaps(icons);
        owner = null;
        super.onDetach();
    }

    @Override
    public final void draw() {
        // slots are laid out in a 2x2 grid below the title
        for (int i = 0; i < 4; i++) {
            if (icons[i] != null) {
                // The column is i % 2 and the row is i / 2. For slot 3, x is one slot width plus
                // gapX, and y is one slot height plus gapY plus the 30-pixel title band.
                x = (i % 2 * (ScreenLayout.cardSlotWidth + ScreenLayout.cardSlotGapX));
                y = (i / 2 * (ScreenLayout.cardSlotHeight + ScreenLayout.cardSlotGapY) + 30);
                drawBitmapAt(icons[i], x, y, null);
                if (subIcons[i] != null) {
                    // The sub icon is drawn first so the second icon lands on top; both are
                    // centred horizontally in the slot at cardIconOffsetY.
                    drawBitmapAt(subIcons[i], x + (ScreenLayout.cardSlotWidth - subIcons[i].getWidth()) / 2, y + ScreenLayout.cardIconOffsetY, null);
                }
                if (secondIcons[i] != null) {
                    drawBitmapAt(secondIcons[i], x + (ScreenLayout.cardSlotWidth - secondIcons[i].getWidth()) / 2, y + ScreenLayout.cardIconOffsetY, null);
                }
                if (labels[i] != null) {
                    drawText(labels[i], x + (ScreenLayout.cardSlotWidth - labelWidths[i]) / 2, y + ScreenLayout.cardLabelOffsetY, debugPaint);
                }
            }
        }
        super.draw();
    }
}
