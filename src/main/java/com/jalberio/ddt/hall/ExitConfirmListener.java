/*
 * Dialog result callback: on a confirmed result it opens the shop, and either way it removes
 * RoomHallPage.countdownDialog and reports the result as handled.
 */
package com.jalberio.ddt.hall;

import com.jalberio.ddtgame.SceneNavigator;
import com.privirex.engine.GameActivity;
import com.privirex.engine.callback.FlagFilter;

final class ExitConfirmListener implements FlagFilter {
    @Override
    public final boolean accepts(boolean confirmed) {
        if (confirmed) {
            SceneNavigator.openShop();
        }
        GameActivity.getInstance().removeChild(RoomHallPage.countdownDialog);
        return true;
    }
}
