/*
 * Reacts only to the shared popup's OK button with touch action 0, and ignores every other node.
 * It removes the popup, then enters the fly stage if BattleHandler.canSendFlag is set. Otherwise
 * it pops two pages and opens loading. It always returns false.
 */
package com.jalberio.ddt.battle;

import com.jalberio.ddtgame.BackNavigator;
import com.jalberio.ddtgame.SceneNavigator;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.UiNode;

final class ExitClickListener implements HitTester {
   @Override
   public final boolean hits(UiNode node, Touch touch) {
      if (node == ResourceLoader.popup.okButton && touch.action == 0) {
         if (ResourceLoader.popup.isActive()) {
            GameActivity.getInstance().removeChild(ResourceLoader.popup);
         }

         if (BattleHandler.canSendFlag) {
            BattleHandler.enterFlyStage();
         } else {
            BackNavigator.popPages(2);
            SceneNavigator.openLoading();
         }
      }

      return false;
   }
}
