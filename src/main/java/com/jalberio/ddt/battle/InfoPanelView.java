/*
 * Draws a bordered panel for the HUD. It fills the canvas's current clip bounds with a solid
 * color, then strokes a 2-pixel outline of the same rectangle in another color. On detach it only
 * removes its children.
 */
package com.jalberio.ddt.battle;

import android.graphics.Paint;
import android.graphics.Rect;

import com.privirex.engine.GameView;
import com.privirex.engine.widget.Container;

final class InfoPanelView extends Container {
   private BattleHud room;
   private Paint paint = new Paint();

   InfoPanelView(BattleHud room) {
      super(252, 104, 296, 237);
      this.room = room;
   }

   @Override
   public final void onDetach() {
      this.removeAllChildren();
   }

   @Override
   public final void drawContent() {
      // Both the fill and the border use the clip rectangle the engine set, not the constructor's
      // numbers. The width and height are worked out as right minus left and bottom minus top.
      Rect clipBounds = GameView.canvas.getClipBounds();
      this.paint.setStyle(Paint.Style.FILL);
      this.paint.setColor(-12896172);
      this.fillRect(clipBounds.left, clipBounds.top, clipBounds.right - clipBounds.left, clipBounds.bottom - clipBounds.top, this.paint);
      this.paint.setColor(-15329752);
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setStrokeWidth(2.0F);
      this.drawRect(clipBounds, this.paint);
   }
}
