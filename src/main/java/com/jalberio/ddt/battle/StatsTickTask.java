package com.jalberio.ddt.battle;

import java.util.TimerTask;

/**
 * HUD timer tick. Every 20 aiming ticks, aimCountdown drops by 1; the held angle button may step
 * once every second tick while aimChanged is set.
 */
final class StatsTickTask extends TimerTask {
   private BattleHud screen;

   StatsTickTask(BattleHud room) {
      this.screen = room;
   }

   @Override
   public final void run() {
      if (this.screen.aiming) {
         this.screen.tick = this.screen.tick + 1;
         if (this.screen.tick == 20) {
            this.screen.aimCountdown = this.screen.aimCountdown - 1;
            this.screen.tick = 0;
         }
      }

      if (this.screen.aimChanged) {
         this.screen.spareD = this.screen.spareD + 1;
         if (this.screen.spareD == 2) {
            this.screen.pendingAngleStep = 1;
            this.screen.spareD = 0;
         }
      }

      if (this.screen.player.actor.busy) {
         this.screen.blinkTicks = this.screen.blinkTicks + 1;
      }

   }
}
