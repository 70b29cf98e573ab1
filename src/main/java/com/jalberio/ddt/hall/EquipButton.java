package com.jalberio.ddt.hall;

import com.jalberio.ddt.chat.ChatWindow;
import com.privirex.engine.GameActivity;
import com.privirex.engine.widget.ScrollList;

final class EquipButton extends ScrollList {
    private ListPanel owner;

    public EquipButton(ListPanel listPanel, int width, int height) {
        super(4, 10, width, height);
        this.owner = listPanel;
    }

    @Override
    public final void onItemSelected(int index) {
        GameActivity.getInstance().addChild(this.owner.host);
        ChatWindow.show(this.owner.host.items[index], this.owner.host.itemCount);
    }
}
