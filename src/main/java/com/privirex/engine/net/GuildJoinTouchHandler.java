/*
 * Touch callback for a guild-join dialog: on a touch whose action is 1, it requests to join the
 * stored guild and removes the dialog from the activity.
 */
package com.privirex.engine.net;

import com.jalberio.ddt.dialog.MessageDialog;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.UiNode;

final class GuildJoinTouchHandler implements HitTester {

    private final int guildId;
    private final MessageDialog dialog;

    GuildJoinTouchHandler(int guildId, MessageDialog dialog) {
        this.guildId = guildId;
        this.dialog = dialog;
    }

    @Override
    public final boolean hits(UiNode node, Touch touch) {
        if (touch.action == 1) {
            PacketProtocol.requestGuildJoin(guildId);
            GameActivity.getInstance().removeChild(dialog);
        }
        // Every touch is reported as handled, whatever its action.
        return true;
    }
}
