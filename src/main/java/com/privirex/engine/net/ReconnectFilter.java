/*
 * Callback for a confirmation choice: a confirmed answer opens the loading scene, and either
 * answer makes the hall's wait dialog focusable and removes it from the activity.
 */
package com.privirex.engine.net;

import com.jalberio.ddt.hall.RoomHallPage;
import com.jalberio.ddtgame.SceneNavigator;
import com.privirex.engine.GameActivity;
import com.privirex.engine.callback.FlagFilter;

final class ReconnectFilter implements FlagFilter {

    private ReceiveThread receiver;

    ReconnectFilter(ReceiveThread receiver) {
        this.receiver = receiver;
    }

    @Override
    public final boolean accepts(boolean confirmed) {
        if (confirmed) {
            SceneNavigator.openLoading();
        }
        RoomHallPage.waitDialog.focusable = true;
        GameActivity.getInstance().removeChild(RoomHallPage.waitDialog);
        // The choice is accepted whether it was confirmed or not.
        return true;
    }
}
