/*
 * Timer task that drives BattleScene's countdown. Each run lowers timer by one. At 5 it marks the
 * round started and sends the battle-start packet, unless roundTotal is 1. At -1 it stops itself,
 * swaps the win screen for a CardSelectScene, shows the window, sends the start packet again and
 * unlocks the back key.
 */
package com.jalberio.ddt.hall;

import com.jalberio.ddtgame.FXDDTActivity;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.timer.TimedTask;

final class BattleTick extends TimedTask {
    private BattleScene battle;

    BattleTick(BattleScene scene) {
        this.battle = scene;
    }

    @Override
    public final void execute() {
        this.battle.timer--;
        // Starting from 10, this is the fifth run.
        if (this.battle.timer == 5 && this.battle.roundTotal != 1) {
            BattleScene.roundStarted = true;
            PacketProtocol.sendBattleStart((byte) this.battle.bonus,
                    CardSelectScene.paid, this.battle.multiRound);
        }
        // Reached on the eleventh run, one step past 0, which also hides the digits in
        // drawContent.
        if (this.battle.timer == -1) {
            this.battle.tickTask.stop();
            // Creates the card scene only if none exists yet, so an earlier battleLayer is kept.
            if (this.battle.battleLayer == null) {
                this.battle.battleLayer = new CardSelectScene(this.battle);
                this.battle.removeChild(this.battle.stage);
                this.battle.addChild(this.battle.battleLayer, 1);
            }
            ResourceLoader.showCurrentWindow();
            PacketProtocol.sendBattleStart((byte) this.battle.bonus, CardSelectScene.paid, this.battle.multiRound);
            FXDDTActivity.backKeyLocked = false;
        }
    }
}
