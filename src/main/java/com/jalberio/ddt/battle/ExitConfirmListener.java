/*
 * Handles the HUD's exit dialog. Confirming sends the exit-fly request, closes the dialog and
 * opens loading. Cancelling only closes the dialog. The callback always returns true.
 */
package com.jalberio.ddt.battle;

import com.jalberio.ddtgame.SceneNavigator;
import com.privirex.engine.GameActivity;
import com.privirex.engine.callback.FlagFilter;

final class ExitConfirmListener implements FlagFilter {
   private BattleHud screen;

   ExitConfirmListener(BattleHud room) {
      this.screen = room;
   }

   @Override
   public final boolean accepts(boolean confirmed) {
      if (confirmed) {
         BattleHandler.sendExitFly();
         GameActivity.getInstance().removeChild(this.screen.dialog);
         SceneNavigator.openLoading();
      } else {
         GameActivity.getInstance().removeChild(this.screen.dialog);
      }

      return true;
   }
}
