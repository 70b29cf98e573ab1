/*
 * Handles the result of entering a game. A result below 3 counts as success: the battle is paused
 * and reset, pending heroes are cleared, the battle scene is unloaded and a pet-rest packet is
 * sent. Otherwise a failure notice is shown, with an ExitListener on its OK button.
 */
package com.jalberio.ddt.battle;

import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddt.hall.HallMenu;
import com.privirex.engine.callback.IntCallback;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;

final class EnterGameListener implements IntCallback {
   @Override
   public final void onInt(int result) {
      if (result < 3) {
         BattleScreen.isPaused = true;
         SceneNavigator.resetBattle();
         BattleHandler.pendingHeroes.clear();
         SceneNavigator.battleScene.unload();
         PacketProtocol.sendPetRest();
      } else {
         ResourceLoader.showNoticeDialog("进入游戏失败");
         ResourceLoader.popup.focusable = false;
         ResourceLoader.popup.okButton.setText("确定");
         ResourceLoader.popup.okButton.clickListener = new ExitListener(this);
      }

      // The callback is unregistered on both paths, so each registration fires at most once.
      HallMenu.setCallback((IntCallback)null);
   }
}
