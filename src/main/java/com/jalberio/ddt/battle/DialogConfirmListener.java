/*
 * Handles the answer from a ConfirmDialog, branching on whether the user confirmed and on the
 * dialog's result code. Each path removes the dialog if it is still shown before acting.
 * Confirming with result 0, or declining with any other result, pops two pages and opens loading.
 * Confirming with another result sends a function-open request for the pending room's rank.
 * Declining with result 0 either enters the fly stage or, when the rank has no items, opens a
 * follow-up dialog. The callback always returns true.
 */
package com.jalberio.ddt.battle;

import com.jalberio.ddtgame.BackNavigator;
import com.jalberio.ddtgame.ConfirmDialog;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddt.hall.HallMenu;
import com.privirex.engine.GameActivity;
import com.privirex.engine.callback.FlagFilter;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;

final class DialogConfirmListener implements FlagFilter {
   private final ConfirmDialog button;

   DialogConfirmListener(ConfirmDialog button) {
      this.button = button;
   }

   @Override
   public final boolean accepts(boolean confirmed) {
      if (confirmed) {
         if (this.button.result == 0) {
            if (this.button.isActive()) {
               GameActivity.getInstance().removeChild(this.button);
            }

            BackNavigator.popPages(2);
            SceneNavigator.openLoading();
         } else {
            if (this.button.isActive()) {
               GameActivity.getInstance().removeChild(this.button);
            }

            // Only ranks 0, 1 and 2 send a request; any other rank sends nothing.
            if (HallMenu.pendingRoom.rank == 0) {
               PacketProtocol.sendFunctionOpen(218169881);
            } else if (HallMenu.pendingRoom.rank == 1) {
               PacketProtocol.sendFunctionOpen(218169882);
            } else if (HallMenu.pendingRoom.rank == 2) {
               PacketProtocol.sendFunctionOpen(218169883);
            }
         }
      } else if (this.button.result == 0) {
         // With no items for the pending room's rank, a new confirm dialog is shown with the
         // second argument 1, so its answer is later handled by the non-zero branches.
         if (BattleHud.getItemCount(HallMenu.pendingRoom.rank) == 0) {
            if (this.button.isActive()) {
               GameActivity.getInstance().removeChild(this.button);
            }

            BattleHandler.showConfirmDialog(ResourceLoader.getStringResource(R.string.numfive), 1);
         } else {
            if (this.button.isActive()) {
               GameActivity.getInstance().removeChild(this.button);
            }

            BattleHandler.enterFlyStage();
         }
      } else {
         if (this.button.isActive()) {
            GameActivity.getInstance().removeChild(this.button);
         }

         BackNavigator.popPages(2);
         SceneNavigator.openLoading();
      }

      return true;
   }
}
