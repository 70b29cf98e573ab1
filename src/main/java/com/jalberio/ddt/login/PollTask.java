/*
 * Repeating splash timer task. Each run increments the owner's phase. From phase 5 onward, it
 * stops itself and adds the menu scene as soon as either data is loaded or resources are
 * extracted.
 */
package com.jalberio.ddt.login;

import com.jalberio.ddtgame.FXDDTActivity;
import com.privirex.engine.GameActivity;
import com.privirex.engine.timer.TimedTask;

final class PollTask extends TimedTask {

    private SplashScene owner;

    PollTask(SplashScene splashScene) {
        owner = splashScene;
    }

    @Override
    public final void execute() {
        if (owner.phase >= 5) {
            if (FXDDTActivity.dataLoaded) {
                stop();
                GameActivity.getInstance().addScene(owner.menu);

            } else if (FXDDTActivity.resourcesExtracted) {
                stop();
                GameActivity.getInstance().addScene(owner.menu);

            }
        }

        owner.phase++;
    }
}
