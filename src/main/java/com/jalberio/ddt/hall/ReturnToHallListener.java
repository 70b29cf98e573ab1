/*
 * On a touch with action 1, asks FXDDTActivity to go back; it returns true for every touch, so all
 * of them count as handled.
 */
package com.jalberio.ddt.hall;

import com.jalberio.ddtgame.FXDDTActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.UiNode;

final class ReturnToHallListener implements HitTester
{
    private HallScreen owner;
    
    ReturnToHallListener(final HallScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final boolean hits(final UiNode uiNode, final Touch touch) {
        if (touch.action == 1) {
            FXDDTActivity.requestBack();
        }
        return true;
    }
}
