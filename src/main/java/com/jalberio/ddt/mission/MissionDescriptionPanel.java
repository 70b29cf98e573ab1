/*
 * Panel that draws a rounded, outlined box with a title bitmap and holds a text block for a
 * mission's description. The text block starts empty at the missionTextBox position; callers fill
 * it through the public textField. The bitmap is recycled when the panel detaches.
 */
package com.jalberio.ddt.mission;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.TextBlock;

public final class MissionDescriptionPanel extends Container {

    private Bitmap frameBitmap;
    public TextBlock textField;

    public MissionDescriptionPanel(int x, int y, int w, int h) {
        super(x, y, w, h);
        frameBitmap = null;
        frameBitmap = ResourceLoader.loadBitmap("mission/rwmb.png");
        textField = new TextBlock(ScreenLayout.missionTextBox[0], ScreenLayout.missionTextBox[1],
                ScreenLayout.missionTextBox[2], ScreenLayout.missionTextBox[3], true);
        textField.setTextSize(ScreenLayout.defaultTextSize);
        textField.setTextColor(ScreenLayout.defaultTextColor);
        textField.setText("");
        addChild(textField, 1);
    }

    @Override
    public void onDetach() {
        ByteUtils.recycleBitmap(frameBitmap);
        super.onDetach();
    }

    @Override
    public void drawContent() {
        // debugPaint is used twice with the same geometry, first filled and then stroked 2 px
        // wide, so the box gets a border in a second colour.
        debugPaint.setColor(-14343371);
        debugPaint.setStyle(Paint.Style.FILL);
        // The box starts 12 px down and 2 px in from the panel edges, while the title bitmap is
        // drawn at (10, 0), so the bitmap sits over the box's top edge.
        DrawHelper.drawRoundRect(2, 12, bounds.width() - 2, bounds.height() - 2, 3F, 3F, debugPaint);
        debugPaint.setColor(-10852488);
        debugPaint.setStyle(Paint.Style.STROKE);
        debugPaint.setStrokeWidth(2.0F);
        DrawHelper.drawRoundRect(2, 12, bounds.width() - 2, bounds.height() - 2, 3F, 3F, debugPaint);
        if (frameBitmap != null) {
            drawBitmapAt(frameBitmap, 10, 0, null);
        }
        // Children draw last, so the text lies on top of the box.
        super.drawContent();
    }

}
