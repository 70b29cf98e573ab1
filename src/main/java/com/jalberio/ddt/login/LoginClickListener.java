/*
 * Hit tester for the shared popup's OK button that acts on the press itself. It closes the popup
 * if it is showing, shows the loading window once, locks the back key, then sends four requests in
 * a fixed order. PacketProtocol.mode holds 1 while sendPetRelease runs and 1000 while the three
 * later sends run. It returns false on every path.
 */
package com.jalberio.ddt.login;

import android.view.MotionEvent;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddt.hall.RoomHallPage;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.UiNode;

final class LoginClickListener implements HitTester {

    private AimScreen owner;

    LoginClickListener(AimScreen aimScreen) {
        owner = aimScreen;
    }

    @Override
    public final boolean hits(UiNode node, Touch touch) {
        if (node == ResourceLoader.popup.okButton) {
            if (touch.action == MotionEvent.ACTION_DOWN) {
                if (ResourceLoader.popup.isActive()) {
                    GameActivity.getInstance().removeChild(ResourceLoader.popup);
                }

                // BattleSetupScene.loading keeps a repeated press from showing the window again
                // and re-clearing the hall background's focus; the packets are still sent each
                // time.
                if (!BattleSetupScene.loading) {
                    RoomHallPage.hallBackground.focusable = false;
                    ResourceLoader.showCurrentWindow();
                    BattleSetupScene.loading = true;
                }

                FXDDTActivity.backKeyLocked = true;
                PacketProtocol.mode = 1;
                PacketProtocol.sendPetRelease();
                PacketProtocol.mode = 1000;
                PacketProtocol.sendArenaJoin();
                PacketProtocol.sendBossRequest();
                PacketProtocol.sendRoomReset();
            }
        }

        return false;
    }
}
