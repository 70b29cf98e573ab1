/*
 * Close handler for a ScrollPanel's button: a touch with action 1 removes that panel from the
 * GameActivity, and every touch is reported as handled by returning true.
 */
package com.jalberio.ddt.mentor;

import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.UiNode;

final class ScrollPanelCloseListener
implements HitTester {
    {
        window = null;
    }

    private ScrollPanel window;

    ScrollPanelCloseListener(ScrollPanel fw) {
        window = fw;
    }

    @Override
    public final boolean hits(UiNode node, Touch touch) {
        if(touch.action == 1)
            GameActivity.getInstance().removeChild(window);
        return true;
    }
}
