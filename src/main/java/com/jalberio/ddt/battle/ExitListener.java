/*
 * Responds when the popup's OK button is pressed (action 0): it closes the popup if it is showing,
 * pops two pages and opens the loading scene. hits returns false in every case.
 */
package com.jalberio.ddt.battle;

import com.jalberio.ddtgame.BackNavigator;
import com.jalberio.ddtgame.SceneNavigator;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.UiNode;

final class ExitListener implements HitTester {
    private EnterGameListener owner;

    ExitListener(EnterGameListener listener) {
        this.owner = listener;
    }

    @Override
    public final boolean hits(UiNode control, Touch evt) {
        if (control == ResourceLoader.popup.okButton && evt.action == 0) {
            if (ResourceLoader.popup.isActive()) {
                GameActivity.getInstance().removeChild(ResourceLoader.popup);
            }

            BackNavigator.popPages(2);

            SceneNavigator.openLoading();
        }

        return false;
    }
}
