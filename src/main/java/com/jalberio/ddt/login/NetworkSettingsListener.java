/*
 * Handler for a yes/no choice about network settings. On true, it tries to open the wireless
 * settings screen and falls back to the general settings screen. If both launches throw, it shows
 * the wait dialog with a hint string instead. The countdown dialog is removed whichever way the
 * choice goes, and true is returned.
 */
package com.jalberio.ddt.login;

import android.content.ComponentName;
import android.content.Intent;

import com.jalberio.ddtgame.R;
import com.jalberio.ddt.hall.RoomHallPage;
import com.privirex.engine.GameActivity;
import com.privirex.engine.callback.FlagFilter;
import com.privirex.engine.log.ResourceLoader;

final class NetworkSettingsListener implements FlagFilter {

    private TitleScene owner;

    NetworkSettingsListener(TitleScene titleScene) {
        owner = titleScene;
    }

    @Override
    public final boolean accepts(boolean flag) {
        if (flag) {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");

            try {
                // An explicit component in the system settings app is tried first; startActivity
                // throws when the device has no such activity, which leads to the generic
                // fallback.
                intent.setComponent(new ComponentName("com.android.settings",
                                                        "com.android.settings.WirelessSettings"));
                GameActivity.getInstance().startActivity(intent);
            } catch (Exception e) {
                try {
                    GameActivity.getInstance().startActivity(new Intent(
                                "android.settings.SETTINGS"));
                } catch (Exception e2) {
                    RoomHallPage.waitDialog.setText(ResourceLoader.getStringResource(
                            R.string.handsetingNet));
                    GameActivity.getInstance().addChild(RoomHallPage.waitDialog, 1);
                    GameActivity.getInstance().removeChild(RoomHallPage.countdownDialog);
                }
            }
        }

        GameActivity.getInstance().removeChild(RoomHallPage.countdownDialog);
        return true;
    }
}
