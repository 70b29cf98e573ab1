/*
 * A ConfirmDialog button that stores the HUD it belongs to. onTouch runs the parent's touch
 * handling but always reports false.
 */
package com.jalberio.ddt.battle;

import com.jalberio.ddtgame.ConfirmDialog;
import com.privirex.engine.Touch;

final class MenuButton extends ConfirmDialog {
   private BattleHud room;

   MenuButton(BattleHud room, String text, int x, int y, int width, int height) {
      super(text, x, y, width, height, true);
      this.room = room;
   }

   @Override
   public final boolean onTouch(Touch touch) {
      super.onTouch(touch);
      return false;
   }
}
