/*
 * Handles the OK button of a message dialog tied to a WelfarePanel. On touch action 1 it requests
 * the teacher list and then removes the dialog from the activity. Other actions change nothing,
 * and the method returns false in every case.
 */
package com.jalberio.ddt.mentor;

import com.jalberio.ddt.dialog.MessageDialog;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.UiNode;

final class DialogCloseListener implements HitTester {

    private WelfarePanel panel;
    private final MessageDialog dialog;

    DialogCloseListener(WelfarePanel welfarePanel, MessageDialog messageDialog) {
        panel = welfarePanel;
        dialog = messageDialog;
    }

    @Override
    public final boolean hits(UiNode uiNode, Touch touch) {
        if (touch.action == 1) {

            PacketProtocol.requestTeacherList();
            GameActivity.getInstance().removeChild(dialog);
        }
        return false;
    }

}
