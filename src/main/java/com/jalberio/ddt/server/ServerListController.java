/*
 * Builds and draws one scroll-list row of up to three server buttons. addChild creates a Container
 * of height rowHeight and an ImageLabel for each non-null entry, tagged with that entry and given
 * a status label. setPosition then moves the container and paints each button's background and its
 * coloured status text, and hits turns action code 1 on a button into a login attempt with that
 * server's URL. The row shares the owning ServerListPanel's paint and debugPaint, and addChild
 * must run before setPosition, which uses the container it creates.
 */
package com.jalberio.ddt.server;

import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.R;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;
import com.privirex.engine.widget.UiNode;

final class ServerListController implements Layoutable, HitTester {
    private Container parent;
    private ServerEntry[] servers;
    private ServerListPanel panel;
    private ImageLabel[] rows;
    private int rowHeight;
    private ServerListPanel parentPanel;
    private String[] statusLabels;

    /**
     * servers must have at least three slots because the loops index 0 to 2; distributeServers
     * always passes a three-slot array with unused slots null.
     */
    public ServerListController(ServerListPanel parent, ServerEntry[] servers) {
        this.parentPanel = parent;
        // At scale 1.0 this is 54 + 35 = 89 pixels.
        rowHeight = LayoutMetrics.rowItemHeight + LayoutMetrics.textOffset;
        this.servers = new ServerEntry[3];
        rows = new ImageLabel[3];
        statusLabels = new String[3];
        this.servers = servers;
        // These settings go on the panel's shared debugPaint, which setPosition recolours for each
        // status text.
        parent.debugPaint.setStyle(Paint.Style.FILL);
        parent.debugPaint.setTextSize(ScreenLayout.fontSize);
    }

    @Override
    public final float getScale() {
        // Returns rowHeight as this item's extent.
        return rowHeight;
    }

    @Override
    public final void setPosition(float x, float y) {
        parent.bounds.offsetTo((int) x, (int) y);
        for (int index = 0; index < rows.length; index++) {
            if (rows[index] != null && servers[index] != null) {
                // Fills a background behind each button at the row's new y, with a height of
                // rowHeight minus textOffset, which equals rowItemHeight.
                ServerListPanel.fillRect(rows[index].bounds.left, (int) y, LayoutMetrics.rowWidth, rowHeight - LayoutMetrics.textOffset, parentPanel.paint);
                // Statuses 1, 2 and 3 pick the free, busy and unused colours; any other status
                // keeps the colour left from the previous draw.
                switch (servers[index].status) {
                    case 1:
                        parentPanel.debugPaint.setColor(ScreenLayout.freeColor);
                        break;
                    case 2:
                        parentPanel.debugPaint.setColor(ScreenLayout.busyColor);
                        break;
                    case 3:
                        parentPanel.debugPaint.setColor(ScreenLayout.unusedColor);
                        break;
                }
                // The status text starts 130 pixels right of the button's left edge and 30 pixels
                // below the row top, and these offsets are not scaled.
                ServerListPanel.drawText(statusLabels[index], rows[index].bounds.left + 130, (int) y + 30, parentPanel.debugPaint);
            }
        }
    }

    @Override
    public final void addChild(ScrollList parent) {
        panel = (ServerListPanel) parent;
        this.parent = new Container(0, 0, parent.bounds.width(), rowHeight);
        for (int index = 0; index < rows.length; index++) {
            if (servers[index] != null) {
                // Buttons sit side by side: at scale 1.0, index 2 starts at x = (185 + 62) × 2 =
                // 494.
                rows[index] = new ImageLabel((LayoutMetrics.rowWidth + LayoutMetrics.rowGap) * index, 0, LayoutMetrics.rowWidth, LayoutMetrics.rowItemHeight);
                rows[index].setTextSize(ScreenLayout.fontSize);
                rows[index].setTextColor(ScreenLayout.textColor);
                rows[index].hasText = true;
                rows[index].setBorder(true, -13091254, 4);
                rows[index].setText(servers[index].name);
                rows[index].setWideText();
                // Only statuses 1 to 3 get a label; any other status leaves the slot null.
                switch (servers[index].status) {
                    case 1:
                        statusLabels[index] = "(" + ResourceLoader.getStringResource(R.string.free) + ")";
                        break;
                    case 2:
                        statusLabels[index] = "(" + ResourceLoader.getStringResource(R.string.busy) + ")";
                        break;
                    case 3:
                        statusLabels[index] = "(" + ResourceLoader.getStringResource(R.string.NoUse) + ")";
                        break;
                }
                // The tag carries the entry so hits can read its URL.
                rows[index].setTag(servers[index]);
                rows[index].clickListener = this;
                this.parent.addChild(rows[index], 2);
            }
        }
        parent.addChild(this.parent, 1);
    }

    @Override
    public final boolean hits(UiNode touchable, Touch event) {
        // Only action code 1 counts; each button forwards its tagged URL to
        // ServerSelectScene.checkSimAndLogin, and false is returned in every case.
        if (event.action == 1) {
            if (touchable == rows[0]) {
                if (rows[0].getTag() != null) {
                    ServerSelectScene.checkSimAndLogin(((ServerEntry) rows[0].getTag()).url);
                }
            } else if (touchable == rows[1]) {
                if (rows[1].getTag() != null) {
                    ServerSelectScene.checkSimAndLogin(((ServerEntry) rows[1].getTag()).url);
                }
            } else if (touchable == rows[2]) {
                if (rows[2].getTag() != null) {
                    ServerSelectScene.checkSimAndLogin(((ServerEntry) rows[2].getTag()).url);
                }
            }
        }
        return false;
    }

    @Override
    public final Container getParent() {
        return parent;
    }
}
