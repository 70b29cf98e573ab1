/*
 * OK-button handler for a dialog opened from a PlayerActionMenu. On touch action 1 it sends a
 * chat-emoji packet carrying the menu's target.x, then removes the dialog. It returns true for
 * every action.
 */
package com.jalberio.ddt.mentor;

import com.jalberio.ddt.dialog.MessageDialog;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.UiNode;

final class ShowDetailListener implements HitTester {

    private PlayerActionMenu menu;
    private final MessageDialog dialog;

    ShowDetailListener(PlayerActionMenu playerActionMenu, MessageDialog messageDialog) {
        menu = playerActionMenu;
        dialog = messageDialog;
    }

    @Override
    public final boolean hits(UiNode uiNode, Touch touch) {
        if (touch.action == 1) {

            PacketProtocol.sendChatEmoji(menu.target.x);
            GameActivity.getInstance().removeChild(dialog);
        }
        return true;
    }

}
