/*
 * A scroll list whose item choice closes the owner's host window and sends
 * host.hallMessages[index] through ChatWindow to the host's index, so list positions must line up
 * with that array.
 */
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
        GameActivity.getInstance().removeChild(this.owner.host);
        ChatWindow.sendMessageTo(this.owner.host.hallMessages[index], this.owner.host.index);
    }
}
