/*
 * Close handler for a PlayerSearchWindow's button: a touch with action 1 removes that window from
 * the GameActivity, and the method returns true for every touch.
 */
package com.jalberio.ddt.mentor;

import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.UiNode;

final class SearchWindowCloseListener
implements HitTester {
    {
        window = null;
    }

    private PlayerSearchWindow window;

    SearchWindowCloseListener(PlayerSearchWindow f) {
        window = f;
    }

    @Override
    public final boolean hits(UiNode node, Touch touch) {
        if(touch.action == 1)
            GameActivity.getInstance().removeChild(window);
        return true;
    }
}
