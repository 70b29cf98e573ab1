/*
 * Draws a selectable slot on top of ImageLabel in a fixed layer order. An optional outer frame
 * comes first, then an inset rounded fill topped by either a selection background (mode 1) or a
 * border (mode 0). When that inset frame is hidden, a frame bitmap can be drawn instead. After
 * that come a text label, an overlay while highlighted, a centered icon and image (optionally
 * through a grayscale paint) and a badge number. A touch release and setHighlighted both set mode,
 * setText4 caches the text metrics that draw uses, and updateState reapplies mode from state12
 * when an owner is present.
 */
package com.privirex.engine.widget;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameView;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.Marker;
import com.privirex.engine.log.ResourceLoader;

// item mode, 0 normal, 1 clicking

public final class SelectableItem extends ImageLabel {
  public Bitmap       image           = null;
  private Bitmap      icon            = null;
  private Bitmap      background      = null;
  private Bitmap      overlay         = null;
  private RefreshTask gestureHandler  = null;
  /**
   * state12 is 1 while highlighted and 0 otherwise; updateState treats 2 as a reset to normal.
   */
  private int         state12         = 0;
  private boolean     framed          = false;

  public int          mode            = 0;
  private Paint       selectedPaint   = new Paint();
  private Paint       borderPaint     = new Paint();

  private int         selectedColor   = 0xff151426;
  private int         borderColor     = 0xff4f596b;
  private boolean     highlighted;
  private Rect        textBounds3     = new Rect();
  private int         textHeight3;
  private int         textWidth;
  private String      text7           = null;
  private int         index           = -1;
  public int          spare           = 0;
  public int          order           = 0;
  private boolean     grayed2         = false;
  private int         textColor3      = 0xff5a576c;
  private int         textAlign       = 1;
  private Paint       textPaint2      = new Paint();
  private int         badgeCount;
  private Paint       badgePaint      = new Paint();
  private Paint       grayPaint2      = new Paint();
  private boolean     frameVisible    = true;
  private int         badgeFallback   = -2;
  private int         badgeValue      = 0;
  private boolean     centered        = false;
  /**
   * Only insets of 10 and 5 have a badge layout in draw.
   */
  private int         inset           = ScreenLayout.slotInset;
  private Marker      owner;
  public int          showFrame       = 0;

  private Bitmap      selectFrameBitmap = null;

  @Override
  public void draw() {
    super.draw();
    // draw frame
    if (framed) {
      // The stroke is drawn before the fill with the same rounded corners, so the fill covers the
      // inner half of the 2px border.
      drawRoundRect(0, 0, bounds.width(), bounds.height(), 6, 6, borderPaint);
      drawRoundRect(0, 0, bounds.width(), bounds.height(), 6, 6, selectedPaint);
    }

    if (frameVisible) {
      // The inset applies on every side: width 80 with inset 5 gives a rect from 5 to 75.
      drawRoundRect(
          inset,
          inset,
          bounds.width() - inset,
          bounds.height() - inset, 3, 3, selectedPaint);
      if (mode == 1) {
        drawBitmapAt(UiBitmaps.goodsSelectBgBitmap, 0, 0, null);
      } else if (mode == 0) {
        // The normal border color is restored on each draw, because setHighlighted turns
        // borderPaint red.
        borderPaint.setColor(borderColor);
        drawRoundRect(
            inset,
            inset,
            bounds.width() - inset,
            bounds.height() - inset, 3, 3, borderPaint);
      }
    } else {
      if (showFrame == 1 && selectFrameBitmap != null) {
        // This draws straight onto GameView.canvas at (0, 0), which is this item's origin because
        // render has already translated the canvas.
        GameView.canvas.drawBitmap(selectFrameBitmap, 0, 0, null);
      }
    }

    if (text7 != null) {
      // The baseline is the vertical center plus half the cached first-character height; e.g.
      // height 40 and glyph height 10 give 25. Align 0 starts at x 4, and align 1 centers using
      // the cached full width.
      if (textAlign == 0)
        drawText(text7, 4, bounds.height() / 2 + textHeight3 / 2, debugPaint);
      else if (textAlign == 1) {
        if (centered) {
          drawOutlinedText(debugPaint, text7, 16, 1,
              (bounds.width() - textWidth) / 2,
              bounds.height() / 2 + textHeight3 / 2, 0xff801300, 0xffffffff);
        } else {// center
          drawText(text7, (bounds.width() - textWidth) / 2,
              bounds.height() / 2 + textHeight3 / 2, debugPaint);
        }
      }
    }

    if (highlighted && overlay != null) {
      GameView.canvas.drawBitmap(overlay, 0, 0, null);
    }

    if (icon != null) {
      if (grayed2) {
        // (w - iw) >> 1 centers the icon on both axes; a grayed item draws it through the
        // desaturating paint.
        drawBitmapAt(icon, bounds.width() - icon.getWidth() >> 1,
            bounds.height() - icon.getHeight() >> 1, grayPaint2);
      } else {
        drawBitmapAt(icon, bounds.width() - icon.getWidth() >> 1,
            bounds.height() - icon.getHeight() >> 1, null);
      }
    }
    if (image != null) {
      if (grayed2) {
        drawBitmapAt(image, bounds.width() - image.getWidth() >> 1,
            bounds.height() - image.getHeight() >> 1, grayPaint2);
      } else {
        drawBitmapAt(image, bounds.width() - image.getWidth() >> 1,
            bounds.height() - image.getHeight() >> 1, null);
      }
    }
    if (badgeValue != 0) {
      // The badge is right-aligned by the number's measured width. Inset 10 uses size 14, a 14px
      // margin and baseline 50; inset 5 uses size 12, a 7px margin and baseline 32; any other
      // inset draws no badge.
      if (inset == 10) {
        drawOutlinedText(
            badgePaint,
            String.valueOf(badgeValue),
            14,
            1,
            bounds.width()
                - measureText(14, String.valueOf(badgeValue)) - 14, 50,
            0xff000000, 0xffffffff);
      } else if (inset == 5) {
        drawOutlinedText(
            badgePaint,
            String.valueOf(badgeValue),
            12,
            1,
            bounds.width()
                - measureText(12, String.valueOf(badgeValue)) - 7, 32,
            0xff000000, 0xffffffff);

      }
    }
  }

  public SelectableItem(int x, int y, int w, int h) {
    super(x, y, w, h);
    selectedPaint.setColor(selectedColor);
    selectedPaint.setStyle(Paint.Style.FILL);
    borderPaint.setColor(borderColor);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(2);
    gestureHandler = new RefreshTask(this);
    selectFrameBitmap = ResourceLoader
        .loadBitmap("smithy/smithySelectFrame.png");
  }

  // show overlay when selected
  public void setOverlay(Bitmap bitmap) {
    overlay = bitmap;
  }

  public void setIcon(Bitmap icon) {
    this.icon = icon;
  }

  public void setText4(String text) {
    text7 = text;
    if (text != null) {
      // Only the first character is measured for height, so the text must be non-empty; the width
      // comes from the whole string.
      debugPaint.getTextBounds(text, 0, 1, textBounds3);
      textHeight3 = textBounds3.height();
      textWidth = (int) debugPaint.measureText(text);
      debugPaint.setColor(textColor3);

    }
  }

  public final void setGrayscale(boolean grayscale) {
    // A fresh paint is built on each call; saturation 0 makes draw render the icon and image in
    // gray.
    grayPaint2 = new Paint();
    ColorMatrix cm = new ColorMatrix();
    if (grayscale) {
      cm.setSaturation(0);
    } else {
      cm.setSaturation(255);
    }
    ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
    grayPaint2.setColorFilter(cf);
    grayed2 = grayscale;
  }

  @Override
  public boolean onTouch(Touch t) {
    // Without a click listener the touch is ignored but still reported as handled, since true is
    // returned either way. Action 0 swaps in the pressed bitmap; action 1 restores the normal
    // bitmap and sets mode to 1.
    if (clickListener != null) {
      switch (t.action) {
      case 0:
        pressed = true;
        if (pressedBitmap != null)
          currentBitmap = pressedBitmap;
        break;
      case 1:
        mode = 1;
        if (pressed) {
          currentBitmap = normalBitmap;
          pressed = false;
        }
        break;
      }
      super.onTouch(t);
    }
    return true;
  }

  public void setInset(int insets) {
    inset = insets;
  }

  public void setImage(Bitmap image) {
    // Clearing grayed2 makes a new image draw in color; setGrayImage is the gray counterpart.
    grayed2 = false;
    this.image = image;
  }

  public void setHighlighted(boolean highlighted) {
    // The border turns red whether or not the item is highlighted, and draw restores borderColor
    // only in mode 0.
    borderPaint.setColor(0xffff0000);
    if (highlighted) {
      state12 = 1;
      mode = 1;
    } else {
      state12 = 0;
      mode = 0;
    }
    this.highlighted = highlighted;
  }

  public int updateTextBounds() {
    return index;
  }

  public final void setGrayImage(Bitmap bitmap) {
    grayPaint2 = new Paint();
    ColorMatrix cm = new ColorMatrix();
    cm.setSaturation(0);
    ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
    grayPaint2.setColorFilter(cf);
    grayed2 = true;
    image = bitmap;
  }

  public int getBadgeCount() {
    return badgeCount;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setBadgeCount(int badgeCount) {
    this.badgeCount = badgeCount;
  }

  public void setBadgeValue(int badgeValue2) {
    this.badgeValue = badgeValue2;
  }

  public void hideFrame() {
    frameVisible = false;
  }

  public void setTextColor2(int textColor2) {
    this.textColor3 = textColor2;
    this.debugPaint.setColor(textColor2);
  }

  public void alignLeft() {
    this.textAlign = 0;
  }

  public void centerText() {
    centered = true;
  }

  public void updateState() {
    // Both branches require an owner: state 1 reapplies mode 1, and state 2 resets both values to
    // normal.
    if (state12 == 2) {
      if (owner != null) {
        state12 = 0;
        mode = 0;
      }
    } else if (state12 == 1) {
      if (owner != null) {
        mode = 1;
      }
    }
  }
}
