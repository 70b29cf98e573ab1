/*
 * A ConfirmDialog button that runs the parent's touch handling but always reports false from
 * onTouch.
 */
package com.jalberio.ddt.battle;

import com.jalberio.ddtgame.ConfirmDialog;
import com.privirex.engine.Touch;

final class PlainButton extends ConfirmDialog {
   PlainButton(String text, int x, int y, int width, int height) {
      super(text, x, y, width, height, true);
   }

   @Override
   public final boolean onTouch(Touch touch) {
      super.onTouch(touch);
      return false;
   }
}
