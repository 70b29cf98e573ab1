/*
 * Tap handler that removes its RoomPanel from the activity when a touch with action 1 arrives, and
 * returns true for every event.
 */
package com.jalberio.ddt.hall;

import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.UiNode;

final class TargetClickListener implements HitTester {
    private RoomPanel target;

    TargetClickListener(RoomPanel room) {
        target = room;
    }

    @Override
    public final boolean hits(UiNode source, Touch ev) {
        if (ev.action == 1) {
            GameActivity.getInstance().removeChild(target);
        }
        return true;
    }
}
