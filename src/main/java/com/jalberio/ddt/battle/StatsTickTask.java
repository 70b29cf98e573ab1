package com.jalberio.ddt.battle;

import java.util.TimerTask;

/**
 * HUD timer tick. Every 20 aiming ticks, aimCountdown drops by 1; the trajectory is recomputed on
 * every second tick while drawFlag is set.
 */
final class StatsTickTask extends TimerTask {
   private BattleScreen2 screen;

   StatsTickTask(BattleScreen2 room) {
      this.screen = room;
   }

   @Override
   public final void run() {
      if (this.screen.aiming) {
         this.screen.aimTicks = this.screen.aimTicks + 1;
         if (this.screen.aimTicks == 20) {
            this.screen.aimCountdown = this.screen.aimCountdown - 1;
            this.screen.aimTicks = 0;
         }
      }

      if (this.screen.drawFlag) {
         this.screen.drawTicks = this.screen.drawTicks + 1;
         if (this.screen.drawTicks == 2) {
            this.screen.computeTrajectory();
            this.screen.drawTicks = 0;
         }
      }

      if (this.screen.player.actor.phase) {
         this.screen.phaseTicks = this.screen.phaseTicks + 1;
      }

   }
}
