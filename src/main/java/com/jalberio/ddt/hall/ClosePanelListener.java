package com.jalberio.ddt.hall;

import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.UiNode;

final class ClosePanelListener implements HitTester
{
    private RoomPanel2 owner;
    
    ClosePanelListener(final RoomPanel2 owner) {
        this.owner = owner;
    }
    
    /**
     * Removes the owning RoomPanel2 on action 1. Returning true for every action marks each touch
     * as handled.
     */
    @Override
    public final boolean hits(final UiNode uiNode, final Touch touch) {
        if (touch.action == 1) {
            GameActivity.getInstance().removeChild(this.owner);
        }
        return true;
    }
}
