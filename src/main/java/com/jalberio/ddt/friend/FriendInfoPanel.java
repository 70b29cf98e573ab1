/*
 * Draws the header block of the friend screen and hosts the scrollable friend list beneath it. The
 * list is built with the panel and added as its child, and drawContent paints a rounded frame and
 * the five column titles above the rows.
 */
package com.jalberio.ddt.friend;

import android.graphics.Paint;

import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.GameView;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;

public final class FriendInfoPanel extends Container {
    /**
     * Column titles, in the same order as the five labels each FriendRow builds.
     */
    private String[] labels = new String[]{ResourceLoader.getStringResource(R.string.other_name), ResourceLoader.getStringResource(R.string.sex), ResourceLoader.getStringResource(R.string.level), ResourceLoader.getStringResource(R.string.group), ResourceLoader.getStringResource(R.string.battle)};
    public FriendListView infoList = new FriendListView(ScreenLayout.ju[0], ScreenLayout.ju[1], ScreenLayout.ju[2], ScreenLayout.ju[3]);

    public FriendInfoPanel(int x, int y, int width, int height) {
        super(x, y, width, height);
        this.addChild(this.infoList, 1);
    }

    @Override
    public final void onDetach() {
        // Rows are cleared before the reference is dropped. After this, infoList is null, so
        // nothing may use it once the panel is detached.
        this.infoList.clearItems();
        this.infoList = null;
        super.onDetach();
    }

    @Override
    public final void drawContent() {
        super.drawContent();


        // The same rounded rectangle, inset 3 pixels from the bounds, is drawn twice with the
        // shared paint: first as a 3-pixel outline, then filled with a second colour.
        this.debugPaint.setColor(-15000276);
        this.debugPaint.setStyle(Paint.Style.STROKE);
        this.debugPaint.setStrokeWidth(3.0F);
        DrawHelper.drawRoundRect(3, 3, this.bounds.width() - 3, this.bounds.height() - 3, 5.0F, 5.0F, this.debugPaint);
        this.debugPaint.setColor(-14343371);
        this.debugPaint.setStyle(Paint.Style.FILL);
        DrawHelper.drawRoundRect(3, 3, this.bounds.width() - 3, this.bounds.height() - 3, 5.0F, 5.0F, this.debugPaint);

        this.debugPaint.setColor(ScreenLayout.h);
        this.debugPaint.setTextSize(ScreenLayout.d);

        for(int index = 0; index < this.labels.length; ++index) {
            // Titles sit 115 pixels apart starting at jv[0], so the five land at offsets 0, 115,
            // 230, 345 and 460.
            GameView.canvas.drawText(this.labels[index], ScreenLayout.jv[0] + index * 115, ScreenLayout.jv[1], this.debugPaint);
        }
    }
}
