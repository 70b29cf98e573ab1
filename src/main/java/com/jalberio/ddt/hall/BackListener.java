/*
 * Touch callback for a HallMenu: when the touch action code is 1, it removes that menu from the
 * activity, and it always reports the touch as handled.
 */
package com.jalberio.ddt.hall;

import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.UiNode;

final class BackListener implements HitTester {
    private HallMenu parent;

    BackListener(HallMenu menu) {
        parent = menu;
    }

    @Override
    public final boolean hits(UiNode node, Touch touch) {
        if (touch.action == 1) {
            GameActivity.getInstance().removeChild(parent);
        }
        return true;
    }
}
