package com.jalberio.ddt.hall;

import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.UiNode;

final class ClosePanelListener implements HitTester
{
    private QuickChatPanel owner;
    
    ClosePanelListener(final QuickChatPanel owner) {
        this.owner = owner;
    }
    
    /**
     * Removes the owning QuickChatPanel on action 1. Returning true for every action marks each touch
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
