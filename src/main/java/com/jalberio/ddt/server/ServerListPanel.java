/*
 * A scroll list of ServerListController rows; each setServers call adds one row, and paint is the
 * background fill those rows share.
 */
package com.jalberio.ddt.server;

import android.graphics.Paint;

import com.privirex.engine.widget.ScrollList;

public final class ServerListPanel extends ScrollList {
    Paint paint = new Paint();

    public ServerListPanel(int x, int y, int width, int height) {
        super(x, y, width, height);
        paint.setColor(-15131865);
    }

    @Override
    public final void onItemSelected(int index) {
    }

    public final void setServers(ServerEntry[] servers) {
        addItem(new ServerListController(this, servers));
    }
}
