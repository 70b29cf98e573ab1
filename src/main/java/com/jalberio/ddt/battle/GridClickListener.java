/*
 * Routes touches on the HUD's face buttons to face codes, acting only on touch action 1. Buttons 0
 * to 7 map in order to codes 1, 3, 7, 5, 6, 2, 4, 8, so the code differs from the index. For
 * example, button 2 sends 7. The listener always returns false.
 */
package com.jalberio.ddt.battle;

import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.UiNode;

final class GridClickListener implements HitTester {
   private BattleHud room;

   GridClickListener(BattleHud room) {
      this.room = room;
   }

   @Override
   public final boolean hits(UiNode node, Touch touch) {
      if (node == this.room.faceButtons[0]) {
         if (touch.action == 1) {
            this.room.sendFace(1);
         }
      } else if (node == this.room.faceButtons[1]) {
         if (touch.action == 1) {
            this.room.sendFace(3);
         }
      } else if (node == this.room.faceButtons[2]) {
         if (touch.action == 1) {
            this.room.sendFace(7);
         }
      } else if (node == this.room.faceButtons[3]) {
         if (touch.action == 1) {
            this.room.sendFace(5);
         }
      } else if (node == this.room.faceButtons[4]) {
         if (touch.action == 1) {
            this.room.sendFace(6);
         }
      } else if (node == this.room.faceButtons[5]) {
         if (touch.action == 1) {
            this.room.sendFace(2);
         }
      } else if (node == this.room.faceButtons[6]) {
         if (touch.action == 1) {
            this.room.sendFace(4);
         }
      } else if (node == this.room.faceButtons[7]) {
         if (touch.action == 1) {
            this.room.sendFace(8);
         }
      } else if (node == this.room.faceButtons[8] && touch.action == 1) {
         this.room.removeChild(this.room.menu);
         GameActivity.getInstance().addChild(this.room.dialog, 2);
      }

      return false;
   }
}
