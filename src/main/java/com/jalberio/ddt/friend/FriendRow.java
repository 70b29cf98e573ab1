/*
 * Builds one row of the friend list from a single TextEntry, or a blank row for a null padding
 * entry. The ScrollList calls addChild to build the row's container and labels, then setPosition
 * whenever it places the row, which moves the container and paints the row background. getScale
 * reports the 65-pixel row height, and getParent exposes the container.
 */
package com.jalberio.ddt.friend;

import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.model.TextEntry;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;
import com.privirex.engine.widget.TextLabel;

final class FriendRow implements Layoutable {
    /**
     * list comes from the constructor and listView from addChild. setPosition uses both.
     */
    private FriendListView list;
    private TextEntry friend;
    private Container rowPanel;
    private FriendListView listView;
    private TextLabel nameLabel;
    private TextLabel levelLabel;
    private TextLabel battleLabel;
    private TextLabel groupLabel;
    private TextLabel sexLabel;
    private String sexText;
    private String placeholderText;
    private int rowHeight;

    public FriendRow(FriendListView owner, TextEntry entry) {
        this.list = owner;
        this.rowHeight = 65;
        this.sexText = null;
        this.placeholderText = "";
        this.friend = entry;
    }

    @Override
    public final float getScale() {
        return (float)this.rowHeight;
    }

    @Override
    public final void setPosition(float x, float y) {
        // rowPanel and listView are set only in addChild, so addChild must run before the first
        // setPosition.
        this.rowPanel.bounds.offsetTo((int)x, (int)y);
        // The first colour marks the selected row. A null padding row always gets the second
        // colour, even when selected.
        if (this.listView.getSelectedItem() == this && this.friend != null) {
            this.list.paint.setColor(-3355938);
        } else {
            this.list.paint.setColor(-6645588);
        }

        this.list.paint.setStyle(Paint.Style.FILL);
        // Both rectangles are 15 pixels narrower than the list and 15 shorter than the row, so
        // with rowHeight 65 each is 50 tall. The 3-pixel outline is drawn over the fill.
        FriendListView.fillRect((int)x, (int)y, this.list.bounds.width() - 15, this.rowHeight - 15, this.list.paint);
        this.list.paint.setStyle(Paint.Style.STROKE);
        this.list.paint.setStrokeWidth(3.0F);
        this.list.paint.setColor(-9476983);
        FriendListView.fillRect((int)x, (int)y, this.list.bounds.width() - 15, this.rowHeight - 15, this.list.paint);
    }

    @Override
    public final void addChild(ScrollList parent) {
        this.listView = (FriendListView)parent;
        // The container is built and added even for a null entry, so padding rows still take up
        // space in the list.
        this.rowPanel = new Container(0, 0, parent.bounds.width(), (int)(float)this.rowHeight);
        if (this.friend != null) {
            // All five labels share one colour chosen from align: 3 gives opaque red, 2 gives
            // ScreenLayout.l, 1 gives ScreenLayout.m, and any other value keeps ScreenLayout.h.
            int color = ScreenLayout.h;
            if (this.friend.align == 3) {
                color = 0xFFFF0000;
            } else {
                if (this.friend.align == 2)
                    color = ScreenLayout.l;
                else if (this.friend.align == 1)
                    color = ScreenLayout.m;
            }

            this.nameLabel = new TextLabel(this.friend.key, ScreenLayout.jp[0], ScreenLayout.jp[1], ScreenLayout.jp[2], this.rowHeight - 15);
            this.nameLabel.setTextSize(ScreenLayout.c);
            this.nameLabel.setTextColor(color);
            this.nameLabel.setAlign(1);
            // The sex text is picked from the color byte values 0, 1 and 2. Any other value leaves
            // it null.
            if (this.friend.color == 0) {
                this.sexText = "\u5973";
            } else {
                if (this.friend.color == 1) {
                    this.sexText = "\u7537";
                } else {
                    if (this.friend.color == 2) {
                        this.sexText = "无";
                    }
                }
            }

            this.sexLabel = new TextLabel(this.sexText, ScreenLayout.jq[0], ScreenLayout.jq[1], ScreenLayout.jq[2], this.rowHeight - 15);
            this.sexLabel.setTextSize(ScreenLayout.c);
            this.sexLabel.setTextColor(color);
            this.sexLabel.setAlign(1);
            // levelLabel shows width and battleLabel shows height as plain numbers. Each label
            // gets its own ScreenLayout column under the matching header title.
            this.levelLabel = new TextLabel(String.valueOf(this.friend.width), ScreenLayout.jr[0], ScreenLayout.jr[1], ScreenLayout.jr[2], this.rowHeight - 15);
            this.levelLabel.setTextSize(ScreenLayout.c);
            this.levelLabel.setTextColor(color);
            this.levelLabel.setAlign(1);
            this.groupLabel = new TextLabel(ScreenLayout.js[0], ScreenLayout.js[1], ScreenLayout.js[2], this.rowHeight - 15);
            this.groupLabel.setTextSize(ScreenLayout.c);
            this.groupLabel.setTextColor(color);
            // An empty text leaves the group label blank.
            if (!this.friend.text.equals("")) {
                this.groupLabel.setText(this.friend.text);
            }

            this.groupLabel.setAlign(1);
            this.battleLabel = new TextLabel(String.valueOf(this.friend.height), ScreenLayout.jt[0], ScreenLayout.jt[1], ScreenLayout.jt[2], this.rowHeight - 15);
            this.battleLabel.setTextSize(ScreenLayout.c);
            this.battleLabel.setTextColor(color);
            this.battleLabel.setAlign(1);
            this.rowPanel.addChild(this.sexLabel, 1);
            this.rowPanel.addChild(this.nameLabel, 1);
            this.rowPanel.addChild(this.levelLabel, 1);
            this.rowPanel.addChild(this.groupLabel, 1);
            this.rowPanel.addChild(this.battleLabel, 1);
        }

        parent.addChild(this.rowPanel, 1);
    }

    @Override
    public final Container getParent() {
        return this.rowPanel;
    }
}
