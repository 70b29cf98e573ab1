/*
 * Draws an optional bitmap at x 0, vertically centred, before the inherited Container drawing,
 * which paints over it.
 */
package com.privirex.engine.widget;

import android.graphics.Bitmap;

public final class BitmapWidget extends Container {
  private Bitmap image = null;

  public BitmapWidget(int x, int y, int w, int h) {
    super(x, y, w, h);
  }

  @Override
  public final void draw() {
    if (this.image != null) {
      // Bounds height 100 and image height 40 give y 30.
      drawBitmapAt(this.image, 0, (this.bounds.height() - this.image.getHeight()) / 2, null);
    }
    super.draw();
  }

  public final void setImage(Bitmap paramBitmap) {
    this.image = paramBitmap;
  }
}
