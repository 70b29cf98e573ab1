/*
 * Handles the OK button of the confirmation that DiscipleMenu opens from its second button in mode
 * 1. On touch action 1 it sends a room-kick packet with that row's disciple id and removes the
 * dialog.
 */
package com.jalberio.ddt.mentor;

import com.jalberio.ddt.dialog.MessageDialog;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.UiNode;

final class ChatListener implements HitTester {

    private DiscipleMenu menu;
    private final MessageDialog dialog;

    ChatListener(DiscipleMenu discipleMenu, MessageDialog messageDialog) {

        menu = discipleMenu;
        dialog = messageDialog;

    }

    @Override
    public final boolean hits(UiNode uiNode, Touch touch) {
        // Other actions leave the dialog in place.
        if (touch.action == 1) {
            PacketProtocol.sendRoomKick(menu.disciple.id);

            GameActivity.getInstance().removeChild(dialog);
        }
        return false;
    }

}
