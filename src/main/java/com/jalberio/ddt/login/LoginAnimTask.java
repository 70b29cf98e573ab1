/*
 * Timer tick that moves the aiming tutorial on an AimScreen forward by changing its shared flags
 * and counters. Apart from the held-touch step, each tick advances at most one of three idle
 * stages, and all three share idleFrames: tutorialActive, then rightHeld, then waitingHint. The
 * first stage reveals the controls after 100 ticks and hands over to rightHeld. Each later stage
 * ends after 60 ticks and sets a hint only if AimScreen.phase matches at that moment.
 */
package com.jalberio.ddt.login;

import java.util.TimerTask;

final class LoginAnimTask extends TimerTask {

    private AimScreen owner;

    LoginAnimTask(AimScreen aimScreen) {
        owner = aimScreen;
    }

    @Override
    public final void run() {
        // While an angle button is held, the angle may step once every third tick.
        if (owner.touchHeld) {
            owner.hintTick++;

            if (owner.hintTick == 3) {
                owner.angleStepPending = 1;
                owner.hintTick = 0;
            }
        }

        if (owner.tutorialActive) {
            owner.idleFrames++;

            if (owner.idleFrames == 100) {
                owner.hintBubble.state = 3;
                owner.idleFrames = 0;

                // Every button is enabled, but only index 3 stays touchable; the fire button is
                // also made untouchable below.
                for (int i = 0; i < owner.buttons.length; i++) {
                    if (i == 3) {
                        owner.buttons[i].setTouchable(true);
                    } else {
                        owner.buttons[i].setTouchable(false);
                    }
                    owner.buttons[i].setEnabled(true);
                }

                for (int i = 0; i < owner.hintSprites.length; i++) {
                    owner.hintSprites[i].setEnabled(false);
                }

                owner.powerGauge.setEnabled(true);
                owner.fireButton.setEnabled(true);
                owner.fireAltButton.setEnabled(true);
                owner.fireButton.setTouchable(false);
                // idleFrames is already back to 0 here, so the rightHeld stage starts its 60-tick
                // count on the next tick.
                owner.tutorialActive = false;
                owner.rightHeld = true;
                AimScreen.phase = 1;
                owner.hintIndex = 1;
            }
        } else if (owner.rightHeld) {
            owner.idleFrames++;

            if (owner.idleFrames == 60) {
                owner.idleFrames = 0;

                if (AimScreen.phase == 1) {
                    owner.hintBubble.state = 1;
                    owner.hintIndex = 3;
                }

                // The flag clears even when phase is not 1, so the hint is skipped rather than
                // retried on a later tick.
                owner.rightHeld = false;
            }
        } else if (owner.waitingHint) {
            owner.idleFrames++;

            if (owner.idleFrames == 60) {
                owner.idleFrames = 0;

                if (AimScreen.phase == 2) {
                    owner.hintBubble.state = 1;
                    owner.hintIndex = 6;
                }

                owner.waitingHint = false;
            }
        }
    }
}
