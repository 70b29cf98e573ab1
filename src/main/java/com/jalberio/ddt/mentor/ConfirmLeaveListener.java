/*
 * Click handler for a MessageDialog button: a touch with action 1 sends a teacher list request
 * through PacketProtocol and then removes the dialog from the GameActivity, and the method returns
 * false whatever the touch was.
 */
package com.jalberio.ddt.mentor;

import com.jalberio.ddt.dialog.MessageDialog;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.UiNode;

final class ConfirmLeaveListener
implements HitTester {

    private MentorMenuPanel owner;

    ConfirmLeaveListener(MentorMenuPanel m, MessageDialog d) {
        owner = m;
        dialog = d;
    }

    private final MessageDialog dialog;

    @Override
    public final boolean hits(UiNode node, Touch touch) {
        if(touch.action == 1) {
            PacketProtocol.requestTeacherList();
            GameActivity.getInstance().removeChild(dialog);
        }
        return false;
    }
}
